/*
 * Runs one round of a falling-objects game on a custom ImageView. init sizes the basket and daddy
 * bitmaps, loads the object and bomb bitmaps and stacks DaddyRows above the screen. While the
 * round runs, each onDraw call moves every row down by a speed-dependent step, draws it, and
 * switches between normal and god mode by score. Dragging a finger moves the basket sideways, and
 * a tap on a paused game restarts objectsRunnable and the music. When a row's update returns a
 * bitmap the round ends: playerOut freezes the frame, flashes that bitmap, stops the music and, a
 * second later, opens DaddyPlayerOutActivity; release frees bitmaps, rows and players.
 */
package com.solderio.game.daddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.him.devv.camera.effects.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class DaddyUpperView extends ImageView
{
	DaddyGameActivity activity;
	LinkedList<DaddyRows> rows;
	Bitmap basket, baap;
	float screenWidth, screenHeight;
	int level = 1;
	int score = 0, highestScore = 0;
	int god_mode_score=0;
	int god_mode_modulus=30;
	int god_mode_end_modulus=30;
	/**
	 * Negative value that god_mode_score is reset to when god mode ends; it is
	 * DaddyRows.visible_rows truncated to int.
	 */
	int transition_rebate = (int) DaddyRows.visible_rows;
	String mode_single = "single";
	String mode_double = "double";
	String mode_triple = "triple";
	String mode_firstTime = "firstTime";
	String mode_god = "god";
	/**
	 * init replaces this with a mode chosen from the stored highest score, and onDraw switches
	 * between it and mode_god.
	 */
	String mode = mode_triple;
	float cx_basket, cy_basket;
	/**
	 * Not a velocity: onDraw divides by 62.5 × speed, so a larger value makes rows fall more
	 * slowly.
	 */
	float speed = 3;
	float god_mode_speed = 1.75f;
	/**
	 * Gap between rows, as a percentage of screen height; god mode uses 1.25 times it.
	 */
	float distance_between_rows = 5;
	float height_basket_from_base = 10; // in %
	float objectVSbomb = 1.5f;
	ArrayList<Bitmap> objects, bombs;
	int probability_triple = 20, probability_double = 30, probability_god = 50;
	public float how_much_inside = 50;
	boolean marGaya = false;
	Bitmap marGayaBitmap = null;
	ImageView marGayaIv;
	float marGayaCx = 0, marGayaCy = 0;

	/**
	 * Ascending score thresholds; speeds and god_mode_speeds are read in parallel with it, and
	 * init may replace those two tables.
	 */
	int scores[] = { 0, 10, 30, 60, 90 };
	float speeds[] = { 2.5f, 2f, 1.75f, 1.5f, 1.25f };
	float god_mode_speeds[] = { 2f, 1.75f, 1.5f, 1.25f, 1f };

	public DaddyUpperView(Context context)
	{
		super(context);	

		// paint is a field initializer, which runs right after super(), so it is already non-null
		// here even though it is declared further down.
		paint.setAntiAlias(true);

		paint.setDither(true);

		paint.setFilterBitmap(true);// this makes scaled bitmaps look much better

		SharedPreferences mainSharedPref = context.getSharedPreferences(DaddyStaticVariables.sharedPrefName, Context.MODE_PRIVATE);
		boolean playBackgroundMusic = mainSharedPref.getBoolean(DaddyStaticVariables.musicPreference, true);
		// With music off, both players stay null, and every later use checks for null.
		if(playBackgroundMusic)
		{
			backgroundMusicNormalMode = MediaPlayer.create(getContext(), R.raw.jamaica);
			backgroundMusicGodMode = MediaPlayer.create(getContext(), R.raw.calypso);
			backgroundMusicNormalMode.setLooping(true);
			backgroundMusicGodMode.setLooping(true);
		}

	}

	MediaPlayer backgroundMusicNormalMode;

	MediaPlayer backgroundMusicGodMode;

	public void init(float width, float height, int level, DaddyGameActivity activity_from)
	{
		// Basket width is one column cell minus padding on both sides, enlarged by 1.25: a 200 px
		// cell with 10% padding gives 200 − 2×20 = 160, then 200 px. cx then centers the basket
		// horizontally.
		float cellWidth = width / DaddyRows.visible_columns;
		float cellWithPROPER;
		float paddingPercentageWidth = DaddyRows.paddingPercentageWidth;
		float paddingWidth = (paddingPercentageWidth / 100f) * cellWidth;
		cellWithPROPER = cellWidth - 2 * paddingWidth;
		cellWithPROPER *= 1.25f;
		float cx = width / 2 - cellWithPROPER / 2;

		cx_basket = cx;
		this.screenWidth = width;
		this.screenHeight = height;
		this.level = level;
		SharedPreferences pref = activity_from.getSharedPreferences(DaddyStaticVariables.PREF_FILE, Context.MODE_PRIVATE);
		pref.getInt(DaddyStaticVariables.how_many_times_player_out_activity, 0);
		highestScore = pref.getInt(DaddyStaticVariables.Highest_Score, 0);
		this.activity = activity_from;

		String path = getContext().getFilesDir().getAbsolutePath() + "/basket.png";
		Bitmap b = BitmapFactory.decodeFile(path);
		float basket_width = cellWithPROPER;

		float basket_height = (b.getHeight() * basket_width) / (b.getWidth() * 1f);
		// Puts the basket's bottom one pixel above the point 10% up from the bottom: with height
		// 1000 and a 120 px basket, cy_basket = 900 − 120 − 1 = 779.
		cy_basket = ((100 - height_basket_from_base) * height) / 100;
		cy_basket = cy_basket - basket_height - 1;

		basket = Bitmap.createScaledBitmap(b, (int) basket_width, (int) basket_height, true);
		// createScaledBitmap can return the source itself when the size is unchanged, so the
		// source is recycled only when a new bitmap was made; otherwise basket would be recycled
		// too.
		if (basket.getWidth() != b.getWidth() || basket.getHeight() != b.getHeight())
		{
			b.recycle();
		}

		BitmapsForLevels bfl = new BitmapsForLevels();
		objects = bfl.returnBitmaps(level, getContext(), width, height);

		bombs = bfl.returnBombBitmaps(level, getContext(), width, height);
		rows = new LinkedList<DaddyRows>();
		for (int i = 0; i < DaddyRows.visible_rows; i++)
		{
			DaddyRows row = new DaddyRows(width, height, objects, bombs, objectVSbomb, mode_firstTime,distance_between_rows, probability_triple, probability_double, probability_god);
			row.replacePreviousObjects(rows, i, this);
			// Stacks rows above the screen, each one band plus one gap higher than the last: row 0
			// starts at −(height/visible_rows) − cy1, and row 1 at twice that.
			row.cy = (-i - 1) * (height / DaddyRows.visible_rows) - (i + 1) * row.cy1;
			rows.add(row);
		}
		// A best of 36 or more keeps triple mode and the default tables. Under 15 gives single
		// mode with larger, slower speed values. Anything between gives double mode, with only the
		// god-mode table changed.
		if (highestScore >= 36)
			mode = mode_triple;
		else if (highestScore < 15)
		{
			mode = mode_single;
			float s[] = { 3.5f, 3f, 2.5f, 2f, 1.75f };
			speeds = s;
			float g[]={2.5f, 2.5f, 2.5f, 2f, 1.5f};
			god_mode_speeds=g;
		}
		else
		{
			mode = mode_double;
			float g[]={2f, 2f, 2f, 1.5f, 1.25f};
			god_mode_speeds=g;
		}
		// Daddy is 1.5 times as tall as the strip below the basket top, and its width keeps the
		// image's aspect ratio.
		float baap_emaxheight = height - cy_basket;
		baap_emaxheight *= 1.50f;
		b = BitmapFactory.decodeFile(getContext().getFilesDir().getAbsolutePath() + "/daddy.png");
		float baap_emaxwidth = (b.getWidth() * baap_emaxheight) / (b.getHeight() * 1f);
		baap = Bitmap.createScaledBitmap(b, (int) baap_emaxwidth, (int) baap_emaxheight, true);
		if (baap.getWidth() != b.getWidth() || baap.getHeight() != b.getHeight())
		{
			b.recycle();
		}

	}

	/**
	 * Picks the god_mode_speeds entry for the highest threshold in scores that score has reached.
	 * It falls back to 10 when the two tables differ in length, and does nothing while activity is
	 * null.
	 */
	void updateGodSpeed()
	{
		if(god_mode_speeds.length == scores.length)
		{
			if (god_mode_speeds.length>0 && activity != null)
			{
				for (int i = 0; i < scores.length; i++)
				{
					if (score >= scores[i])
						god_mode_speed = god_mode_speeds[i];
				}
			}
		}
		else 
			god_mode_speed = 10;
		
	}
	
	/**
	 * Same lookup for speed: with score 45, thresholds 0, 10 and 30 match, so the last match,
	 * speeds[2], wins (1.75 with the default table).
	 */
	void updateSpeed()
	{
		if(speeds.length == scores.length)
		{
			if (speeds.length>0 && activity != null)
			{
				for (int i = 0; i < scores.length; i++)
				{
					if (score >= scores[i])
						speed = speeds[i];
				}
			}
		}
		else 
			speed = 10;
		
	}

	Paint paint = new Paint();

	@Override
	protected void onDraw(Canvas canvas)
	{
		// rows is null before init and after release, so nothing is drawn then.
		if (rows != null)
		{
			if (!marGaya)
			{
				// Daddy is centered under the basket and aligned to the bottom of the screen; it
				// is drawn first so that rows and basket appear over it.
				float baap_cx = cx_basket + basket.getWidth() / 2 - baap.getWidth() / 2;
				float baap_cy= screenHeight-baap.getHeight();
				canvas.drawBitmap(baap, baap_cx, baap_cy, paint);
				for (int j = (rows.size() - 1); j >= 0; j--)
				{
					

					// Per-frame step: with speed 2 the time is 125 frames, so each call moves a
					// row 1/125 of the screen height plus one row band.
					float time_to_complete_screen = 62.5f;
					time_to_complete_screen *= speed;
					float div_time = 1f / time_to_complete_screen;
					float displacement_per_invalidate_call = div_time * 1f * (screenHeight + screenHeight / DaddyRows.visible_rows);

					Bitmap processed_bitmap = rows.get(j).update(displacement_per_invalidate_call, basket, cx_basket,cy_basket, this, mode, rows, j);
					// A non-null bitmap marks the round as lost; the loop still finishes, so every
					// row is drawn this frame.
					if (processed_bitmap != null)// game over
					{
						marGaya = true;
						marGayaBitmap = processed_bitmap;
					}
					// bitmaps, isBomb and cx are parallel per-slot lists; each bitmaps entry
					// indexes bombs or objects, depending on isBomb.
					for (int i = 0; i < rows.get(j).bitmaps.size(); i++)
					{
						if (rows.get(j).isBomb.get(i))
							canvas.drawBitmap(bombs.get(rows.get(j).bitmaps.get(i)), rows.get(j).cx.get(i),rows.get(j).cy, paint);
						else
							canvas.drawBitmap(objects.get(rows.get(j).bitmaps.get(i)), rows.get(j).cx.get(i),rows.get(j).cy, paint);
					}

				}
				// God mode starts whenever score is a positive multiple of god_mode_modulus (30,
				// 60, ...) outside god mode, and every row gap widens by 1.25: with height 1000
				// the gap goes from 50 px to 62.5 px.
				if (!mode.equals(mode_god) && score > 0 && score % god_mode_modulus == 0)
				{
					mode = mode_god;
					updateGodSpeed();
					for (int j = rows.size() - 1; j >= 0; j--)
						rows.get(j).cy1 = (screenHeight * distance_between_rows*1.25f) / 100f;

				}
				else if (god_mode_score > 0 && god_mode_score % god_mode_end_modulus == 0)
				{
					// God mode ends when god_mode_score reaches a positive multiple of
					// god_mode_end_modulus. Setting god_mode_score to -transition_rebate keeps
					// this branch from firing again at once and holds off updateSpeed below.
					mode = mode_triple;
					god_mode_score = -transition_rebate;
					for (int j = rows.size() - 1; j >= 0; j--)
						rows.get(j).cy1 = (screenHeight * distance_between_rows) / 100f;

				}

				// The basket is drawn after the rows so it stays on top.
				canvas.drawBitmap(basket, cx_basket, cy_basket, paint);
				// playerOut runs once this frame is fully drawn; returning skips the speed update.
				if (marGaya)
				{
					playerOut();
					return;
				}
				// Outside god mode, speed follows score only once god_mode_score is back at -1 or
				// above, so after god mode the earlier speed is kept for a while.
				if (!mode.equals(mode_god) && god_mode_score >= -1)
				{
					updateSpeed();

				}
			}
			else
				// for marGaya
			{
				// Frozen frame after the loss: rows are drawn where they stopped, and no update is
				// called.
				float baap_cx = cx_basket + basket.getWidth() / 2 - baap.getWidth() / 2;
				float baap_cy= screenHeight-baap.getHeight();
				canvas.drawBitmap(baap, baap_cx, baap_cy, paint);
				for (int j = (rows.size() - 1); j >= 0; j--)
				{
					for (int i = 0; i < rows.get(j).bitmaps.size(); i++)
					{
						if (rows.get(j).isBomb.get(i))
						{
							// A bomb is drawn unless both its x and its y are within 1 px of
							// the caught position, that is, unless it is the caught one.
							if (!(Math.abs(rows.get(j).cx.get(i) - marGayaCx) <= 1)
									|| !(Math.abs(rows.get(j).cy - marGayaCy) <= 1))
								canvas.drawBitmap(bombs.get(rows.get(j).bitmaps.get(i)),rows.get(j).cx.get(i), rows.get(j).cy, paint);

						}
						else
						{
							// An object within 1 px of the caught position is drawn as the basket
							// instead.
							if (Math.abs(rows.get(j).cx.get(i) - marGayaCx) <= 1
									&& Math.abs(rows.get(j).cy - marGayaCy) <= 1)
							{
								canvas.drawBitmap(basket, cx_basket, cy_basket, paint);
							}
							else
								canvas.drawBitmap(objects.get(rows.get(j).bitmaps.get(i)), rows.get(j).cx.get(i),rows.get(j).cy, paint);
						}

					}

				}
			}

		}

	}// onDraw()

	public void playerOut()
	{
		if (marGayaBitmap != null && activity != null)
		{
			invalidate();
			marGayaIv = new ImageView(activity);
			marGayaIv.setImageBitmap(marGayaBitmap);
			// Fixed id 13092 lets playerOutRunnable find and remove this overlay.
			marGayaIv.setId(13092);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(marGayaBitmap.getWidth(),
					marGayaBitmap.getHeight());
			lp.topMargin = (int) marGayaCy;
			lp.leftMargin = (int) marGayaCx;
			marGayaIv.setLayoutParams(lp);
			activity.papa.addView(marGayaIv);
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha);
			// A 300 ms fade repeated 3 times in reverse makes four runs, 1.2 s in all, so the 1000
			// ms runnable below fires during the last run.
			anim.setDuration(300);
			anim.setRepeatCount(3);
			anim.setRepeatMode(Animation.REVERSE);
			marGayaIv.startAnimation(anim);

		}

		if (activity != null)
			activity.handle.removeCallbacks(activity.objectsRunnable);
		
		// Players are released and set to null, so the null checks in onTouchEvent keep a later
		// tap from restarting them.
		if(backgroundMusicNormalMode != null)
		{
			if(backgroundMusicNormalMode.isPlaying())
				backgroundMusicNormalMode.stop();
			
			backgroundMusicNormalMode.release();
			backgroundMusicNormalMode = null;
		}
		
		if(backgroundMusicGodMode != null)
		{
			if(backgroundMusicGodMode.isPlaying())
				backgroundMusicGodMode.stop();
			
			backgroundMusicGodMode.release();
			backgroundMusicGodMode = null;
		}
		
		// A new Handler on the current thread's looper delays the results screen by 1000 ms.
		Handler handle = new Handler();
		handle.postDelayed(playerOutRunnable, 1000);

	}
	
	Runnable playerOutRunnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Does nothing if release has run since, because release clears activity.
			if(activity != null)
			{
				Intent i = new Intent(activity, DaddyPlayerOutActivity.class);
				i.putExtra("score", score);
				SharedPreferences pref = activity.getSharedPreferences(DaddyStaticVariables.PREF_FILE, Context.MODE_PRIVATE);
				int how_many_times = pref.getInt(DaddyStaticVariables.how_many_times_player_out_activity, 0);
				
				
				// highestScore is the value read in init and is not updated here, so the superDad
				// test below compares against the old best.
				if(score > highestScore)
				{
					SharedPreferences.Editor edit = pref.edit();
					edit.putInt(DaddyStaticVariables.Highest_Score, score);
					edit.apply();
				}
				
				// superDad is true only for a new best above zero once the stored count exceeds 5;
				// this class reads that count but never writes it.
				if(score > 0 && how_many_times > 5 && score > highestScore)
					i.putExtra("superDad", true);
				else
					i.putExtra("superDad", false);
				
				
				
				// Removes the flashing overlay before leaving, clearing its drawable first.
				if(activity.papa.findViewById(13092) != null && marGayaIv != null)
				{
					marGayaIv.setImageDrawable(null);
					activity.papa.removeView(activity.papa.findViewById(13092));
				}
				activity.startActivity(i);
				activity.finish();
			}
			
		}
	};

	float touch_x = 0, touch_y = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{		
		// Returning false leaves the event unconsumed while the info page is showing.
		if(activity != null && activity.isInfoPageVisible)
			return false;
		
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				touch_x = event.getX();
				// A tap on a paused game posts objectsRunnable after 16 ms, restarts the music for
				// the current mode and hides the hand hint.
				if(activity != null && activity.isPaused)
				{
					activity.handle.postDelayed(activity.objectsRunnable, 16);
					activity.isPaused = false;

					if (mode.equals(mode_god) && backgroundMusicGodMode != null)
					{
						backgroundMusicGodMode.start();
					} 
					else if(backgroundMusicNormalMode != null)
					{
						backgroundMusicNormalMode.start();
					}
					
					activity.handgesture.setVisibility(View.INVISIBLE);
				}

				break;
			case MotionEvent.ACTION_MOVE:
				// The basket moves by the finger's horizontal change since the last event; no
				// bound is applied here.
				float touch_dx = event.getX() - touch_x;
				cx_basket = cx_basket + touch_dx;
				touch_x = event.getX();

				break;
		}

		return true;

	}

	/**
	 * Clears activity so that playerOutRunnable skips its work, releases every row, stops the
	 * players and recycles all bitmaps. Taking index 0 size times empties each list. Afterwards
	 * onDraw draws nothing because rows is null.
	 */
	void release()
	{
		activity = null;
		marGayaBitmap = null;
		if (rows != null)
		{
			int size = rows.size();
			for(int i=0; i<size; i++)
			{
				rows.get(0).release();
				rows.remove(0);
			}

			rows = null;
		}

		if(backgroundMusicNormalMode != null)
		{
			if(backgroundMusicNormalMode.isPlaying())
				backgroundMusicNormalMode.stop();
			
			backgroundMusicNormalMode.release();
			backgroundMusicNormalMode = null;
		}
		
		if(backgroundMusicGodMode != null)
		{
			if(backgroundMusicGodMode.isPlaying())
				backgroundMusicGodMode.stop();
			
			backgroundMusicGodMode.release();
			backgroundMusicGodMode = null;
		}

		if (basket != null)
		{
			basket.recycle();
			basket = null;
		}

		if (baap != null)
		{
			baap.recycle();
			baap = null;
		}

		if (objects != null)
		{
			int size = objects.size();
			for(int i=0; i<size; i++)
			{
				objects.get(0).recycle();
				objects.remove(0);
			}

			objects = null;
		}
		if (bombs != null)
		{
			int size = bombs.size();
			for(int i=0; i<size; i++)
			{
				bombs.get(0).recycle();
				bombs.remove(0);
			}
			bombs = null;
		}
		
		scores=null;
		
		speeds=null;
		god_mode_speeds=null;

	}

}
