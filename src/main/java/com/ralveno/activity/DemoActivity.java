/*
 * Lays out a help screen of control and gesture icons over the demo_screen layout, each a square a
 * quarter of the screen width, tinted one near-white colour. It reads the display size once in
 * onCreate and positions every icon with RelativeLayout rules. The tap-focus and pinch icons are
 * placed relative to the exposure and swipe icons, which therefore need ids from the layout. The
 * effect icon alone is built in code and added to the exposure icon's parent.
 */
package com.ralveno.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.him.devv.camera.effects.R;

public class DemoActivity extends Activity {

	RelativeLayout.LayoutParams expParams,captureParams,shuffleParams,fxParams,
	flashParams,switchCamParams,flingShuffleParams,pinchZoomParams,tapToFocusCaptureParams;
	DisplayMetrics displayMetrics ;
	int screenWidth,screenHeight;
	ImageView exposure,capture,shuffle,fx,flash,switchCam,flingShuffle,pinchZoom,tapToFocusCapture;

	/**
	 * Opaque light grey, 245 per channel, used as a colour filter so every demo drawable shows in
	 * the same tint.
	 */
	int iconColor=Color.argb(255, 245, 245, 245);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_screen);


		displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Gives the display size in pixels; every icon size and margin below derives from
		// widthPixels alone, never the height.
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		 screenWidth = displayMetrics.widthPixels;
		 screenHeight = displayMetrics.heightPixels;

		 
		 //setting exposure demo icon
		 expParams=new RelativeLayout.LayoutParams(screenWidth/4, screenWidth/4);
		 // Top-right corner, pushed down by a ninth of the width; on a 1080 px wide screen each
		 // icon is 270 px and this margin 120 px.
		 expParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 expParams.setMargins(0, screenWidth/9, 0, 0);
		 exposure=(ImageView)findViewById(R.id.exposureDemo);
		 exposure.setColorFilter(iconColor);
		 exposure.setImageResource(R.drawable.exposure_demo);
		 exposure.setLayoutParams(expParams);
		 //setting exposure demo ends
		 
		 
		//setting tapToFocusCaptureParams
		 tapToFocusCaptureParams=new RelativeLayout.LayoutParams(screenWidth/4, screenWidth/4);
		 // LEFT_OF needs the exposure icon's layout id; this icon sits beside it with the same top
		 // margin.
		 tapToFocusCaptureParams.addRule(RelativeLayout.LEFT_OF,exposure.getId());
		 tapToFocusCaptureParams.setMargins(0, screenWidth/9, 0, 0);
		 tapToFocusCapture=(ImageView)findViewById(R.id.tapFocusCaptureDemo);
		 tapToFocusCapture.setColorFilter(iconColor);
		 tapToFocusCapture.setImageResource(R.drawable.focus_capture_demo);
		 tapToFocusCapture.setLayoutParams(tapToFocusCaptureParams);
		 //tapToCapture ends here
		 
		 
		 
		 //setting shuffle_icon demo
		 shuffleParams=new RelativeLayout.LayoutParams(screenWidth/4,screenWidth/4);
		 // Bottom-right corner, lifted by the same one-ninth margin used at the top.
		 shuffleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 shuffleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 shuffleParams.setMargins(0, 0, 0, screenWidth/9);
		 shuffle=(ImageView)findViewById(R.id.shuffleDemo);
		 shuffle.setColorFilter(iconColor);
		 shuffle.setImageResource(R.drawable.shuffle_icon_demo);
		 shuffle.setLayoutParams(shuffleParams);
		 //setting shuffle_icon demo ends
		 
		 
		 //setting effect demo icon
		 fxParams=new RelativeLayout.LayoutParams(screenWidth/4, screenWidth/4);
		 fxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		 fxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 fxParams.setMargins(0, 0, 0, screenWidth/9);
		 // Created in code, so it has no id and nothing here positions against it; the cast below
		 // requires the exposure icon's parent to be a RelativeLayout.
		 fx=new ImageView(this);
		 fx.setColorFilter(iconColor);
		 fx.setImageResource(R.drawable.effect_demo);
		 fx.setLayoutParams(fxParams);
		 ((RelativeLayout) exposure.getParent()).addView(fx);
		 //setting effect demo ends
		 
		 //setting swipeShuffle demo icon
		 flingShuffleParams=new RelativeLayout.LayoutParams(screenWidth/4,screenWidth/4);
		 // Centred on screen; the pinch icon is then placed to its left.
		 flingShuffleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		 flingShuffle=(ImageView)findViewById(R.id.swipeShuffleDemo);
		 flingShuffle.setColorFilter(iconColor);
		 flingShuffle.setImageResource(R.drawable.shuffle_demo);
		 flingShuffle.setLayoutParams(flingShuffleParams);
		 //setting swipeShuffle demo ends here
		 
		 
		 //setting pinch demo image
		 pinchZoomParams=new RelativeLayout.LayoutParams(screenWidth/4,screenWidth/4);
		 pinchZoomParams.addRule(RelativeLayout.LEFT_OF, flingShuffle.getId());
		 pinchZoom=(ImageView)findViewById(R.id.pinchZoom);
		 pinchZoom.setColorFilter(iconColor);
		 pinchZoom.setImageResource(R.drawable.pinch_zoom_demo);
		 pinchZoom.setLayoutParams(pinchZoomParams);
		 //setting pinch_zoom demo ends 
		 
		

		
	}
	
	

}
