/*
 * Shows the tiles game. BlackTilesUpperView fills the screen, with the play picture and the score
 * text on top of it. Drawing happens only while tilesRunnable keeps reposting itself on the
 * main-thread handler, invalidating the view once per frame. onPause removes the pending frame and
 * shows the play picture again. onDestroy stops the loop and releases the view.
 */
package com.game.tiles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.him.devv.camera.effects.R;

/**
 * Hosts the tiles view with its score and start picture. Rows fall only while tilesRunnable
 * keeps reposting itself; the first tap on the start tile begins it.
 */
public class GameActivityTiles extends Activity {
	/**
	 * 16 ms between frames is 62.5 frames per second, the rate TilesRowAdvance assumes when it
	 * turns seconds into frames.
	 */
	static int runnable_delayed_time = 16;

	RelativeLayout papa;
	BlackTilesUpperView upperView;
	TextView score_TextView;
	ImageView start;
	boolean isPaused = true;
	int score = 0;
	Handler handle = new Handler(Looper.getMainLooper());

	/**
	 * Each run invalidates the view and schedules the next frame. The loop ends after onDestroy
	 * sets upperView to null, or when onPause removes the pending run.
	 */
	Runnable tilesRunnable = new Runnable() {
		@Override
		public void run() {
			if (upperView != null) {
				upperView.invalidate();
				handle.postDelayed(tilesRunnable, runnable_delayed_time);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		papa = new RelativeLayout(this);
		setContentView(papa);

		upperView = new BlackTilesUpperView(this);
		upperView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The picture takes no touches, so a tap on it reaches the tile below.
		start = new ImageView(this);
		start.setImageResource(R.drawable.play);
		start.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The view is given the full pixel size of the display to lay out its rows.
		upperView.init(displayMetrics.widthPixels, displayMetrics.heightPixels, this);

		score_TextView = new TextView(this);
		score_TextView.setText("0");
		// With no unit given, the size 40 is in scaled pixels.
		score_TextView.setTextSize(40);
		score_TextView.setTextColor(Color.argb(255, 255, 65, 132));
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.topMargin = displayMetrics.heightPixels / 20;
		score_TextView.setLayoutParams(textParams);

		// Views added later draw on top, so the score and the play picture sit above the tiles.
		papa.addView(upperView);
		papa.addView(start);
		papa.addView(score_TextView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		// Removing the pending run stops the frames until the loop is posted again.
		handle.removeCallbacks(tilesRunnable);
		if (start != null) {
			start.setVisibility(View.VISIBLE);
			start.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loop is stopped before upperView is released and set to null, so no queued frame
		// runs on a released view.
		handle.removeCallbacks(tilesRunnable);
		if (upperView != null)
			upperView.release();
		upperView = null;
	}
}
