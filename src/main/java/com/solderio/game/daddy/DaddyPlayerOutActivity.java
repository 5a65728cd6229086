/*
 * Shows the game-over screen after a round of the daddy game. It reads the round's score and a
 * "superDad" flag from the launching intent, reads the stored high score, and counts each visit in
 * shared preferences. It then builds the background, menu and replay buttons, and score labels in
 * code, sizing them from the screen width and height. When offline it leaves at once for the games
 * hub; otherwise it creates both ad objects and lets requestNewInterstitial pick one network.
 * Bitmaps decoded in onCreate are detached from their views and recycled in onDestroy.
 */
package com.solderio.game.daddy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.games.threeinone.MainActivityGames;
import com.games.threeinone.StaticVariablesGames;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.him.devv.camera.effects.R;
import com.ralveno.utils.NetworkUtils;
import com.startapp.android.publish.StartAppAd;

//Activity for Game Over Screen.
public class DaddyPlayerOutActivity extends Activity
{
    /**
     * Held in fields so onDestroy can recycle them after the views let go of them.
     */
    Bitmap bitmap_bg, bitmap_menu, bitmap_replay;
    ImageView bg, menu, replay;
    RelativeLayout mainParent;
    /**
     * Pixel size measured in onCreate; button sizes, margins and text sizes are all derived from
     * these.
     */
    int screenWidth, screenHeight;
    /**
     * Stays null when the device is offline, which is why every use below checks for null first.
     */
    private StartAppAd startAppAd = null;
    InterstitialAd mInterstitialAd = null;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyoti);

        // make full screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // make full screen
            View decorView = getWindow().getDecorView();
            // Immersive sticky hides the status and navigation bars; a swipe shows them briefly
            // and they hide again on their own.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        window.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Published to shared static fields so other game screens can read the current size.
        StaticVariablesGames.screenWidth = screenWidth;
        StaticVariablesGames.screenHeight = screenHeight;

        mainParent = (RelativeLayout)findViewById(R.id.mainParent);


        SharedPreferences sharedPreferences = getSharedPreferences(DaddyStaticVariables.PREF_FILE, MODE_PRIVATE);
        // Starts at 0 the first time, then grows by one on every visit to this screen.
        int how_many_times_player_out_activity = sharedPreferences.getInt(DaddyStaticVariables.how_many_times_player_out_activity, 0);

        // getExtras() assumes the launching intent carries extras; a missing "score" key still
        // yields 0.
        int score = getIntent().getExtras().getInt("score", 0);
        // The high score is only read in this class, never written.
        int highScore = sharedPreferences.getInt(DaddyStaticVariables.Highest_Score, 0);

        how_many_times_player_out_activity++;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(DaddyStaticVariables.how_many_times_player_out_activity, how_many_times_player_out_activity);
        // apply() writes to disk asynchronously, so onCreate does not wait for the save.
        editor.apply();

        bg = new ImageView(this);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bg.setLayoutParams(bgParams);
        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);



        // This flag picks the background image, hides the high score label and shrinks the score
        // text.
        boolean superDad = getIntent().getExtras().getBoolean("superDad", false);

        if(superDad)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false decodes the drawable at its stored pixel size with no density
            // scaling; CENTER_CROP then fills the screen with it.
            options.inScaled = false;
            bitmap_bg = BitmapFactory.decodeResource(getResources(), R.drawable.super_dad, options);
            bg.setImageBitmap(bitmap_bg);
        }
        else
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            bitmap_bg = BitmapFactory.decodeResource(getResources(), R.drawable.game_over, options);
            bg.setImageBitmap(bitmap_bg);
        }
        mainParent.addView(bg);


        menu = new ImageView(this);

        // These options are reused below when decoding the replay image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        bitmap_menu = BitmapFactory.decodeResource(getResources(), R.drawable.menu, options);
        menu.setImageBitmap(bitmap_menu);
        menu.setScaleType(ImageView.ScaleType.FIT_XY);

        // The buttons are square, one sixth of the screen width; a width of 1080 gives 180 by 180
        // pixels.
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams((int)(screenWidth/6.0), (int)(screenWidth/6.0));
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        menu.setLayoutParams(menuParams);

        menu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(DaddyPlayerOutActivity.this , DaddyMainActivity.class);
                startActivity(i);
                // finish() removes this screen from the back stack so back from the menu does not
                // return here.
                finish();
            }
        });
        mainParent.addView(menu);


        replay = new ImageView(this);
        bitmap_replay = BitmapFactory.decodeResource(getResources(), R.drawable.replay, options);
        replay.setImageBitmap(bitmap_replay);
        replay.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams replayParams = new RelativeLayout.LayoutParams((int)(screenWidth/6.0), (int)(screenWidth/6.0));
        replayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        replayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        replay.setLayoutParams(replayParams);


        replay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(DaddyPlayerOutActivity.this , DaddyGameActivity.class);
                startActivity(i);
                // Replay starts a fresh game screen and closes this one.
                finish();
            }
        });
        mainParent.addView(replay);


        TextView highest_score = new TextView(getApplicationContext());
        // Text size is 9.2 percent of the width in raw pixels; a width of 1080 gives 99 pixels.
        highest_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(screenWidth * 0.092));
        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "ChokoPlain.ttf");
        highest_score.setTypeface(tf);
        highest_score.setTextColor(Color.WHITE);
        // The stored score is multiplied for display; with a multiplier of 10 and a stored 12 this
        // shows "Highest: 120".
        highest_score.setText("Highest: "+(StaticVariablesGames.daddy_ScoreMultiplier * highScore));
        RelativeLayout.LayoutParams textParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Both margins are one thirty-fifth of the width; 1080 gives 30 pixels.
        textParams1.leftMargin = screenWidth / 35;
        textParams1.topMargin = screenWidth / 35;
        highest_score.setLayoutParams(textParams1);

        // The label is always built but only added to the layout for a normal game over.
        if (!superDad)
        {
            mainParent.addView(highest_score);
        }


        TextView tv = new TextView(getApplicationContext());
        tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "BD_Cartoon_Shout.ttf");
        tv.setTypeface(tf);
        tv.setTextColor(Color.BLACK);
        tv.setText(""+(StaticVariablesGames.daddy_ScoreMultiplier * score));

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if(superDad)
        {
            // With superDad the score is twice the base size (about 199 pixels at width 1080) and
            // sits one twenty-fifth of the height above the bottom; otherwise it is 2.5 times
            // (about 248 pixels) and one tenth of the height up, 192 pixels on a 1920 tall screen.
            textParams.bottomMargin = screenHeight / 25;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 0.092f * 2.0f);
        }
        else
        {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 0.092f * 2.5f);
            textParams.bottomMargin = screenHeight / 10;
        }
        tv.setLayoutParams(textParams);
        mainParent.addView(tv);


        // Offline, the screen closes and the games hub opens at once, so neither ad object is
        // created.
        if(!isNetworkAvailable())
        {
            Intent i = new Intent(this, MainActivityGames.class);
            finish();
            startActivity(i);
        }
        else
        {

            // Both ad objects are created up front; requestNewInterstitial decides which one is
            // used.
            startAppAd =  new StartAppAd(this);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(StaticVariablesGames.admob_inter_daddy);

            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    // The interstitial is shown as soon as it finishes loading; closing it does
                    // nothing, so the user lands back on this screen.
                    mInterstitialAd.show();
                }

                @Override
                public void onAdClosed()
                {

                }
            });

            requestNewInterstitial();
        }

    }



    private void requestNewInterstitial()
    {
        // The ad network is chosen by StaticVariablesGames and compared ignoring case. StartApp
        // and ogury both use the StartApp path, adMob loads the interstitial, and any other value
        // requests no ad.
        String requestThisInterstetial = StaticVariablesGames.requestInterstetialForGames(this);
        if(requestThisInterstetial.equalsIgnoreCase(StaticVariablesGames.adType_startApp))
        {
            requestStartAppInterstetial();
        }
        else
        {
            if(requestThisInterstetial.equalsIgnoreCase(StaticVariablesGames.adType_adMob))
            {
                // Devices registered here receive test ads instead of live ones.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("48D4EB6FF93EC0D96EC03537E5677332")
                        .addTestDevice("2E7C6CBA97692B12A8B3C77BBDDCDAB6")
                        .addTestDevice("260997C887644C967709FCC83EEFA32C")
                        .addTestDevice("1F60016A301CF1E3C8C3E117F0CCA2EF")
                        .build();
                if(mInterstitialAd != null)
                    mInterstitialAd.loadAd(adRequest);
            }
            else
            {
                if(requestThisInterstetial.equalsIgnoreCase(StaticVariablesGames.adType_ogury))
                {
                    requestStartAppInterstetial();
                }
            }
        }
    }


    private void requestStartAppInterstetial()
    {
        // Null when onCreate took the offline path.
        if(startAppAd != null)
        {
            // Shows an ad at once, then asks StartApp to load another.
            startAppAd.showAd();
            startAppAd.loadAd();
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();

        // Images are cleared from the views and the views removed before recycling, because a view
        // still drawing a recycled bitmap would fail.
        if(bg != null)
            bg.setImageBitmap(null);
        if(menu != null)
            menu.setImageBitmap(null);
        if(replay != null)
            replay.setImageBitmap(null);
        if(mainParent != null)
            mainParent.removeAllViews();

        if(bitmap_bg != null)
        {
            bitmap_bg.recycle();
            // Each field is nulled after recycling so a repeated pass skips it.
            bitmap_bg = null;
        }
        if(bitmap_menu != null)
        {
            bitmap_menu.recycle();
            bitmap_menu = null;
        }
        if(bitmap_replay != null)
        {
            bitmap_replay.recycle();
            bitmap_replay = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back skips the menu and starts a new game directly.
        Intent i = new Intent(DaddyPlayerOutActivity.this , DaddyGameActivity.class);
        startActivity(i);
        finish();
    }

    protected void onResume()
    {
        super.onResume();

        // Forwards the resume to StartApp only when it was created.
        if(startAppAd != null)
            startAppAd.onResume();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // make full screen
            View decorView = getWindow().getDecorView();
            // The same flags are applied again because leaving and returning to the screen can
            // bring the system bars back.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

        //update screen size
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        window.getDefaultDisplay().getMetrics(metrics);
        // These locals shadow the fields, so the fields keep the size measured in onCreate while
        // both static holders get the fresh size.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        DaddyStaticVariables.screenWidth = screenWidth;
        DaddyStaticVariables.screenHeight = screenHeight;

        StaticVariablesGames.screenWidth = screenWidth;
        StaticVariablesGames.screenHeight = screenHeight;
    }

    protected void onPause()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // make full screen
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // StartApp is paused before super.onPause, matching the order used in onResume.
        if(startAppAd != null)
            startAppAd.onPause();

        super.onPause();
    }

    private boolean isNetworkAvailable()
    {
        // Uses the application context so the check does not hold on to this activity.
        return NetworkUtils.isNetworkAvailable(getApplicationContext());
    }
}
