import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.him.devv.camera.effects.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, Android's host here: the activity named by -Dactivity
 * (MainActivity when none) with the app's own manifest, resources and assets. AppTestCase gives
 * the host's part (media info, so that MediaPlayer.create plays the app's sounds). It lets the
 * activity's background work finish and writes a picture of its screen under target/screens/.
 */
public class Start extends AppTestCase {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        Activity activity = start(findActivity(name));

        finishBackgroundWork();
        idle(2000);

        Bitmap picture = screenshot(activity);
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
