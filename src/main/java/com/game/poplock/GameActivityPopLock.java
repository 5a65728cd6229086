package com.game.poplock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the ring (lowerView) under the diamond and stick (upperView), with the level, count and
 * "Tap" labels. The stick turns only while stickRunnable keeps reposting itself.
 */
public class GameActivityPopLock extends Activity {
	public static final String EXTRA_MODE = "mode";

	RelativeLayout papa;
	CustomUpperImageView upperView;
	CustomLowerImageView lowerView;
	TextView text, balls_left, tap;
	Handler handle = new Handler(Looper.getMainLooper());
	int level = 1;
	int screenWidth, screenHeight;
	// The prompt shows from the start; the first tap hides it and starts the stick.
	boolean tapVisible = true;
	boolean inAnimation = false;
	// Set while the stick overlaps the diamond.
	boolean angle_equal = false;
	// Where the diamond was when the stick was last checked against it.
	float checkedBallAngle = -1;

	/**
	 * One frame of the stick: it turns, is redrawn, and is checked against the diamond as last
	 * drawn. Once the stick stops overlapping with angle_equal still set, it has passed the diamond
	 * untapped. A diamond that has moved since the last check has not been drawn there yet, so that
	 * frame is not checked. It stops by itself while the prompt shows.
	 */
	Runnable stickRunnable = new Runnable() {
		@Override
		public void run() {
			if (upperView == null || tapVisible)
				return;
			float angle = upperView.stick_angle + upperView.direction * upperView.angle_increment_constant * upperView.level_speed_multiplier;
			upperView.stick_angle = (angle + 360) % 360;
			upperView.invalidate();
			if (upperView.ball_angle != checkedBallAngle) {
				checkedBallAngle = upperView.ball_angle;
				angle_equal = false;
			} else if (upperView.isOverlapping()) {
				angle_equal = true;
			} else if (angle_equal) {
				upperView.playerOut();
				return;
			}
			handle.postDelayed(stickRunnable, 16);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		papa = new RelativeLayout(this);
		papa.setBackgroundColor(Color.WHITE);
		setContentView(papa);

		lowerView = new CustomLowerImageView(this);
		upperView = new CustomUpperImageView(this);
		upperView.modeType = mode(getIntent());

		text = label(screenWidth / 12f, Color.argb(255, 33, 150, 247));
		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) text.getLayoutParams();
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.topMargin = screenHeight / 12;
		balls_left = label(screenWidth / 6f, Color.argb(255, 250, 197, 39));
		((RelativeLayout.LayoutParams) balls_left.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
		tap = label(screenWidth / 10f, Color.argb(255, 33, 150, 247));
		tap.setText("Tap");
		RelativeLayout.LayoutParams tapParams = (RelativeLayout.LayoutParams) tap.getLayoutParams();
		tapParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tapParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tapParams.bottomMargin = screenHeight / 8;

		upperView.init(screenWidth, screenHeight, this, lowerView, level);
		if (upperView.modeType.equalsIgnoreCase("endless")) {
			text.setText("ENDLESS");
			balls_left.setText("0");
		} else
			text.setText("LEVEL : " + level);

		RelativeLayout.LayoutParams full = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		papa.addView(lowerView, full);
		papa.addView(balls_left);
		papa.addView(text);
		papa.addView(tap);
		papa.addView(upperView, new RelativeLayout.LayoutParams(full));
	}

	/** The mode that the intent asks for: "levels" when it names none. */
	static String mode(Intent intent) {
		String mode = intent.getStringExtra(EXTRA_MODE);
		return mode == null ? "levels" : mode;
	}

	TextView label(float textSizePx, int color) {
		TextView label = new TextView(this);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		label.setTextColor(color);
		label.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		return label;
	}

	/**
	 * Moves the ring, its count and the upper view to the vertical offset toY. When the move ends
	 * with the prompt hidden, the stick starts turning.
	 */
	void animateRing(float toY, long duration) {
		inAnimation = true;
		lowerView.animate().translationY(toY).setDuration(duration);
		balls_left.animate().translationY(toY).setDuration(duration);
		upperView.animate().translationY(toY).setDuration(duration).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				inAnimation = false;
				if (!tapVisible) {
					handle.removeCallbacks(stickRunnable);
					handle.postDelayed(stickRunnable, 16);
				}
			}
		});
	}

	void alphaAnimateRing(float alpha, long duration) {
		lowerView.animate().alpha(alpha).setDuration(duration);
		balls_left.animate().alpha(alpha).setDuration(duration);
		upperView.animate().alpha(alpha).setDuration(duration).setListener(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (upperView != null)
			upperView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (upperView != null)
			upperView.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handle.removeCallbacks(stickRunnable);
		if (upperView != null)
			upperView.release();
		upperView = null;
	}
}
