package com.him.devv.camera.effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric as the app's host: media info for MediaPlayer, and the steps a person or the system
 * takes (taps, time passing, the next screen starting).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    @Before
    public void hostMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Long enough that a looping tune never wraps: Robolectric's player piles up
                // events at each wrap.
                return new ShadowMediaPlayer.MediaInfo(600000, 0);
            }
        });
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Starts the activity that from asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets the serial AsyncTask work finish, then what it posts back. */
    protected static void finishBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets count frames pass: the posted work of each 16 ms runs, then the window is drawn when
     * something in it asked to be, as the display would draw it.
     */
    protected static void frames(Activity activity, int count) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            idle(16);
            if (screen.isDirty())
                screen.draw(canvas);
        }
    }

    /** The window as the display shows it now. */
    protected static Bitmap screenshot(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        return picture;
    }

    /**
     * Whether a tinted icon's word shows on the screenshot: across the middle of the picture, inside
     * the padding, a good share of the pixels differ from the colour that covers most of them, the
     * tint's.
     */
    protected static boolean showsItsWord(Bitmap screen, View icon) {
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        int left = at[0] + icon.getPaddingLeft(), top = at[1] + icon.getPaddingTop();
        int width = icon.getWidth() - icon.getPaddingLeft() - icon.getPaddingRight();
        int height = icon.getHeight() - icon.getPaddingTop() - icon.getPaddingBottom();
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (int y = top + height * 2 / 5; y < top + height * 3 / 5; y++)
            for (int x = left + width / 5; x < left + width * 4 / 5; x++)
                counts.merge(screen.getPixel(x, y), 1, Integer::sum);
        int tint = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey(), word = 0, all = 0;
        for (Map.Entry<Integer, Integer> colour : counts.entrySet()) {
            int pixel = colour.getKey();
            all += colour.getValue();
            if (Math.abs(Color.red(pixel) - Color.red(tint)) + Math.abs(Color.green(pixel) - Color.green(tint)) + Math.abs(Color.blue(pixel) - Color.blue(tint)) > 90)
                word += colour.getValue();
        }
        return word > all / 10;
    }

    /** Every text that the window shows. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }
}
