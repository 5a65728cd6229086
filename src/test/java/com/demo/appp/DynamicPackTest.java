/*
 * Robolectric tests of the sticker-pack picker. Two of them reach it from the editor through
 * StickerEditorTest's helpers, which first run the home, gallery and crop screens. They check one
 * tray icon per pack, that tapping a tray icon swaps the grid to that pack, that a tapped
 * sticker's path becomes a new sticker in the editor, and that back returns an empty path and adds
 * nothing. The third checks that setPackDetails orders a pack's images by sortOrder.
 */
package com.demo.appp;

import android.view.View;

import com.him.devv.camera.effects.AppTestCase;
import com.welvivia.sticker.server.DynamicAdapter;
import com.welvivia.sticker.server.ImageDetailSticker;
import com.welvivia.sticker.server.StickerCategoryResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicPackTest extends AppTestCase {

    @Test
    public void thePickerShowsATrayIconPerPackAndThePackThatIsTapped() throws Exception {
        DynamicPackActivity picker = StickerEditorTest.openPicker(StickerEditorTest.openEditor());
        // Two tray icons for packs a and b; pack a's grid is expected to open first, with three
        // stickers.
        assertEquals(2, picker.quickEditScrollView.getChildCount());
        assertEquals(3, picker.dynamicGridAdapter.getCount());
        assertTrue(picker.stickerIcons.get(0).getPath().endsWith("sticker_categories/a/icons/1.png"));

        View packB = picker.quickEditScrollView.getChildAt(1);
        // Tapping the second tray icon loads pack b, whose grid holds two stickers.
        packB.performClick();
        assertEquals(2, picker.dynamicGridAdapter.getCount());
        assertTrue(picker.stickerIcons.get(1).getPath().endsWith("sticker_categories/b/icons/2.png"));
    }

    @Test
    public void aTappedStickerGoesToTheEditorAndBackAddsNothing() throws Exception {
        StickerActivity editor = StickerEditorTest.openEditor();
        DynamicPackActivity picker = StickerEditorTest.openPicker(editor);
        picker.gridview.performItemClick(picker.gridview.getChildAt(2), 2, 0);
        // The picker answers through its result intent; returnToEditor hands that intent on to the
        // editor.
        String path = shadowOf(picker).getResultIntent().getStringExtra(StaticVariables.stickerIconNameClicked);
        assertTrue(path.endsWith("sticker_categories/a/icons/3.png"));
        StickerEditorTest.returnToEditor(editor, picker);
        assertEquals(1, editor.stickerView.stickerList.size());
        assertEquals(path, editor.stickerView.stickerList.get(0).getAddress());

        picker = StickerEditorTest.openPicker(editor);
        // Back still sets a result, with an empty path, and the editor's sticker count stays at
        // one.
        picker.onBackPressed();
        assertEquals("", shadowOf(picker).getResultIntent().getStringExtra(StaticVariables.stickerIconNameClicked));
        StickerEditorTest.returnToEditor(editor, picker);
        assertEquals(1, editor.stickerView.stickerList.size());
    }

    @Test
    public void packDetailsAreSortedBySortOrder() {
        StickerCategoryResponse pack = new StickerCategoryResponse();
        ArrayList<ImageDetailSticker> images = new ArrayList<ImageDetailSticker>();
        for (int order : new int[]{3, 1, 2}) {
            ImageDetailSticker image = new ImageDetailSticker();
            image.setSortOrder(order);
            images.add(image);
        }
        pack.setImageDetailList(images);
        // setPackDetails reorders the pack's image list: read back from the pack, the orders 3, 1,
        // 2 become 1, 2, 3.
        new DynamicAdapter(org.robolectric.RuntimeEnvironment.getApplication(), "stickers", new ArrayList<java.io.File>()).setPackDetails(pack);
        List<Integer> orders = new ArrayList<Integer>();
        for (ImageDetailSticker image : pack.getImageDetailList())
            orders.add(image.getSortOrder());
        assertEquals(List.of(1, 2, 3), orders);
    }
}
