/*
 * Shows the end-of-game result screen. On creation it reads the run's "score" extra and saves it
 * as the new best in shared preferences when it beats the stored value. It then builds a
 * full-screen layout in code: the scaled score, the scaled best score above it, and a restart
 * button near the bottom. Tapping restart or pressing back starts a new game through
 * newGameIntent. With no network it finishes and opens MainActivityGames; otherwise it adds a
 * banner and requests an interstitial from the ad network that StaticVariablesGames picks. The
 * lifecycle methods pass pause and resume on to the ads, reapply immersive mode and release the
 * bitmap and banner at the end.
 */
package com.game.pong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.games.threeinone.MainActivityGames;
import com.games.threeinone.StaticVariablesGames;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.him.devv.camera.effects.R;
import com.ralveno.utils.NetworkUtils;
import com.startapp.android.publish.StartAppAd;

public class PlayerOutActivityPong extends Activity {

    RelativeLayout papa;
    TextView score, highestScore;


    ImageView restart;
    Bitmap bitmap_restart;
    public SharedPreferences preferenceFile;
    SharedPreferences.Editor editPreference;
    private StartAppAd startAppAd = null;
    InterstitialAd mInterstitialAd = null;

    // The parts that differ between the games whose result screen this is.
    protected String prefFile = GameActivityPong.SHARED_PREF_PONG, highestScoreKey = GameActivityPong.HIGHEST_SCORE_PONG;
    protected String interstitialUnitId = StaticVariablesGames.admob_inter_pong;
    /**
     * Raw scores are stored unscaled and this factor only multiplies what is shown, so a saved
     * best of 12 with a multiplier of 10 displays as "Best: 120".
     */
    protected int scoreMultiplier = StaticVariablesGames.pong_ScoreMultiplier;

    /**
     * Both restart paths, the button and the back key, go through this method, so overriding it
     * together with the fields above points the screen at another game.
     */
    protected Intent newGameIntent() {
        return new Intent(this, GameActivityPong.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive sticky mode hides the status and navigation bars, and these flags exist only
        // from KitKat on, hence the version check; onResume and onPause reapply the same flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        int w = displaymetrics.widthPixels;
        int h = displaymetrics.heightPixels;

        // Publishes the screen size to other code through shared static fields.
        StaticVariablesGames.screenWidth = w;
        StaticVariablesGames.screenHeight = h;

        papa = new RelativeLayout(getApplicationContext());
        setContentView(papa);
        papa.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        papa.setBackgroundColor(Color.WHITE);

        // The best score lives in the private preferences file named by prefFile under
        // highestScoreKey, and reads as 0 when absent.
        preferenceFile = getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        editPreference = preferenceFile.edit();
        int highestScoreInt = preferenceFile.getInt(highestScoreKey, 0);

        // The starting intent must carry an extras bundle, since getExtras() is used without a
        // check; a missing "score" key counts as 0.
        int scoreInt = getIntent().getExtras().getInt("score", 0);
        // Only a strictly higher score is saved, and the local value is updated too so the label
        // shows the new best at once; for example, a saved 5 and a score of 8 store and show 8.
        if (scoreInt > highestScoreInt) {
            highestScoreInt = scoreInt;
            editPreference.putInt(highestScoreKey, highestScoreInt);
            editPreference.apply();
        }


        DisplayMetrics dm = getResources().getDisplayMetrics();
        float desity = dm.density;
        score = new TextView(this);
        score.setText((scoreMultiplier * scoreInt) + "");
        // The fixed id lets the best-score label be placed ABOVE this view in the RelativeLayout.
        score.setId(1230912);
        score.setTextColor(Color.argb(255, 33, 150, 247));
        score.setTextSize(90);
        RelativeLayout.LayoutParams layoutParamsScore = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsScore.addRule(RelativeLayout.CENTER_IN_PARENT);
        score.setLayoutParams(layoutParamsScore);

        highestScore = new TextView(this);
        highestScore.setText("Best: " + (scoreMultiplier * highestScoreInt));
        highestScore.setTextColor(Color.argb(255, 255, 65, 132));
        highestScore.setTextSize(44);
        RelativeLayout.LayoutParams layoutParamsHighestScore = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsHighestScore.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsHighestScore.addRule(RelativeLayout.ABOVE, score.getId());
        // The gap under the best label is a tenth of the screen height, for example 192 px on a
        // 1920 px tall screen.
        layoutParamsHighestScore.bottomMargin = (h / 10);
        highestScore.setLayoutParams(layoutParamsHighestScore);

        restart = new ImageView(this);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        bitmap_restart = BitmapFactory.decodeResource(getResources(), R.drawable.refresh_games);
        restart.setImageBitmap(bitmap_restart);

        // The smart banner height for this device is used to lift the restart button clear of the
        // banner that loadBannerAd pins to the bottom.
        int adSmartBannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
        restart.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The button is square with a side of screen height / 7.5, for example 256 px on a 1920 px
        // tall screen.
        RelativeLayout.LayoutParams layoutParamsRestart = new RelativeLayout.LayoutParams((int) (h / 7.5f), (int) (h / 7.5f));
        layoutParamsRestart.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsRestart.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margin is 1.5 banner heights, so a 150 px banner gives 225 px.
        layoutParamsRestart.bottomMargin = (int) (adSmartBannerHeight * 1.5);
        restart.setLayoutParams(layoutParamsRestart);
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen so the new game replaces it instead of stacking on
                // top.
                startActivity(newGameIntent());
                finish();
            }
        });

        papa.addView(highestScore);
        papa.addView(score);
        papa.addView(restart);


        // Without a network the screen is left at once and no ads are set up, so mAdView and
        // startAppAd stay null; this is why the lifecycle methods check them for null.
        if (!isNetworkAvailable()) {
            Intent i = new Intent(this, MainActivityGames.class);
            finish();
            startActivity(i);
        } else {
            loadBannerAd();
            startAppAd = new StartAppAd(this);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(interstitialUnitId);
            // The interstitial is shown as soon as it finishes loading.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }
            });
            requestNewInterstitial();
        }
    }

    /**
     * The network comes from StaticVariablesGames: both the startApp and the ogury results go
     * through the StartApp path, adMob loads the AdMob interstitial that onAdLoaded then shows,
     * and any other value requests nothing.
     */
    private void requestNewInterstitial() {
        String requestType = StaticVariablesGames.requestInterstetialForGames(this);
        if (requestType.equalsIgnoreCase(StaticVariablesGames.adType_startApp)) {
            requestStartAppInterstetial();
        } else if (requestType.equalsIgnoreCase(StaticVariablesGames.adType_adMob)) {
            // The listed devices receive test ads.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("48D4EB6FF93EC0D96EC03537E5677332")
                    .addTestDevice("2E7C6CBA97692B12A8B3C77BBDDCDAB6")
                    .addTestDevice("260997C887644C967709FCC83EEFA32C")
                    .addTestDevice("1F60016A301CF1E3C8C3E117F0CCA2EF")
                    .build();
            if (mInterstitialAd != null) {
                mInterstitialAd.loadAd(adRequest);
            }
        } else if (requestType.equalsIgnoreCase(StaticVariablesGames.adType_ogury)) {
            requestStartAppInterstetial();
        }
    }

    private void requestStartAppInterstetial() {
        if (startAppAd != null) {
            // Shows the current StartApp ad, then loads the next one for a later call.
            startAppAd.showAd();
            startAppAd.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Starts a new game before the default back handling finishes this activity, so back acts
        // like restart.
        startActivity(newGameIntent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is detached from the view before it is recycled, so the view never draws a
        // recycled bitmap.
        if (restart != null) {
            restart.setImageBitmap(null);
            restart = null;
        }
        if (bitmap_restart != null) {
            bitmap_restart.recycle();
            bitmap_restart = null;
        }
        // The banner exists only when loadBannerAd ran, which means the network was available in
        // onCreate.
        if (mAdView != null) {
            mAdView.destroy();
        }
        papa = null;
    }

    /**
     * Created by loadBannerAd and null when onCreate found no network.
     */
    AdView mAdView;

    /**
     * This must run after papa is built, since the banner is added to it; it sits bottom-centre,
     * below the restart button's margin.
     */
    void loadBannerAd() {
        mAdView = new AdView(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdView.setLayoutParams(layoutParams);
        papa.addView(mAdView);
        mAdView.setAdUnitId(StaticVariablesGames.admob_banner_games_out);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("1F60016A301CF1E3C8C3E117F0CCA2EF")
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the shared screen size, which may have changed while the activity was paused,
        // for example after a rotation.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        int w = displaymetrics.widthPixels;
        int h = displaymetrics.heightPixels;
        StaticVariablesGames.screenWidth = w;
        StaticVariablesGames.screenHeight = h;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        if (mAdView != null) {
            mAdView.resume();
        }
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
        if (startAppAd != null) {
            startAppAd.onPause();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getApplicationContext());
    }


}
