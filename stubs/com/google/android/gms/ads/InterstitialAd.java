// Stand-in for the AdMob interstitial, whose SDK is not served here. No ad is ever served, so the
// listener never hears onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.i(AdRequest.LOG_TAG, "AdMob interstitial requested, none served");
    }

    public void show() {
    }
}
