// Stand-in for the AdMob banner view, whose SDK is not served here. It takes the app's calls and
// shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        Log.i(AdRequest.LOG_TAG, "banner requested, none served");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
