import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, Android's host here: the activity named by -Dactivity
 * (MainActivity when none) with the app's own manifest, resources and assets. It lets the
 * activity's background work finish and writes a picture of its screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The host's part: media info, so that MediaPlayer.create plays the app's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Long enough that a looping tune never wraps: Robolectric's player piles up
                // events at each wrap.
                return new ShadowMediaPlayer.MediaInfo(600000, 0);
            }
        });
        String name = System.getProperty("activity", "MainActivity");
        Activity activity = Robolectric.buildActivity(findActivity(name)).setup().get();

        // Lets background tasks, then what they post back, finish.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }

    /** The manifest's activity whose simple or full name is name. */
    static Class<? extends Activity> findActivity(String name) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo("com.him.devv.camera.effects", PackageManager.GET_ACTIVITIES);
        for (ActivityInfo a : info.activities) {
            if (a.name.equals(name) || a.name.endsWith("." + name)) {
                return Class.forName(a.name).asSubclass(Activity.class);
            }
        }
        throw new IllegalArgumentException("No activity named " + name + " in the manifest");
    }
}
