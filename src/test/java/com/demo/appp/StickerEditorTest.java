/*
 * Robolectric tests of the sticker editor, reached through HomeScreenTest's gallery pick and the
 * crop screen with an 800 by 400 red-and-blue photo. Static helpers open the pack picker, hand its
 * result back, add a sticker from pack a, map photo points to the screen through the view's matrix
 * m, and drag or tap; DynamicPackTest uses the first few. Tests check that the cropped photo
 * shows, icon tints, moving, scaling and turning a sticker, opacity and colour, both ways of
 * deleting, and saving the JPEG, including a save that fails.
 */
package com.demo.appp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;

import com.him.devv.camera.effects.AppTestCase;
import com.him.devv.camera.effects.R;
import com.km.cutpaste.main.CropActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StickerEditorTest extends AppTestCase {

    /** Home, gallery, a photo (left half red, right half blue), crop with its first frame, apply. */
    public static StickerActivity openEditor() throws Exception {
        // At 800 by 400 the red left half is a 400 by 400 square, which the test below expects the
        // crop's starting frame to cover.
        CropActivity crop = HomeScreenTest.pickPhoto(HomeScreenTest.photo(Files.createTempDirectory("photo").toFile(), 800, 400));
        crop.findViewById(R.id.applyCrop).performClick();
        StickerActivity editor = follow(crop, StickerActivity.class);
        // One frame lets the editor draw before the tests read pixels or positions.
        frames(editor, 1);
        return editor;
    }

    /** Opens the pack picker from the sticker icon, as the editor does. */
    public static DynamicPackActivity openPicker(StickerActivity editor) {
        editor.findViewById(R.id.moreStickers).performClick();
        return follow(editor, DynamicPackActivity.class);
    }

    /** Hands the picker's answer back to the editor, as the system does when the picker ends. */
    public static void returnToEditor(StickerActivity editor, DynamicPackActivity picker) {
        assertTrue(picker.isFinishing());
        // This intent only names the picker; receiveResult matches it against the editor's pending
        // request to find the request code.
        Intent request = new Intent(editor, DynamicPackActivity.class);
        // Whatever code and intent the picker set are passed on, so a back press, which leaves an
        // empty path, takes the same route as a pick.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Adds the sticker at position of pack a's grid through the picker. */
    public static Sticker addSticker(StickerActivity editor, int position) {
        DynamicPackActivity picker = openPicker(editor);
        picker.gridview.performItemClick(picker.gridview.getChildAt(position), position, 0);
        returnToEditor(editor, picker);
        List<Sticker> stickers = editor.stickerView.stickerList;
        // The new sticker is taken as the last entry of stickerList, so stickers are expected to
        // be appended in order.
        return stickers.get(stickers.size() - 1);
    }

    /** Where a point of the photo shows on screen. */
    static float[] onScreen(StickerView view, float x, float y) {
        float[] point = {x, y};
        // Sticker positions are in photo coordinates; m maps them onto the view before touching or
        // reading pixels.
        view.m.mapPoints(point);
        return point;
    }

    static int pixelAt(StickerActivity editor, Sticker sticker) {
        float[] p = onScreen(editor.stickerView, sticker.getPosX(), sticker.getPosY());
        // The pixel under the sticker's centre in a screenshot; the opacity and colour test reads
        // it before and after each change.
        return screenshot(editor).getPixel((int) p[0], (int) p[1]);
    }

    static void drag(StickerView view, float[] from, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // A halfway move before the final one, so the view sees movement over more than one event
        // before the UP.
        touch(view, MotionEvent.ACTION_MOVE, from[0] + dx / 2, from[1] + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, from[0] + dx, from[1] + dy);
        touch(view, MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy);
    }

    static void select(StickerActivity editor, Sticker sticker) {
        float[] centre = onScreen(editor.stickerView, sticker.getPosX(), sticker.getPosY());
        tap(editor.stickerView, centre[0], centre[1]);
        // One frame after the tap, so the selection handles are drawn and placed before a test
        // uses them.
        frames(editor, 1);
    }

    @Test
    public void applyShowsTheCropInTheEditor() throws Exception {
        StickerActivity editor = openEditor();
        Bitmap photo = editor.stickerView.lower.bitmap;
        // The crop screen starts on a square in the photo's left, red half.
        assertEquals(photo.getWidth(), photo.getHeight());
        float[] centre = onScreen(editor.stickerView, photo.getWidth() / 2f, photo.getHeight() / 2f);
        assertEquals(Color.RED, screenshot(editor).getPixel((int) centre[0], (int) centre[1]));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void everyIconShowsItsWordThroughItsTint() throws Exception {
        StickerActivity editor = openEditor();
        for (int icon : new int[]{R.id.saveSticker, R.id.moreStickers, R.id.colorPicker, R.id.deleteSticker})
            assertTrue(showsItsWord(screenshot(editor), editor.findViewById(icon)));
        select(editor, addSticker(editor, 0));
        editor.findViewById(R.id.deleteSticker).performClick();
        // Ten frames let the delete icon shake before the screenshot.
        frames(editor, 10);
        assertTrue("the bin that shakes", showsItsWord(screenshot(editor), editor.findViewById(R.id.deleteSticker)));
    }

    @Test
    public void aDragMovesTheStickerAndTheArrowHandleScalesAndTurnsIt() throws Exception {
        StickerActivity editor = openEditor();
        Sticker sticker = addSticker(editor, 1);
        float x = sticker.getPosX(), y = sticker.getPosY();
        // A drag of 30 and 20 from the sticker's centre is expected to move posX and posY by the
        // same amounts, within 1.
        drag(editor.stickerView, onScreen(editor.stickerView, x, y), 30, 20);
        assertEquals(x + 30, sticker.getPosX(), 1);
        assertEquals(y + 20, sticker.getPosY(), 1);

        frames(editor, 1);
        StickerView view = editor.stickerView;
        // tundi's position is used as screen coordinates as it stands, unlike sticker positions,
        // which go through onScreen; dragging it by 25 and -5 must scale past 1.2, turn by more
        // than 0.5 and keep the centre inside the sticker's region.
        drag(view, new float[]{view.tundi.getPosX(), view.tundi.getPosY()}, 25, -5);
        assertTrue(sticker.getScaleX() > 1.2f);
        assertNotEquals(0, sticker.getAngle(), 0.5);
        assertTrue(sticker.getRegion().contains((int) sticker.getPosX(), (int) sticker.getPosY()));
    }

    @Test
    public void theOpacityBarAndAColourChangeHowTheStickerDraws() throws Exception {
        StickerActivity editor = openEditor();
        Sticker sticker = addSticker(editor, 1);
        select(editor, sticker);
        int blue = pixelAt(editor, sticker);
        // Before any change, pack a's second sticker is expected to draw this exact colour at its
        // centre.
        assertEquals(0xFF1E88E5, blue);

        editor.essentialsFragment.opacity.setProgress(128);
        // setProgress alone is not enough: the value reaches the sticker when onStopTrackingTouch
        // is called, as at the end of a drag, so the test calls it itself.
        editor.essentialsFragment.onStopTrackingTouch(editor.essentialsFragment.opacity);
        assertEquals(128, sticker.getAlpha());
        int faded = pixelAt(editor, sticker);
        // At alpha 128 of 255 about half of the red photo shows through, so red rises above 100
        // and blue falls below 200.
        assertTrue("half the red photo shows through", Color.red(faded) > 100 && Color.blue(faded) < 200);

        editor.findViewById(R.id.colorPicker).performClick();
        assertEquals(android.view.View.VISIBLE, editor.findViewById(R.id.stickerColors).getVisibility());
        // The colour buttons are looked up by numeric view id; this one is expected to tint the
        // sticker black.
        editor.findViewById(136 + 4).performClick();
        assertEquals(Color.BLACK, sticker.getColor());
        int tinted = pixelAt(editor, sticker);
        // The black tint keeps the faded alpha, so the pixel carries almost no blue and less red
        // than the faded one.
        assertTrue("tinted black over red", Color.blue(tinted) < 10 && Color.red(tinted) < Color.red(faded));
    }

    @Test
    public void theDeleteHandleAndTheDeleteIconEachRemoveASticker() throws Exception {
        StickerActivity editor = openEditor();
        Sticker first = addSticker(editor, 0);
        Sticker second = addSticker(editor, 2);
        select(editor, second);
        StickerView view = editor.stickerView;
        // The delete handle's position is tapped as screen coordinates; only the selected second
        // sticker goes.
        tap(view, view.tundi_delete.getPosX(), view.tundi_delete.getPosY());
        assertEquals(List.of(first), view.stickerList);

        select(editor, first);
        editor.findViewById(R.id.deleteSticker).performClick();
        // Forty frames run before the check, so removal by the icon is not expected to happen on
        // the click itself.
        frames(editor, 40);
        assertTrue(view.stickerList.isEmpty());
    }

    @Test
    public void saveWritesTheJpegWithTheStickerAndRegistersIt() throws Exception {
        StickerActivity editor = openEditor();
        Sticker sticker = addSticker(editor, 1);
        editor.findViewById(R.id.saveSticker).performClick();

        // Exactly one file is expected in the save folder on external storage, and it must be a
        // .jpg.
        File[] saved = new File(Environment.getExternalStorageDirectory(), StaticVariables.SAVE_FOLDER_NAME).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        int middle = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // The point (3, 3) lies near the corner, away from the centred sticker; both checks use
        // ranges, not exact colours, to allow for JPEG loss.
        int corner = jpeg.getPixel(3, 3);
        assertTrue("the sticker, blue, in the middle", Color.blue(middle) > 180 && Color.red(middle) < 80);
        assertTrue("the photo, red, in the corner", Color.red(corner) > 200 && Color.blue(corner) < 60);

        assertEquals("Saved in Snap Camera", ShadowToast.getTextOfLatestToast());
        // Exactly the saved file's path is handed to the media scanner.
        assertEquals(Set.of(saved[0].getPath()), ShadowMediaScannerConnection.getSavedPaths());
        // A save also draws the stickers into the photo and empties the list.
        assertTrue("the stickers are drawn in and cleared", editor.stickerView.stickerList.isEmpty());
    }

    @Test
    public void aSaveThatCannotWriteTheFileSaysSoAndRegistersNothing() throws Exception {
        StickerActivity editor = openEditor();
        addSticker(editor, 1);
        // A file where the folder should be, so the JPEG cannot be written.
        File folder = new File(Environment.getExternalStorageDirectory(), StaticVariables.SAVE_FOLDER_NAME);
        folder.getParentFile().mkdirs();
        // createNewFile returns true only when nothing had that name, so a plain file now sits
        // where the folder should be.
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.saveSticker).performClick();

        assertEquals("Unable to save", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }
}
