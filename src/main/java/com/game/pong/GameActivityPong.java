/*
 * Hosts the pong game screen. It builds the PinkPongUpperView game view, a score label, a tutorial
 * button, a Tap prompt and a banner ad, and it drives play by invalidating the view every 16 ms
 * through ballRunnable on a main-looper handler. The view starts that loop on the first tap,
 * updates score_TextView and Tap, and stops the loop when the ball is missed. Pausing or pressing
 * back removes the pending callback and sets isPaused, so play waits for the next tap. The back
 * key also opens an exit dialog whose OK returns to the games menu.
 */
package com.game.pong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.games.threeinone.AlertDialogCustomView;
import com.games.threeinone.MainActivityGames;
import com.games.threeinone.StaticVariablesGames;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.him.devv.camera.effects.R;

public class GameActivityPong extends Activity implements AlertDialogCustomView.AlertInterface{
	PinkPongUpperView upperView;
	RelativeLayout papa,dada;
	TextView score_TextView;
	public static String SHARED_PREF_PONG="MainActivityPrefFilePingPong";

	 public static String HIGHEST_SCORE_PONG="highestSCorePong"; 
	public SharedPreferences preferenceFile;
	SharedPreferences.Editor editPreference;
	ImageView info;
	TextView Tap;
	AdView mAdView;
	String fileAddress;
	int screenWidth,screenHeight;
	int score=0;
	final String hiddenFolder=".important";
	 /**
	  * PinkPongUpperView shares this main-looper handler: it posts ballRunnable on the first tap
	  * and removes it on game over.
	  */
	 Handler handle=new Handler(Looper.getMainLooper());
	/**
	 * Each run invalidates the game view, whose onDraw advances the paddles and the ball by one
	 * step, and then re-posts itself 16 ms later. Removing the callback is what freezes the game.
	 */
	Runnable ballRunnable=new Runnable() {
		
		@Override
		public void run() {
			if(upperView!=null)
			{
				upperView.invalidate();
				handle.postDelayed(ballRunnable, 16);
			}
		}
	};
    /**
     * Starts true so the game waits for a first tap. The view reads it to decide whether a tap
     * starts the loop or reverses the paddles.
     */
    boolean isPaused=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_pong);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
		    View decorView = getWindow().getDecorView();
		    // Hide both the navigation bar and the status bar.
		    int uiOptions =View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_FULLSCREEN;
		    decorView.setSystemUiVisibility(uiOptions);
		}
		dada=(RelativeLayout) findViewById(R.id.parentArtistic);
		papa=(RelativeLayout) findViewById(R.id.surfaceContainerArtistic);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The screen size is stored both here and in StaticVariablesGames, which the exit dialog
		// reads for its sizing.
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		StaticVariablesGames.screenWidth=screenWidth;
		StaticVariablesGames.screenHeight=screenHeight;
		upperView=new PinkPongUpperView(this);
		// init must run before the first draw so that the paddle rows exist; while they are null,
		// onDraw only paints white.
		upperView.init(screenWidth, screenHeight, this);
		RelativeLayout.LayoutParams surfaceParams=new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		upperView.setLayoutParams(surfaceParams);
		papa.addView(upperView);
		score_TextView=new TextView(getApplicationContext());
		Typeface tf=Typeface.createFromAsset(this.getApplicationContext().getAssets(), "ChokoPlain.ttf");
		score_TextView.setTypeface(tf);
		score_TextView.setTextColor(Color.argb(255, 255, 65, 132));
		score_TextView.setTextSize(40);
		RelativeLayout.LayoutParams textParams=new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin=screenHeight/20;
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		score_TextView.setLayoutParams(textParams);
		dada.addView(score_TextView);
		score_TextView.setText("0");
		info=new ImageView(getApplicationContext());
		info.setScaleType(ImageView.ScaleType.FIT_CENTER);
		info.setColorFilter(Color.argb(255, 33, 150, 247));
		info.setImageResource(R.drawable.tutorial_icon);
		RelativeLayout.LayoutParams infoParam=new RelativeLayout.LayoutParams(screenWidth/10, screenWidth/10);
		infoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		infoParam.topMargin=(3*screenHeight/4);
		infoParam.rightMargin=screenWidth/20;
		info.setLayoutParams(infoParam);
		// The tutorial button passes the optional language extra that this activity received on to
		// InfoActivityPong.
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),InfoActivityPong.class);
				String language=getIntent().getStringExtra("language");
				if(language!=null)
            	i.putExtra("language", language);
				startActivity(i);
			}
		});
		dada.addView(info);
		Tap=new TextView(getApplicationContext());
		Tap.setText("Tap");
		Tap.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight/15);
		Tap.setTextColor(Color.argb(255, 33, 150, 247));
		RelativeLayout.LayoutParams tapParams=new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		tapParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tapParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Raises the prompt above the smart banner, which loadBannerAd anchors at the same parent
		// bottom.
		tapParams.bottomMargin=(screenHeight/15)+AdSize.SMART_BANNER.getHeightInPixels(getApplicationContext());
		Tap.setLayoutParams(tapParams);
		dada.addView(Tap);
		this.preferenceFile=getSharedPreferences(SHARED_PREF_PONG,Context.MODE_PRIVATE);
	      this.editPreference=preferenceFile.edit();
	      // Only on the first launch, opens the tutorial and stores firstTime=false so that later
	      // launches skip it.
	      boolean first_time=preferenceFile.getBoolean("firstTime", true);
	      if(first_time)
		  {
	    	  Intent i=new Intent(this,InfoActivityPong.class);
	    	  String language=getIntent().getStringExtra("language");
				if(language!=null)
	        	i.putExtra("language", language);
	    	 startActivity(i);
	    	 editPreference.putBoolean("firstTime", false);
	    	 editPreference.apply();
		  }
		loadBannerAd();

	}
	/**
	 * Adds a smart banner centered at the bottom of the parent layout and requests an ad for the
	 * unit id held in StaticVariablesGames. The banner is paused, resumed and destroyed along with
	 * the activity.
	 */
	void loadBannerAd()
	{
		// Create the adView.
		mAdView = new AdView(getApplicationContext());
		RelativeLayout.LayoutParams adParam=new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mAdView.setLayoutParams(adParam);
		dada.addView(mAdView);
		mAdView.setAdUnitId(StaticVariablesGames.admob_banner_game_main);
		mAdView.setAdSize(AdSize.SMART_BANNER);

		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
		.build();
		mAdView.loadAd(adRequest);

	}

	@Override
	protected void onPause() {
		
		super.onPause();
		// Stopping the callback freezes the ball and paddles mid-move. The Tap prompt reappears,
		// and the next tap in the view restarts the loop.
		isPaused=true;
		handle.removeCallbacks(ballRunnable);
		if(Tap!=null)
			Tap.setVisibility(View.VISIBLE);
		if(mAdView!=null)
		{
			mAdView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen size and the immersive flags are refreshed each time the activity returns to
		// the foreground, but the loop is not restarted, so play stays paused until a tap.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		StaticVariablesGames.screenWidth=screenWidth;
		StaticVariablesGames.screenHeight=screenHeight;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
		    View decorView = getWindow().getDecorView();
		    // Hide both the navigation bar and the status bar.
		    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_FULLSCREEN;
		    decorView.setSystemUiVisibility(uiOptions);
		}
		if(mAdView!=null)
		{
			mAdView.resume();
		}


	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// release clears the view's activity and paddle rows, so any later draw paints only white
		// and touches no longer reach this activity.
		if(upperView!=null)
		{
			upperView.release();
		}
		if(mAdView!=null)
		{
			mAdView.destroy();
		}
		papa=null;
	}

	@Override
	public void onBackPressed() {
		// Pauses exactly as onPause does before showing the exit dialog, so the game does not keep
		// running behind it.
		isPaused=true;
		handle.removeCallbacks(ballRunnable);
		if(Tap!=null)
			Tap.setVisibility(View.VISIBLE);
		showInfoDialog(R.string.game_exit_text,R.string.game_exit);
	}
	 AlertDialogCustomView alertDialog=null;
	 /**
	  * Builds a dialog with a visible Cancel button that a touch outside cannot dismiss, sized
	  * from the screen values in StaticVariablesGames. Any exception is printed, and the game
	  * simply stays paused.
	  */
	 void showInfoDialog(int msgId,int stringId)
	 {
		 try
			{
				alertDialog=new AlertDialogCustomView(this,R.style.Theme_Custom_Dialog);
				alertDialog.setCancelable(true);
				alertDialog.setCancelButtonVisibility(true);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setBgResource(android.R.drawable.dialog_holo_light_frame);
				alertDialog.setScreenWidth(StaticVariablesGames.screenWidth);
				alertDialog.setHeaderColor(Color.argb(255,0,182	,153));
				alertDialog.setTextColor(getResources().getColor(R.color.cameraBgColor));
				alertDialog.setScreenHeight(StaticVariablesGames.screenHeight);
				alertDialog.setMessageTextSize(StaticVariablesGames.screenHeight/30F);
				alertDialog.setAlertTitle(getResources().getString(stringId));
				alertDialog.setMessage(getResources().getString(msgId));
				alertDialog.show();
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	 }
	@Override
	public void onOKPressed() {
		// Confirming the exit opens the games menu and finishes this activity, which leads to
		// onDestroy releasing the view and the ad.
		Intent i=new Intent(this,MainActivityGames.class);
		startActivity(i);
		finish();
	}
	@Override
	public void onCancelPressed () {
		 // Cancelling only restores the immersive flags; the game stays paused until the next tap.
		 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
		    View decorView = getWindow().getDecorView();
		    // Hide both the navigation bar and the status bar.
		    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_FULLSCREEN;
		    decorView.setSystemUiVisibility(uiOptions);
		}
	}

}
