// Stand-in for the StartApp interstitial and splash, whose SDK is not served here. No ad is ever
// shown.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
    }

    public void showAd() {
        Log.i(AdRequest.LOG_TAG, "StartApp interstitial requested, none served");
    }

    public void loadAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
