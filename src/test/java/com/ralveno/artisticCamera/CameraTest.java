package com.ralveno.artisticCamera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.demo.appp.HomeScreenTest;
import com.demo.appp.StaticVariables;
import com.him.devv.camera.effects.AppTestCase;
import com.him.devv.camera.effects.R;
import com.km.cutpaste.main.CropActivity;
import com.ralveno.activity.DemoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests the camera screen. On first launch it starts the gesture help screen, whose six pictures
 * must each show their word; later launches start nothing. A tap on the preview stores the
 * camera's JPEG in the cache directory and opens the crop screen showing it. PhotoCamera replaces
 * takePicture so that the picture bytes come from the test, and each test must set jpeg before the
 * camera is opened.
 */
@Config(shadows = CameraTest.PhotoCamera.class)
public class CameraTest extends AppTestCase {

    /** A camera that hands back a JPEG of the test's own; Robolectric's hands back no bytes. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Static, so a test sets it before the activity creates its camera; it keeps its value
         * across tests in the same run.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            // Only the JPEG callback is called, at once and with no camera object; the shutter and
            // raw callbacks are skipped.
            jpegCallback.onPictureTaken(jpeg, null);
        }
    }

    @Test
    public void theGestureHelpShowsOverTheCameraOnItsFirstLaunchOnly() {
        CameraWorkspace first = HomeScreenTest.openCamera();
        DemoActivity help = follow(first, DemoActivity.class);
        ViewGroup pictures = (ViewGroup) help.findViewById(R.id.exposureDemo).getParent();
        assertEquals(6, pictures.getChildCount());
        for (int i = 0; i < pictures.getChildCount(); i++)
            assertTrue(showsItsWord(screenshot(help), pictures.getChildAt(i)));
        // A second launch must request no activity, because the help shows on the first launch
        // only.
        assertNull(shadowOf(HomeScreenTest.openCamera()).getNextStartedActivity());
    }

    @Test
    public void aTapTakesThePhotoAndOpensTheCropScreenOnIt() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 160 by 120 photo is compressed at quality 95; its bytes become what the camera hands
        // back.
        HomeScreenTest.photo(160, 120).compress(Bitmap.CompressFormat.JPEG, 95, out);
        PhotoCamera.jpeg = out.toByteArray();
        CameraWorkspace camera = HomeScreenTest.openCamera();
        // This consumes the help screen's intent from this first launch, so follow later finds the
        // crop screen's intent.
        shadowOf(camera).getNextStartedActivity();
        camera.preview.performClick();
        // The cached input file must match the camera's bytes exactly.
        assertArrayEquals(PhotoCamera.jpeg, Files.readAllBytes(new File(camera.getCacheDir(), StaticVariables.INPUT_HD_NAME).toPath()));

        Bitmap shown = screenshot(follow(camera, CropActivity.class));
        // Along the middle row, more than 20 strongly red and more than 20 strongly blue pixels
        // must show before the photo counts as shown.
        int y = shown.getHeight() / 2, reds = 0, blues = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            int pixel = shown.getPixel(x, y);
            reds += Color.red(pixel) > 200 && Color.blue(pixel) < 60 ? 1 : 0;
            blues += Color.blue(pixel) > 200 && Color.red(pixel) < 60 ? 1 : 0;
        }
        assertTrue("the crop screen shows the photo", reds > 20 && blues > 20);
    }
}
