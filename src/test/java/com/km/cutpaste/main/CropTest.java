/*
 * Exercises the crop screen reached by picking a generated 800 by 400 photo on the home screen. It
 * checks the ratio buttons, edge and corner drags, rotate and flip, icon legibility and the
 * hand-off to the sticker screen. crop.upper is the CropImageView holding the frame bounds, and
 * crop.lower holds the photo bitmap the tests read.
 */
package com.km.cutpaste.main;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.demo.appp.HomeScreenTest;
import com.demo.appp.StickerActivity;
import com.him.devv.camera.effects.AppTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CropTest extends AppTestCase {

    static CropActivity openCrop() throws Exception {
        // Each call writes the photo into a new temporary directory, so tests share no files.
        return HomeScreenTest.pickPhoto(HomeScreenTest.photo(Files.createTempDirectory("crop").toFile(), 800, 400));
    }

    @Test
    public void aRatioButtonGivesTheFrameItsShape() throws Exception {
        CropActivity crop = openCrop();
        crop.oneToTwo.performClick();
        CropImageView frame = crop.upper;
        // 1:2 means height is twice the width; the 0.05 tolerance absorbs rounding of the int
        // bounds.
        assertEquals(2.0, (frame.bottom - frame.top) / (double) (frame.right - frame.left), 0.05);
        crop.sixtnToNine.performClick();
        // 16:9 is measured the other way, as width over height.
        assertEquals(16 / 9.0, (frame.right - frame.left) / (double) (frame.bottom - frame.top), 0.05);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void everyIconShowsItsWordThroughItsTint() throws Exception {
        CropActivity crop = openCrop();
        List<View> icons = new ArrayList<View>(Arrays.asList(crop.applyCrop, crop.rotateLeft, crop.rotateRight, crop.flipHorizontal, crop.flipVertical));
        for (int i = 0; i < crop.iconContainer.getChildCount(); i++)
            icons.add(crop.iconContainer.getChildAt(i));
        for (View icon : icons) {
            ((View) crop.iconContainer.getParent()).scrollTo(icon.getLeft(), 0);
            assertTrue("icon " + icons.indexOf(icon), showsItsWord(screenshot(crop), icon));
        }
    }

    @Test
    public void draggingAnEdgeOrACornerMovesIt() throws Exception {
        CropActivity crop = openCrop();
        CropImageView frame = crop.upper;
        int left = frame.left, top = frame.top, right = frame.right, bottom = frame.bottom;
        // Touch coordinates are the frame bounds offset by X_ and Y_. Grabbing the right edge at
        // mid-height takes the edge rather than a corner, so only right moves.
        float y = (top + bottom) / 2f + frame.Y_;
        touch(frame, MotionEvent.ACTION_DOWN, right + frame.X_, y);
        touch(frame, MotionEvent.ACTION_MOVE, right + frame.X_ + 40, y);
        assertEquals(right + 40, frame.right);
        assertEquals(left, frame.left);

        // A fresh DOWN on the top-left corner moves left and top together by the same -10, while
        // bottom stays put.
        touch(frame, MotionEvent.ACTION_DOWN, left + frame.X_, top + frame.Y_);
        touch(frame, MotionEvent.ACTION_MOVE, left + frame.X_ - 10, top + frame.Y_ - 10);
        assertEquals(left - 10, frame.left);
        assertEquals(top - 10, frame.top);
        assertEquals(bottom, frame.bottom);
    }

    @Test
    public void rotateAndFlipTurnThePhoto() throws Exception {
        CropActivity crop = openCrop();
        int width = crop.lower.bitmap.getWidth(), height = crop.lower.bitmap.getHeight();
        crop.rotateRight.performClick();
        assertTrue(crop.upper.rotate);
        // The source is 800 by 400, wider than tall, so after a quarter turn the height must
        // exceed the width.
        assertTrue("a quarter turn stands the photo up", crop.lower.bitmap.getHeight() > crop.lower.bitmap.getWidth());
        assertTrue(width > height);
        // Column 2 mirrors to width - 1 - 2, that is width - 3, so after the flip the pixel
        // sampled near the left edge must reappear near the right edge.
        int left = crop.lower.bitmap.getPixel(2, crop.lower.bitmap.getHeight() / 2);
        crop.flipVertical.performClick();
        assertEquals(left, crop.lower.bitmap.getPixel(crop.lower.bitmap.getWidth() - 3, crop.lower.bitmap.getHeight() / 2));
    }

    @Test
    public void applyHandsTheFrameToTheStickerScreen() throws Exception {
        CropActivity crop = openCrop();
        CropImageView frame = crop.upper;
        crop.applyCrop.performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(new int[]{frame.left, frame.right, frame.top, frame.bottom},
                new int[]{next.getIntExtra("left", -1), next.getIntExtra("right", -1), next.getIntExtra("top", -1), next.getIntExtra("bottom", -1)});
        assertEquals(frame.width, next.getFloatExtra("width", 0), 0);
        // The rotation is passed as 9 floats, a 3 by 3 matrix.
        assertEquals(9, next.getFloatArrayExtra("rotateMatrix").length);
        assertTrue(crop.isFinishing());
    }
}
