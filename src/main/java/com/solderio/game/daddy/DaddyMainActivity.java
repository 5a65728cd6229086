/*
 * Builds the game's start screen in code: a full-screen background, a play button, and a settings
 * button that slides a three-icon panel for music, an external link and an info overlay. One
 * MediaPlayer field is created when the stored music preference is on, and it is paused and
 * resumed with the activity, toggled from the panel and released on play or destroy; it is null
 * whenever no track is held. Screen size is measured on creation and copied into
 * DaddyStaticVariables, and every view size and margin is a fraction of the screen width. Play
 * opens DaddyGameActivity; Back with no overlay open goes to MainActivityGames, and either way
 * this activity finishes.
 */
package com.solderio.game.daddy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.games.threeinone.MainActivityGames;
import com.him.devv.camera.effects.R;
import com.startapp.android.publish.StartAppAd;

public class DaddyMainActivity extends Activity{

	/**
	 * Root layout that holds every view on the screen; the info overlay and its close button are
	 * added to it and removed from it by id.
	 */
	RelativeLayout papa;
	/**
	 * Null when music is off or after release, so every use checks for null first.
	 */
	MediaPlayer backgroundMusicNormalMode;
	ImageView bg,play, settings;
    /**
     * Kept as fields so onDestroy can recycle them after detaching them from their views.
     */
    Bitmap bitmap_bg,bitmap_play;
    LinearLayout settingsSlider;

    int screenWidth, screenHeight;
    /**
     * True while the overlay views 667788 and 667789 are attached; the info icon, the close button
     * and Back all read or reset it.
     */
    boolean isInfoPageVisible = false;
	
  //startapp init
  	private StartAppAd startAppAd = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState); 
    	
    	//startapp init
    	startAppAd = new StartAppAd(this);
		// Runs after startAppAd is assigned, because the method does nothing while the field is
		// null.
		requestStartAppInterstetial();
    	
    	papa= new RelativeLayout(getApplicationContext());
        papa.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(papa);
        papa.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        SharedPreferences mainSharedPref = getSharedPreferences(
				DaddyStaticVariables.sharedPrefName, Activity.MODE_PRIVATE);
        
        // Defaults to true, so music plays on first launch before any preference is stored.
        boolean musicOn=mainSharedPref.getBoolean(
				DaddyStaticVariables.musicPreference,true);
        if(musicOn)
        {
        	backgroundMusicNormalMode= MediaPlayer.create(DaddyMainActivity.this, R.raw.jamaica);
        	backgroundMusicNormalMode.setLooping(true); // Set looping
     		backgroundMusicNormalMode.setVolume(0.3f, 0.3f);
        	backgroundMusicNormalMode.start();
        }
       
        
        // The immersive sticky flags exist only from API 19; onResume applies them again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } 
        
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    	windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    	screenWidth = displayMetrics.widthPixels;
    	screenHeight = displayMetrics.heightPixels;
    	// Static copies let other classes read the screen size without a Context.
    	DaddyStaticVariables.screenWidth=screenWidth;
		DaddyStaticVariables.screenHeight=screenHeight;
    	
		bg=new ImageView(this);
		bg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		BitmapFactory.Options options=new BitmapFactory.Options();
	    // Turning off scaling decodes the resource at its stored pixel size instead of scaling it
	    // by screen density.
	    options.inScaled = false;
	    
	    bitmap_bg=BitmapFactory.decodeResource(getResources(), R.drawable.front_page, options);
	    
	    bg.setImageBitmap(bitmap_bg);
    	papa.addView(bg);
    	
    	play= new ImageView(this);
    	Bitmap bm_play=BitmapFactory.decodeResource(getResources(), R.drawable.play,options);
    	// The button is a square one fifth of the screen width; for example, a 1080 px wide screen
    	// gives 216 x 216.
    	bitmap_play= Bitmap.createScaledBitmap(bm_play, (int)(screenWidth/5.0), (int)(screenWidth/5.0), true);
    	// createScaledBitmap returns the source itself when the size already matches, so the
    	// source is recycled only when a new bitmap was made; otherwise the bitmap on screen would
    	// be recycled.
    	if(bitmap_play.getWidth()!=bm_play.getWidth() || bitmap_play.getHeight()!=bm_play.getHeight()){
    		bm_play.recycle();
    	}
    	
    	play.setImageBitmap(bitmap_play);
    	RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams((int)(screenWidth/5.0), (int)(screenWidth/5.0));
    	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	// Puts the button's top 60% of the way down; for example, a height of 1920 gives 960 + 192
    	// = 1152 px.
    	params.topMargin=screenHeight/2 + screenHeight/10;
    	play.setLayoutParams(params);
    	papa.addView(play);
    	
    	play.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The track is released before the switch so it stops with this screen, and it is
				// nulled so onDestroy skips it.
				if(backgroundMusicNormalMode!=null){
					 if ( backgroundMusicNormalMode.isPlaying() )
					 {
						 backgroundMusicNormalMode.stop();
					 }
					 backgroundMusicNormalMode.release();
				     backgroundMusicNormalMode = null;
				}
				Intent i=new Intent(DaddyMainActivity.this, DaddyGameActivity.class);
				startActivity(i);
				finish();
			}
    	});
    	
    	// The first icon shows the music state read above, so the panel matches the stored
    	// preference.
    	int[] sliderIcons;
    	if(musicOn)
    		sliderIcons=new int[] {R.drawable.music_on, R.drawable.info, R.drawable.help};
    	else
    		sliderIcons=new int[] {R.drawable.music_off, R.drawable.info, R.drawable.help};
    	
    	settingsSlider = new LinearLayout(this);
    	settingsSlider.setBackgroundResource(R.drawable.settings_bg);
    	
    	// Panel size for a 1080 px wide screen: 518 x 129, with a 24 px top margin and a 55 px
    	// right margin.
    	RelativeLayout.LayoutParams sliderParams= new RelativeLayout.LayoutParams((int)(screenWidth*0.48), (int)(screenWidth*0.12));
    	sliderParams.topMargin=(int) (screenWidth/45.0);
    	sliderParams.rightMargin=(int) (screenWidth*0.0512);
    	sliderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	settingsSlider.setLayoutParams(sliderParams);
    	
    	for(int i=0;i<3;i++){
    		ImageView icon= new ImageView(this);
    		// Ids 999, 1000 and 1001 let the shared listener tell the icons apart, and 1001 is
    		// looked up again to clear its tint.
    		icon.setId(999+i);
    		icon.setImageResource(sliderIcons[i]);
    		
    		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams((int)(screenWidth/13.0),(int)(screenWidth/13.0));
    		p.leftMargin=(int) (screenWidth/35.0);
    		p.rightMargin=(int) (screenWidth/35.0);
    		// The last icon gets a wider right margin, for example 122 px on a 1080 px wide screen
    		// instead of 30.
    		if(i==2)
    			p.rightMargin=(int) (screenWidth*0.11375);
    		p.topMargin=(int) (screenWidth/50.0);
    		icon.setLayoutParams(p);
    		
    		settingsSlider.addView(icon);
    		
    		icon.setOnClickListener(new View.OnClickListener(){

    			@Override
    			public void onClick(View v) {
    				
    				// The preference is read at click time, so the toggle always flips the latest
    				// stored value, not the one read in onCreate.
    				SharedPreferences mainSharedPref = getSharedPreferences(
    						DaddyStaticVariables.sharedPrefName, Activity.MODE_PRIVATE);
    				
    				SharedPreferences.Editor editor = mainSharedPref.edit();
    				 // The music icon flips the stored preference and the static isMusicOn flag
    				 // together, swaps its own image, and then either releases the player or
    				 // builds a new one.
    				 if(v.getId() == 999){
    					//music option
    					if( mainSharedPref.getBoolean(DaddyStaticVariables.musicPreference, true))
    					  {
    						   editor.putBoolean(DaddyStaticVariables.musicPreference,false).apply();
    						   DaddyStaticVariables.isMusicOn=false;
    						   ((ImageView)v).setImageResource(R.drawable.music_off);
    						   if(backgroundMusicNormalMode!=null){
    								 if ( backgroundMusicNormalMode.isPlaying() )
    								 {
    									 backgroundMusicNormalMode.stop();
    								 }
    								 backgroundMusicNormalMode.release();
    							     backgroundMusicNormalMode = null;
    							}
    					  }
    					  else
    					  {
    						   editor.putBoolean(DaddyStaticVariables.musicPreference,true).apply();	
    						   DaddyStaticVariables.isMusicOn=true;
    						   ((ImageView)v).setImageResource(R.drawable.music_on);
    						   // A new player is created because the earlier one was released and
    						   // nulled when music was turned off.
    						   backgroundMusicNormalMode= MediaPlayer.create(DaddyMainActivity.this, R.raw.jamaica);
    				        	backgroundMusicNormalMode.setLooping(true); // Set looping
    				     		backgroundMusicNormalMode.setVolume(0.3f, 0.3f);
    				        	backgroundMusicNormalMode.start();
    					  }
    				}
    				 //credits page
    				else if(v.getId() == 1000){
    					// The second icon hands this address to whatever app handles ACTION_VIEW
    					// for it.
    					String url = "https://credits.example/";
    					Intent i = new Intent(Intent.ACTION_VIEW);
    					i.setData(Uri.parse(url));
    					startActivity(i);
    				}
    				 //info
    				else if(v.getId() == 1001){
 	          			
 	          			// The third icon toggles the overlay: a second tap clears its tint and
 	          			// removes both overlay views.
 	          			if(isInfoPageVisible){
 	          				isInfoPageVisible=false;
 	          				
 	          				//hide
 	          				((ImageView)v).setColorFilter(null);
 	  	 					
 	  	 					if(papa!=null){
 	 	          				// Each view is looked up before removal, so a view that is already
 	 	          				// gone is skipped.
 	 	          				if(papa.findViewById(667789)!=null)
 	 	          					papa.removeView(papa.findViewById(667789));
 	 	          				if(papa.findViewById(667788)!=null)
 	 	 	          				papa.removeView(papa.findViewById(667788));
 	  	 					}
 	          			}
 	          			else{
 	          				((ImageView)v).setColorFilter(Color.argb(125, 130, 229, 248));
 	          				isInfoPageVisible=true;
 	          				// Opening the overlay stores firstTimeUser as false.
 	          				editor.putBoolean(DaddyStaticVariables.firstTimeUser,false).apply();
 	          				
 	          				ImageView infoBG= new ImageView(DaddyMainActivity.this);
 	          				infoBG.setId(667788);
 	          				infoBG.setImageResource(R.drawable.info_main);
 	          			    
 	          				// For example, on a 1080 px wide screen the overlay is 1026 x 1350 and
 	          				// centred on the screen.
 	          				RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams((int)(screenWidth*0.95), (int)(screenWidth*1.25));
 	          				params.addRule(RelativeLayout.CENTER_IN_PARENT);
 	          				infoBG.setLayoutParams(params);
 	          				
 	          				// swallow clicks so they don't reach the views below
 	          				infoBG.setOnClickListener(new View.OnClickListener(){

									@Override
									public void onClick(View arg0) {
									}
 	          					
 	          				});
 	          				
 	          				ImageView cancel= new ImageView(DaddyMainActivity.this);
 	          				cancel.setId(667789);
 	          				cancel.setImageResource(R.drawable.cross);
 	          				
 	          				RelativeLayout.LayoutParams params1= new RelativeLayout.LayoutParams((int)(screenWidth/10.0), (int)(screenWidth/10.0));
 	          				params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
 	          				// The close button is aligned to the overlay's top and then pushed
 	          				// down by its top margin; on a 1080 px wide screen it is 108 px
 	          				// square, 75 px below the overlay's top and 21 px from the right edge.
 	          				params1.addRule(RelativeLayout.ALIGN_TOP,infoBG.getId());
 	          				params1.rightMargin=(int) (screenWidth/50.0);
 	          				params1.topMargin=(int) (screenWidth*0.07);
 	          				cancel.setLayoutParams(params1);
 	          				
 	          				if(papa!=null){
 	          					// The overlay is added before the close button, so the button is
 	          					// drawn above it and receives the taps.
 	          					papa.addView(infoBG);
 	          					papa.addView(cancel);
 	          				}
 	          				
 	          				cancel.setOnClickListener(new View.OnClickListener(){
 	          					
 								@Override
 								public void onClick(View v) {
 									// Closing repeats the steps of the info icon's second tap: it
 									// clears the icon tint, removes both views and resets the
 									// flag.
 									if(settingsSlider!=null){
 										ImageView info= (ImageView)settingsSlider.findViewById(1001);
 										info.setColorFilter(null);
 									}
 									if(papa!=null){
 	 	          				    	if(papa.findViewById(667789)!=null)
 	 	          							papa.removeView(papa.findViewById(667789));
 	 	          						if(papa.findViewById(667788)!=null)
 	 	 	          						papa.removeView(papa.findViewById(667788));
 	  	 					}
 	  	 					isInfoPageVisible=false;
 								}
 	          				});		
 	          			}
 	          		}
    			}
    		});
    		
    	}
    	
    	// The panel is built and attached hidden, so later taps change only its visibility.
    	settingsSlider.setVisibility(View.INVISIBLE);
    	
    	settings= new ImageView(this);
    	settings.setImageResource(R.drawable.settings_daddy);
    	RelativeLayout.LayoutParams sliderParams1= new RelativeLayout.LayoutParams((int)(screenWidth*0.125), (int)(screenWidth*0.125));
    	sliderParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	sliderParams1.topMargin=(int) (screenWidth/50.0);
    	sliderParams1.rightMargin=(int) (screenWidth/50.0);
    	settings.setLayoutParams(sliderParams1);
    	
    	settings.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Visibility changes only in onAnimationEnd, 300 ms after the tap, so a second tap
				// during the slide still sees the old state and starts the same direction again.
				if(settingsSlider.getVisibility() == View.VISIBLE){
					Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_right);
					anim.setDuration(300);
			        settingsSlider.startAnimation(anim);
			        anim.setAnimationListener(new Animation.AnimationListener(){

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							settingsSlider.setVisibility(View.INVISIBLE);
						}
			        });
				}
				else{	
					Animation anim = AnimationUtils
	                    .loadAnimation(getApplicationContext(), R.anim.slide_out_left);
					anim.setDuration(300);
	                settingsSlider.startAnimation(anim);
	                anim.setAnimationListener(new Animation.AnimationListener(){

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							settingsSlider.setVisibility(View.VISIBLE);
						}
	                	
	                });
				}
			}
    	});
    	
    	// The panel is added before the settings button, so the button is drawn over the panel
    	// where they overlap.
    	papa.addView(settingsSlider);
        papa.addView(settings);
        
        
    }
	
	/**
	 * Shows an ad and then loads the next one, and does nothing if the ad object was never
	 * created.
	 */
	private void requestStartAppInterstetial(){
		 if(startAppAd!=null){
			 startAppAd.showAd();
			 startAppAd.loadAd(); 
		 }
	    
	}
	
	@Override
	  protected void onDestroy()
      {
        super.onDestroy();
        // The same stop-and-release steps as the play and music handlers, run here only if the
        // player is still held.
        if(backgroundMusicNormalMode!=null){
			 if ( backgroundMusicNormalMode.isPlaying() )
			 {
				 backgroundMusicNormalMode.stop();					
			 }
			 backgroundMusicNormalMode.release();
		     backgroundMusicNormalMode = null;
		}
        // Bitmaps are detached from their views before recycling, so no view draws a recycled
        // bitmap.
        if(bg!=null)
        {
        	bg.setImageBitmap(null);
        }
        if(play!=null){
        	play.setImageBitmap(null);
        }
        
        bg=null;
        play=null;
        
        if(bitmap_bg!=null){
      	  bitmap_bg.recycle();
      	  bitmap_bg=null;
        }
        if(bitmap_play!=null){
        	bitmap_play.recycle();
        	bitmap_play=null;
        }
        if(papa!=null){
        	papa.removeAllViews();
        }
      }
	 @Override
	   protected void onResume()
	   {
	       super.onResume();
	       // The full-screen flags are set again on every resume, not only in onCreate.
	       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	        } 
	       DisplayMetrics displayMetrics = new DisplayMetrics();
	     	WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	     	windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	     	// These locals shadow the fields, so only the static copies receive the measured size;
	     	// the fields keep their values from onCreate.
	     	int screenWidth = displayMetrics.widthPixels;
	     	int screenHeight = displayMetrics.heightPixels;
	     	DaddyStaticVariables.screenWidth=screenWidth;
	 		DaddyStaticVariables.screenHeight=screenHeight;
	 		
	       // Restarts a track that onPause paused; when music is off the field is null and nothing
	       // plays.
	       if(backgroundMusicNormalMode!=null ){
	    	   if(!backgroundMusicNormalMode.isPlaying())
	        	   backgroundMusicNormalMode.start();
	       }
	       
	       // The ad object is told about resume and pause along with the activity.
	       if(startAppAd!=null)
	    	   startAppAd.onResume();
	   }
	   
	   @Override
	 	protected void onPause() {
	          super.onPause();
	          if(startAppAd!=null)
	        	  startAppAd.onPause();
	          if(backgroundMusicNormalMode!=null){
	        	  if ( backgroundMusicNormalMode.isPlaying() )
				  {
				       // Pause rather than stop, so onResume can continue the same player without
				       // preparing it again.
				       backgroundMusicNormalMode.pause();
				  }
	          }
	 	}
	   
	   @Override
		  public void onBackPressed() {
		  // Back first closes an open overlay, using the same steps as the close button, and
		  // leaves this screen only when no overlay is showing.
		  if(isInfoPageVisible){
  	        	 
  	        		if(settingsSlider!=null){
						ImageView info= (ImageView)settingsSlider.findViewById(1001);
						info.setColorFilter(null);
					}
					
		  	 		isInfoPageVisible=false;
		  	 		
		  	 		if(papa!=null){
	  	    	    	if(papa.findViewById(667789)!=null)
	  						papa.removeView(papa.findViewById(667789));
	  					if(papa.findViewById(667788)!=null)
	  	          				papa.removeView(papa.findViewById(667788));
	  				}	

  	          }
			else{
				Intent i=new Intent(DaddyMainActivity.this, MainActivityGames.class);
				startActivity(i);
				finish();
			}
		 }

}
