/*
 * Robolectric tests of the home screen, plus static helpers that other test classes use to reach
 * later screens. pickPhoto leads through the gallery picker to the crop screen, openGamesMenu and
 * openCamera follow the banner and camera icons, and photo makes a two-colour image whose red and
 * blue halves let later checks tell which part of it a screen shows. The tests cover the one-time
 * asset copy and its flag, caching a picked or camera photo as the input file, a failed pick, and
 * the credits and banner links.
 */
package com.demo.appp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;

import com.games.threeinone.MainActivityGames;
import com.him.devv.camera.effects.AppTestCase;
import com.km.cutpaste.main.CropActivity;
import com.ralveno.artisticCamera.CameraWorkspace;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppTestCase {

    /** Opens the home screen, lets its first-launch copy finish and picks photo from the gallery. */
    public static CropActivity pickPhoto(File photo) throws Exception {
        MainActivity home = start(MainActivity.class);
        // Waits for the first-launch copy, so later screens find the sticker and game pictures in
        // the files dir.
        finishBackgroundWork();
        // Only an ACTION_UP is sent; that alone is enough to start the gallery picker.
        touch(home.galleryPicker, MotionEvent.ACTION_UP, 1, 1);
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picked photo comes back as a file Uri in the result intent, as a gallery would
        // return it.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return follow(home, CropActivity.class);
    }

    /** Opens the games menu from the home screen's banner, once the first-launch copy is done. */
    public static MainActivityGames openGamesMenu() throws InterruptedException {
        MainActivity home = start(MainActivity.class);
        finishBackgroundWork();
        home.gameDaddy.performClick();
        return follow(home, MainActivityGames.class);
    }

    /** Opens the camera screen from the home screen's camera icon. */
    public static CameraWorkspace openCamera() {
        MainActivity home = start(MainActivity.class);
        // Unlike the other two helpers, this one does not wait for the first-launch copy.
        home.game.performClick();
        return follow(home, CameraWorkspace.class);
    }

    /** A photo of its own: left half red, right half blue. */
    public static File photo(File dir, int width, int height) throws Exception {
        File file = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static Bitmap photo(int width, int height) {
        // Red everywhere first, then columns from width / 2 on turn blue: for width 120, columns 0
        // to 59 stay red and 60 to 119 become blue.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++)
            for (int y = 0; y < height; y++)
                bitmap.setPixel(x, y, Color.BLUE);
        return bitmap;
    }

    @Test
    public void firstLaunchCopiesThePacksOnceAndClearsTheFlag() throws Exception {
        MainActivity home = start(MainActivity.class);
        finishBackgroundWork();
        File files = home.getFilesDir();
        for (String name : new String[]{"sticker_categories/a/icon.png", "sticker_categories/a/icons/3.png",
                "sticker_categories/b/icon.png", "sticker_categories/b/icons/2.png", "basket.png", "daddy.png", "bomb_1.png"})
            assertTrue(name, new File(files, name).isFile());
        // The flag is read with true as its default, so reading false shows that the first launch
        // wrote it.
        assertFalse(home.getSharedPreferences("GameActivityWithGamesWithoutOpenCv", 0).getBoolean("firstTimeLaunchWithGamesWithoutOpenCv", true));

        // With the flag cleared, a second launch must not copy again, so the deleted file stays
        // gone.
        assertTrue(new File(files, "basket.png").delete());
        start(MainActivity.class);
        finishBackgroundWork();
        assertFalse(new File(files, "basket.png").exists());
    }

    @Test
    public void galleryPickIsCachedAndOpensTheCropScreen() throws Exception {
        File photo = photo(Files.createTempDirectory("pick").toFile(), 120, 80);
        CropActivity crop = pickPhoto(photo);
        // The cached input must equal the picked file byte for byte, not a re-encoded copy.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(crop.getCacheDir(), StaticVariables.INPUT_HD_NAME).toPath()));
        Bitmap shown = screenshot(crop);
        int y = shown.getHeight() / 2;
        boolean red = false, blue = false;
        // Only exact colour matches count, so both halves of the photo must appear somewhere along
        // the middle row.
        for (int x = 0; x < shown.getWidth(); x++) {
            red |= shown.getPixel(x, y) == Color.RED;
            blue |= shown.getPixel(x, y) == Color.BLUE;
        }
        assertTrue("the crop screen shows the photo", red && blue);
    }

    @Test
    public void aFailedPickSaysSoAndOpensThePickerAgain() {
        MainActivity home = start(MainActivity.class);
        touch(home.galleryPicker, MotionEvent.ACTION_UP, 1, 1);
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        // RESULT_OK with a null intent is a pick that gave no file; the home screen then shows a
        // toast and starts the picker again.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry! Unable to open file"));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aCameraResultIsSavedAsTheInputAndCropped() throws Exception {
        MainActivity home = start(MainActivity.class);
        Bitmap taken = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.GREEN);
        Intent data = new Intent();
        data.putExtra("data", taken);
        // onActivityResult is called directly with the camera request code and the bitmap under
        // the "data" extra.
        home.onActivityResult(1888, Activity.RESULT_OK, data);
        Bitmap saved = BitmapFactory.decodeFile(new File(home.getCacheDir(), StaticVariables.INPUT_HD_NAME).getPath());
        // A width of 40 and green at the centre (20, 15) show the bitmap was written at its full
        // size.
        assertEquals(40, saved.getWidth());
        assertEquals(Color.GREEN, saved.getPixel(20, 15));
        follow(home, CropActivity.class);
    }

    @Test
    public void creditsAndBannerOpenTheirScreens() {
        MainActivity home = start(MainActivity.class);
        home.credits.performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://emojione.com/"), link.getData());
        // Here the banner is clicked without waiting for the first-launch copy, unlike in
        // openGamesMenu.
        home.gameDaddy.performClick();
        follow(home, MainActivityGames.class);
    }
}
