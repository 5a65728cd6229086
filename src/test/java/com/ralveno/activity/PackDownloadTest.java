/*
 * Checks the pack download screen. With the download provider installed and enabled, it queues one
 * request for the pack into the external cache, shows a toast and finishes. With no extras, a
 * title that climbs out of the directory, or no network, it toasts a reason. With the provider
 * disabled, it shows a dialog whose OK opens the provider's app details settings. download starts
 * the activity with title and downloadUrl extras, then waits for serial AsyncTask work and what it
 * posts back before anything is asserted.
 */
package com.ralveno.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.him.devv.camera.effects.AppTestCase;
import com.him.devv.camera.effects.R;
import com.welvivia.sticker.server.CustomAlertDialogNew;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackDownloadTest extends AppTestCase {

    /**
     * This registers a package under the download provider's name with the given enabled flag, so
     * the activity sees the state under test.
     */
    static void installDownloadManager(boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.providers.downloads";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static PackDownloadActivity download(String title) throws InterruptedException {
        PackDownloadActivity activity = start(PackDownloadActivity.class, intent(PackDownloadActivity.class)
                .putExtra("title", title).putExtra("downloadUrl", "stickers/" + title + ".zip"));
        finishBackgroundWork();
        return activity;
    }

    @Test
    public void thePackGoesToTheDownloadManagerInTheExternalCache() throws Exception {
        installDownloadManager(true);
        PackDownloadActivity activity = download("hearts");
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        // The request address is the downloadUrl extra placed under the server's base address.
        assertEquals(Uri.parse("https://packs.example/stickers/hearts.zip"), request.getUri());
        assertEquals("hearts", request.getTitle().toString());
        // The file lands as title.zip in the external cache directory, written as a file URI.
        assertEquals(Uri.parse("file://" + activity.getExternalCacheDir() + "/hearts.zip"), request.getDestination());
        assertEquals("Download will continue in background", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachRefusalSaysWhy() throws Exception {
        // Started with no extras at all.
        start(PackDownloadActivity.class);
        assertEquals("Parameters are null", ShadowToast.getTextOfLatestToast());

        installDownloadManager(true);
        // A title containing ../ would point outside the cache directory; it is refused with a
        // generic error toast.
        download("../x");
        assertEquals("Some Error Occured", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes connectivity checks report none.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        download("hearts");
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDisabledDownloadManagerIsOfferedForEnabling() throws Exception {
        installDownloadManager(false);
        PackDownloadActivity activity = download("hearts");
        CustomAlertDialogNew dialog = (CustomAlertDialogNew) ShadowDialog.getLatestDialog();
        assertEquals("Enable Download Manager", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertTrue(dialog.isShowing());
        // The activity must stay open until the dialog is answered.
        assertFalse("the screen stays while the dialog asks", activity.isFinishing());
        dialog.findViewById(R.id.alertOK).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is aimed at the provider through a package: URI.
        assertEquals(Uri.fromParts("package", "com.android.providers.downloads", null), settings.getData());
        // idle(0) runs main-looper work already due, after which the activity must be finishing.
        idle(0);
        assertTrue(activity.isFinishing());
    }
}
