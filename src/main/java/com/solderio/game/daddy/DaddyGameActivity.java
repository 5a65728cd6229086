/*
 * Runs a game screen built entirely in code: a RelativeLayout stacks a background image, a
 * DaddyUpperView game surface, a score TextView and a centred hand-gesture hint, and on first
 * launch an info panel with a close button on top. The upper view gets the display size, the level
 * and this activity through init, and objectsRunnable redraws it every 16 ms on the main thread
 * once started. Lifecycle methods stop that loop and pause the view's two music players on pause,
 * publish the display size on resume, and free views and bitmaps on destroy. Back closes the info
 * panel if it is showing; otherwise it pauses and opens a dialog whose OK returns to the games
 * menu.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.games.threeinone.AlertDialogCustomView;
import com.games.threeinone.MainActivityGames;
import com.him.devv.camera.effects.R;

import java.util.Random;

public class DaddyGameActivity extends Activity implements AlertDialogCustomView.AlertInterface{

    RelativeLayout papa;
    /**
     * Passed to upperView.init in onCreate and never changed in this class, so it is always 1
     * here.
     */
    int level = 1;

    float screenWidth,screenHeight;

    DisplayMetrics displayMetrics;

    DaddyUpperView upperView;
    ImageView lowerView;

    TextView score_textView;

    Bitmap bitmap_bg,bitmap_hand,bitmap_info,bitmap_cross;

    ImageView handgesture, infoBG, cancel;

    SharedPreferences CopyToAssets_Pref;
    boolean isInfoPageVisible = false;
    Handler handle = new Handler(Looper.getMainLooper() );
    /**
     * Reposts itself every 16 ms (about 60 frames per second) only while upperView is non-null, so
     * setting upperView to null in onDestroy ends the loop even if a callback is still queued.
     */
    Runnable objectsRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if(upperView != null)
            {
                upperView.invalidate();
                handle.postDelayed(objectsRunnable,16);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        papa = new RelativeLayout(getApplicationContext());
        setContentView(papa);


        papa.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        displayMetrics= new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Raw pixel sizes that every layout dimension below is derived from.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        upperView = new DaddyUpperView(getApplicationContext());
        upperView.init(screenWidth,screenHeight,level,this);
        upperView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));


        lowerView = new ImageView(getApplicationContext());
        lowerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        SharedPreferences mainMenuPrefs = getSharedPreferences(DaddyStaticVariables.sharedPrefName, MODE_PRIVATE);
        SharedPreferences.Editor  editor = mainMenuPrefs.edit();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes drawables at their stored pixel size instead of scaling them for screen density.
        options.inScaled = false;

        // A first-time user always gets daddy_bg_1; later launches pick one of three backgrounds
        // at random.
        if(mainMenuPrefs.getBoolean(DaddyStaticVariables.firstTimeUser,true))
        {
            bitmap_bg = BitmapFactory.decodeResource(getResources(), R.drawable.daddy_bg_1,options);
        }
        else
        {
            Random r = new Random();
            // nextInt(1000) yields 0 to 999 and mod 3 maps it to 0, 1 or 2; for example 500 % 3 =
            // 2 selects daddy_bg_2.
            int x = r.nextInt(1000);
            x = x % 3;
            if (x == 0)
                bitmap_bg = BitmapFactory.decodeResource(getResources(), R.drawable.daddy_bg, options);
            else if (x == 1)
                bitmap_bg = BitmapFactory.decodeResource(getResources(), R.drawable.daddy_bg_1, options);
            else
                bitmap_bg = BitmapFactory.decodeResource(getResources(), R.drawable.daddy_bg_2, options);
        }
        lowerView.setImageBitmap(bitmap_bg);
        lowerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Software layer type makes this view render without hardware acceleration.
        lowerView.setLayerType(RelativeLayout.LAYER_TYPE_SOFTWARE,null);


        score_textView = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams score_textView_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        score_textView_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        score_textView_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Top margin is one twenty-fifth of screen height, e.g. 1920 / 25 = 76.8, truncated to 76
        // px.
        score_textView_params.topMargin = (int) (screenHeight / 25f);
        score_textView.setLayoutParams(score_textView_params);
        score_textView.setTextColor(Color.BLACK);
        score_textView.setTextSize(40);
        float density = displayMetrics.density;

        // Offsets are multiplied by density so the white shadow sits 1 by 2 dp below right on any
        // screen.
        score_textView.setShadowLayer(1f, 1 * density, 2 * density, Color.WHITE);

        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "BD_Cartoon_Shout.ttf");

        score_textView.setTypeface(tf);


        handgesture = new ImageView(this);
       Bitmap bm_hand = BitmapFactory.decodeResource(getResources(), R.drawable.hand_gesture_2,options);
        // Scales the hint to a quarter of screen width while keeping a 300:278 aspect ratio; for
        // width 1080 this gives 270 by 250 (270 × 278 / 300 = 250.2, truncated).
        bitmap_hand = Bitmap.createScaledBitmap(bm_hand, (int) (screenWidth/4f), (int) (((screenWidth/4f) * 278f)/300f), true);

        // createScaledBitmap can hand back the source bitmap when no resize is needed, so the
        // source is recycled only when a separate bitmap was made.
        if (bitmap_hand.getWidth() != bm_hand.getWidth() || bitmap_hand.getHeight() != bm_hand.getHeight()) {
            bm_hand.recycle();
        }

        handgesture.setImageBitmap(bitmap_hand);
        RelativeLayout.LayoutParams handgestureParams = new RelativeLayout.LayoutParams((int)(screenWidth/4f), (int) (((screenWidth/4f) * 278f)/300f));

        handgestureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        handgesture.setLayoutParams(handgestureParams);
        handgesture.setLayerType(RelativeLayout.LAYER_TYPE_SOFTWARE,null);


        // Insertion order sets drawing order: background at the bottom, then game view, score and
        // hint on top.
        papa.addView(lowerView);
        papa.addView(upperView);
        papa.addView(score_textView);
        papa.addView(handgesture);

        isInfoPageVisible = false;
        // Display info page first time app is launched
        if(mainMenuPrefs.getBoolean(DaddyStaticVariables.firstTimeUser,true))
        {
            isInfoPageVisible = true;
            // The first-run flag is cleared right away, so the info panel appears only on the
            // first launch.
            editor.putBoolean(DaddyStaticVariables.firstTimeUser, false).apply();
            infoBG = new ImageView(this);
            // Fixed ids let the close listener and onBackPressed find and remove the panel and
            // button later.
            infoBG.setId(667788);
            Bitmap bm_info = BitmapFactory.decodeResource(getResources(), R.drawable.info_main,options);
            // Both panel dimensions come from width, 95% by 125%; for width 1080 that is 1026 by
            // 1350 px.
            bitmap_info = Bitmap.createScaledBitmap(bm_info, (int) (screenWidth*0.95), (int) (screenWidth*(1.25)), true);

            if (bitmap_info.getWidth() != bm_info.getWidth() || bitmap_info.getHeight() != bm_info.getHeight()) {
                bm_info.recycle();
            }

            infoBG.setImageBitmap(bitmap_info);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenWidth*0.95), (int) (screenWidth*(1.25)));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            infoBG.setLayoutParams(params);

            cancel = new ImageView(this);
            cancel.setId(667789);
            Bitmap bm_cross = BitmapFactory.decodeResource(getResources(), R.drawable.cross,options);
            bitmap_cross = Bitmap.createScaledBitmap(bm_cross, (int) (screenWidth/10.0), (int) (screenWidth/10.0), true);

            if (bitmap_cross.getWidth() != bm_cross.getWidth() || bitmap_cross.getHeight() != bm_cross.getHeight()) {
                bm_cross.recycle();
            }

            cancel.setImageBitmap(bitmap_cross);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (screenWidth/10.0), (int) (screenWidth/10.0));

            // Puts the close button at the parent's right edge, level with the panel's top, inset
            // by one fiftieth and 7% of screen width.
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1.addRule(RelativeLayout.ALIGN_TOP, infoBG.getId());
            params1.rightMargin = (int) (screenWidth / 50.0);
            params1.topMargin = (int) (screenWidth * 0.07);
            cancel.setLayoutParams(params1);



            if (papa != null) {
                papa.addView(infoBG);
                papa.addView(cancel);
            }

            // Removing both views and clearing the flag means a later back press goes to the exit
            // dialog instead.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (papa != null) {
                        if (papa.findViewById(667789) != null) {
                            papa.removeView(papa.findViewById(667789));
                        }
                        if (papa.findViewById(667788) != null) {
                            papa.removeView(papa.findViewById(667788));
                        }

                    }
                    isInfoPageVisible = false;
                }
            });


        }

    }

    boolean isPaused = true;

    @Override
    protected void onPause()
    {
        super.onPause();
        isPaused = true;
        // Stops the redraw loop so no frames are drawn while the activity is hidden.
        handle.removeCallbacks(objectsRunnable);

        if (upperView != null) {


            // Each player is paused only if it exists and is currently playing.
            if (upperView.backgroundMusicNormalMode != null && upperView.backgroundMusicNormalMode.isPlaying()) {
                upperView.backgroundMusicNormalMode.pause();
            }
            if (upperView.backgroundMusicGodMode != null && upperView.backgroundMusicGodMode.isPlaying()) {
                upperView.backgroundMusicGodMode.pause();
            }

        }


    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // These locals shadow the fields, so only the values in DaddyStaticVariables are
        // refreshed; the screenWidth and screenHeight fields keep the values read in onCreate.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        DaddyStaticVariables.screenWidth = screenWidth;
        DaddyStaticVariables.screenHeight = screenHeight;



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (upperView != null) {
            // The game view releases its own resources before the views are removed.
            upperView.release();
        }

        if (lowerView != null) {
            // Image views are detached from their bitmaps before those bitmaps are recycled below,
            // so no view is left holding a recycled bitmap.
            lowerView.setImageBitmap(null);
        }

        if(papa != null)
        papa.removeAllViews();

        upperView = null;
        lowerView = null;

        if (handgesture != null) {
            handgesture.setImageBitmap(null);
        }

        if (infoBG != null) {
            infoBG.setImageBitmap(null);
        }

        if (cancel != null) {
            cancel.setImageBitmap(null);
        }


        // Each bitmap is recycled and nulled at most once, since every block checks for null
        // first.
        if (bitmap_bg != null) {
            bitmap_bg.recycle();
            bitmap_bg = null;
        }

        if (bitmap_hand != null) {
            bitmap_hand.recycle();
            bitmap_hand = null;
        }

        if (bitmap_info != null) {
            bitmap_info.recycle();
            bitmap_info = null;
        }

        if (bitmap_cross != null) {
            bitmap_cross.recycle();
            bitmap_cross = null;
        }
    }

    /**
     * Builds a cancelable dialog 80% of screen width by 41% of width, e.g. 864 by 442 px for width
     * 1080; any exception is printed and the dialog is not shown.
     */
    void showInfoDialog() {
        try {

            alertDialog = new AlertDialogCustomView(this, R.style.Theme_Custom_Dialog);

            alertDialog.setCancelable(true);
            alertDialog.setCancelButtonVisibility(true);
            alertDialog.setDialogWidth((int) (screenWidth * 0.8));
            alertDialog.setDialogHeight((int) (screenWidth * (0.41)));
            alertDialog.setCanceledOnTouchOutside(false);

            alertDialog.setBgResource(R.drawable.warning_alert);

                /*screen width and height to set position of dialog*/
            alertDialog.setScreenWidth((int) screenWidth);
            alertDialog.setScreenHeight((int) screenHeight);

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    AlertDialogCustomView alertDialog = null;

    @Override
    public void onOKPressed() {
        Intent main = new Intent(this, MainActivityGames.class);
        startActivity(main);
        finish();
    }

    @Override
    public void onCancelPressed() {

    }

    @Override
    public void onBackPressed() {
        // While the first-run panel is up, back only dismisses it, the same as the close button.
        if (isInfoPageVisible) {
            isInfoPageVisible = false;
            if (papa != null) {
                if (papa.findViewById(667789) != null) {
                    papa.removeView(papa.findViewById(667789));
                }
                if (papa.findViewById(667788) != null) {
                    papa.removeView(papa.findViewById(667788));
                }

            }
        } else {
            // Calling onPause first stops the redraw loop and the music before the exit dialog
            // appears.
            onPause();
            showInfoDialog();
        }
    }
}
