/*
 * Runs the pong game: two rows of three colored paddles slide sideways near one third and two
 * thirds of the screen height, while a colored ball moves vertically along the center line between
 * them. Each onDraw, driven by the activity's 16 ms loop, steps every BallsRow, then steps the
 * ball in updateBall and checks whether the ball has left the band between the rows. A bounce
 * needs the paddle at the center column to share the ball's color. It recolors the ball, raises
 * the score and speeds up play at set scores. Taps start the loop or reverse both rows, and a miss
 * ends the game in playerOut.
 */
package com.game.pong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.games.threeinone.StaticVariablesGames;
import com.him.devv.camera.effects.R;

import java.util.ArrayList;
import java.util.Random;

public class PinkPongUpperView extends ImageView
{
	Paint paint;
	ArrayList<BallsRow>ballsRow;
	/**
	 * Lane bounds set in init: x1, x2 and x3 are one third, one half and two thirds of the width,
	 * and y1 and y2 are one third and two thirds of the height. The ball moves along x2.
	 */
	float x1,x2,y1,y2,x3;
	int screenWidth;
	int screenHeight;
	Paint paintBall;
	float ball_cx,ball_cy;
	float ball_radius;
	int ball_direction;
	int ball_color;
	GameActivityPong activity;
	/**
	 * Raw bounce count. The label shows it multiplied by
	 * StaticVariablesGames.pong_ScoreMultiplier, while the game-over screen receives it unscaled.
	 */
	int score=0;
	MediaPlayer tapPlayer;
	float y_distance;
	int speed_change_score1=15;
	int speed_change_score2=25;
	int speed_change_score3=30;
	int speed_change_score4=34;
	int speed_change_score5=38;
	/**
	 * These colors share their RGB values with the paddle colors but use alpha 150. Hit tests
	 * compare only red, green and blue, so the difference in alpha does not matter.
	 */
	int[]ball_colors={Color.argb(150, 255, 65, 132),Color.argb(150, 33, 247, 194),Color.argb(150, 33, 150, 247)};
	/**
	 * Divides the ball's per-frame step, so lowering it speeds up the ball. Each row's speed is
	 * kept at 0.75 times this value, which matches BallsRow's default of 0.75*1.2.
	 */
	float ball_speed=1.2f;
	//tint filters for the left, middle and right paddle bitmaps
	LightingColorFilter cf_left;
	LightingColorFilter cf_mid;
	LightingColorFilter cf_right;
	
	//paddle bitmaps
	Bitmap left,mid,right;
	public PinkPongUpperView(Context context) 
	{
		super(context);
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paintBall=new Paint();
		paintBall.setAntiAlias(true);
		paintBall.setDither(true);
		cf_left=new LightingColorFilter(ball_colors[0], 0);
		cf_mid=new LightingColorFilter(ball_colors[1], 0);
		cf_right=new LightingColorFilter(ball_colors[2], 0);
		tapPlayer=MediaPlayer.create(getContext(), R.raw.tap_pong);
	
	}
	public void init(int w,int h,GameActivityPong a)
	{
			screenWidth=w;
			screenHeight=h;
			this.activity=a;
			ballsRow=new ArrayList<BallsRow>();
			// Example for a 1080x1920 screen: little_radius ≈ 39.3, x1=360, x2=540, x3=720, y1=640
			// and y2=1280. Row 0 starts with its right paddle at x2 and moves left; row 1 starts
			// with its left paddle at x2 and moves right.
			float little_radius=w/27.5f;
			x1=w/3f;
			x2=w/2f;
			x3=2*w/3f;
			y1=h/3f;
		    y2=(2*h)/3f;
			BallsRow temp1=new BallsRow(new float[]{x1+little_radius,x1+little_radius+((x2-x1-little_radius)/2),x2}, y1+little_radius, new int[]{Color.argb(255, 255, 65, 132),Color.argb(255, 33, 247, 194),Color.argb(255, 33, 150, 247)},little_radius, -1, x1, x2, x3, y1, y2);
			BallsRow temp2=new BallsRow(new float[]{x2,x2+((x3-little_radius-x2)/2),x3-little_radius}, y2-little_radius, new int[]{Color.argb(255, 255, 65, 132),Color.argb(255, 33, 247, 194),Color.argb(255, 33, 150, 247)}, little_radius, 1, x1, x2, x3, y1, y2);
			 left=BitmapFactory.decodeResource(getResources(),R.drawable.left);
			 mid=BitmapFactory.decodeResource(getResources(),R.drawable.mid);
			  right=BitmapFactory.decodeResource(getResources(),R.drawable.right);
			  // Each bitmap is scaled to 2r by r, so onDraw centers it on a paddle by offsetting
			  // it r to the left and r/2 up.
			  left=Bitmap.createScaledBitmap(left,(int)(2*little_radius),(int)(little_radius), true);
			 mid=Bitmap.createScaledBitmap(mid,(int)(2*little_radius),(int)(little_radius), true);
			 right=Bitmap.createScaledBitmap(right,(int)(2*little_radius),(int)(little_radius), true);
			ballsRow.add(temp1);
			ballsRow.add(temp2);
			invalidate();
			Random r=new Random();
			// nextInt(10000)%2 gives 0 or 1, so the first ball takes one of the first two colors
			// only; later recolors use %3.
			int x=r.nextInt(10000)%2;
			ball_cx=x2;
			ball_cy=h/2f;
			ball_radius=(2.0f*little_radius)/3.0f;
			ball_direction=1;
			ball_color=ball_colors[x];
			// Vertical travel per crossing is y2-y1 plus one ball diameter, for example 640+2*26.2
			// ≈ 692 px on the example screen.
			y_distance=y2-y1+(2.0f*ball_radius);
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.WHITE);
		if(ballsRow==null)
		{
			return;
		}
		else
		{
			for(int i=0;i<ballsRow.size();i++)
			{
				// The rows are stepped before they are drawn, so every redraw also advances the
				// game, including redraws that come from outside the 16 ms loop.
				ballsRow.get(i).update();
				for(int j=0;j<ballsRow.get(i).cx.length;j++)
				{
					paint.setColor(ballsRow.get(i).colors[j]);
					
					float tempx=ballsRow.get(i).cx[j]-ballsRow.get(i).radius;
					float tempy=ballsRow.get(i).cy-ballsRow.get(i).radius/2;
					if(j==0)
					{
					paint.setColorFilter(cf_left);
					canvas.drawBitmap(left,tempx,tempy,paint);
					}
					else if(j==1)
					{
						paint.setColorFilter(cf_mid); 		
						canvas.drawBitmap(mid,tempx,tempy,paint);
					}
					else if(j==2)
					{
						paint.setColorFilter(cf_right);
						canvas.drawBitmap(right,tempx,tempy,paint);
					}
				}
			}
			paintBall.setColor(ball_color);
			updateBall();
			canvas.drawCircle(ball_cx, ball_cy, ball_radius, paintBall);
			// This check runs after updateBall, so it sees the position after any bounce. The ball
			// is out once its center is past y2-ball_radius/2 or above y1+ball_radius/2.
			if(ball_cy+(ball_radius/2)>y2||ball_cy-(ball_radius/2)<y1)
			{
				playerOut();
			}
		}
		
	}
	public void updateBall()
	{
		if(ballsRow==null)
		{
			return;
		}
		// The step is y_distance/ball_speed/62.5. With 692 px and ball_speed 1.2 that is about 9.2
		// px per frame, so one crossing takes about 75 frames, or 1.2 s at 16 ms.
		float y_delta=y_distance;
		y_delta=y_delta/ball_speed;
		y_delta=y_delta/62.5f;
		ball_cy+=ball_direction*y_delta;
		if(ball_direction==1)
		{
			// Hits are tested only while the ball is inside a band around the lower row; on the
			// example screen l=(int)(1280-39.3-26.2)=1214 and u=1306.
			int l=(int) (y2-ballsRow.get(0).radius-ball_radius);
			int u=(int) (y2+ball_radius);
			if(ball_cy>l&&ball_cy<u)
			{
				int i=1;
				for(int j=0;j<ballsRow.get(i).cx.length;j++)
				{
					int color=ballsRow.get(i).colors[j];
					// Only a paddle whose center lies within one paddle radius of x2, the ball's
					// column, can send the ball back.
					if(Math.abs(ballsRow.get(i).cx[j]-x2)<ballsRow.get(i).radius)
					{
						if(Color.red(ball_color)==Color.red(color)&&Color.blue(ball_color)==Color.blue(color)&&Color.green(ball_color)==Color.green(color))
						{
							ball_direction=-ball_direction;
							tapPlayer.start();
							Random r=new Random();
							int index=r.nextInt(10000)%3;
							ball_color=ball_colors[index];
							score++;
							// At 15, 25, 30, 34 and 38 bounces, ball_speed drops to 1.0, 0.9,
							// 0.85, 0.8 and 0.75, and each row's speed follows at 0.75 times that
							// value. For example, at 15 the ball's step grows from y_distance/75
							// to y_distance/62.5.
							if(score==speed_change_score1)
							{
								ball_speed=1.0f;
								for(int t2=0;t2<ballsRow.size();t2++)
					    		{
									ballsRow.get(t2).speed=0.75f*ball_speed;
					    		}
							}
							else if(score==speed_change_score2)
							{
								ball_speed=0.9f;
								for(int t2=0;t2<ballsRow.size();t2++)
					    		{
									ballsRow.get(t2).speed=0.75f*ball_speed;
					    		}
							}
							else if(score==speed_change_score3)
							{
								ball_speed=0.85f;
								for(int t2=0;t2<ballsRow.size();t2++)
					    		{
									ballsRow.get(t2).speed=0.75f*ball_speed;
					    		}
							}
							else if(score==speed_change_score4)
							{
								ball_speed=0.80f;
								for(int t2=0;t2<ballsRow.size();t2++)
					    		{
									ballsRow.get(t2).speed=0.75f*ball_speed;
					    		}
							}
							else if(score==speed_change_score5)
							{
								ball_speed=0.75f;
								for(int t2=0;t2<ballsRow.size();t2++)
					    		{
									ballsRow.get(t2).speed=0.75f*ball_speed;
					    		}
							}
							if(activity!=null)
							{
								activity.score_TextView.setText(String.valueOf(score*StaticVariablesGames.pong_ScoreMultiplier));
							}
						}

					}
				}
			}
		}
		else
		{
			int l=(int) (y1-ball_radius);
			int u=(int) (y1+ballsRow.get(0).radius+ball_radius);
			if(ball_cy>l&&ball_cy<u)
			{
				int i=0;
				for(int j=0;j<ballsRow.get(i).cx.length;j++)
				{
					int color=ballsRow.get(i).colors[j];
					if(Math.abs(ballsRow.get(i).cx[j]-x2)<ballsRow.get(i).radius)
					{
						if(Color.red(ball_color)==Color.red(color)&&Color.blue(ball_color)==Color.blue(color)&&Color.green(ball_color)==Color.green(color))
						{
							ball_direction=-ball_direction;
							tapPlayer.start();
							Random r=new Random();
							int index=r.nextInt(10000)%3;
							ball_color=ball_colors[index];
							score++;
							if(score==speed_change_score1)
							{
								ball_speed=1.0f;
								for(int t2=0;t2<ballsRow.size();t2++)
					    		{
									ballsRow.get(t2).speed=0.75f*ball_speed;
					    		}
							}
							else if(score==speed_change_score2)
							{
								ball_speed=0.9f;
								for(int t2=0;t2<ballsRow.size();t2++)
					    		{
									ballsRow.get(t2).speed=0.75f*ball_speed;
					    		}
							}
							else if(score==speed_change_score3)
							{
								ball_speed=0.85f;
								for(int t2=0;t2<ballsRow.size();t2++)
					    		{
									ballsRow.get(t2).speed=0.75f*ball_speed;
					    		}
							}
							else if(score==speed_change_score4)
							{
								ball_speed=0.80f;
								for(int t2=0;t2<ballsRow.size();t2++)
					    		{
									ballsRow.get(t2).speed=0.75f*ball_speed;
					    		}
							}
							else if(score==speed_change_score5)
							{
								ball_speed=0.75f;
								for(int t2=0;t2<ballsRow.size();t2++)
					    		{
									ballsRow.get(t2).speed=0.75f*ball_speed;
					    		}
							}
							if(activity!=null)
							{
							activity.score_TextView.setText(String.valueOf(score*StaticVariablesGames.pong_ScoreMultiplier));
							}
						
						}

					}
				}
			}
		}
		
	}
	Runnable playerOutRunnable=new Runnable() {
		
		@Override
		public void run() {
			if(activity!=null)
			{
				Intent i=new Intent(activity,PlayerOutActivityPong.class);
				i.putExtra("score", score);
				activity.startActivity(i);
				activity.finish();
			}
		}
	};
	/**
	 * Stops the redraw loop, shows Game Over in the Tap label and frees the sound. After 1000 ms
	 * it opens the game-over screen with the raw score and finishes the activity.
	 */
	public void playerOut()
	{
		if(activity!=null)
		{
			activity.handle.removeCallbacks(activity.ballRunnable);
			activity.Tap.setText("Game Over");
			activity.Tap.setTextColor(Color.argb(255, 255, 65, 132));
			activity.Tap.setVisibility(View.VISIBLE);
		}
		if(tapPlayer!=null)
		{
			tapPlayer.release();
			tapPlayer=null;
		}
		Handler handle=new Handler();
		handle.postDelayed(playerOutRunnable, 1000);
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		final int action = event.getAction();
		 switch (action & MotionEvent.ACTION_MASK)
		 {
		 	case MotionEvent.ACTION_DOWN: 
		 	{
		 		if(activity!=null)
	 			{
		 			// The first down event while paused starts the 16 ms loop; later down events
		 			// reverse every row, sending the paddles the other way.
		 			if(activity.isPaused)
		 			{
		 				activity.handle.postDelayed(activity.ballRunnable, 16);
		 				activity.isPaused=false;
		 				activity.Tap.setVisibility(INVISIBLE);
		 			}
	 				else
	 				{
		 		 		for(int i=0;i<ballsRow.size();i++)
		 		 		{
		 		 			ballsRow.get(i).direction=-ballsRow.get(i).direction;
		 		 		}
	 				}
	 			}
		 		break;
		 	}
		 }
		 return true;
	}
	public void release()
	{
		// Clearing ballsRow makes onDraw paint only white and makes updateBall return early.
		// Clearing activity stops touches and game over from reaching the destroyed activity.
		activity=null;
		ballsRow=null;
		ball_colors=null;
	}


		
	
	
}
