/*
 * Runs a falling-tiles tapping game on a custom-drawn view. init builds five rows of tiles, onDraw
 * advances every row each frame and paints tiles, bombs and a colour-cycling background, and
 * onTouchEvent tests taps against the drawn tiles. A tap on a visible tile without a bomb hides it
 * and adds a point, and every fourth point lowers the speed passed to the rows. Any other tap, or
 * a row reporting a miss from update, calls playerOut, which stops the activity's tile runnable
 * and the music and opens the score screen one second later. The bitmaps are owned here and freed
 * by release.
 */
package com.game.tiles;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.him.devv.camera.effects.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class BlackTilesUpperView extends ImageView{

	/**
	 * These mode names are compared with equals against mode; bombs are drawn and refuse hits only
	 * in bomb and mix modes.
	 */
	static String mode_arcade				 = "arcade";
	static String mode_bomb				 = "bomb";
	static String mode_double				= "double";
	static String mode_unstable			 = "unstable";
	static String mode_mix                 = "mix";
	
	/**
	 * Holds the five rows created in init; the draw and touch loops index rows 0 to 4 directly.
	 */
	LinkedList<TilesRowAdvance> tilesRow;
	
	/**
	 * Once true, onTouchEvent ignores further taps and onDraw paints the red marker at
	 * x_player_out, y_player_out.
	 */
	boolean isPlayerOut;
	float x_player_out;
	float y_player_out;
	
	Paint tilePaint;
	Paint bombPaint;
	Bitmap bomb;
	
	float screenWidth;
	float screenHeight;
	
	int tileColor;
	int bombColor;
	int bg_color;
	
	GameActivityTiles activity;
	
	
	String mode;
	
	int tileAlpha;
	
	/**
	 * speed_val is speed_constant scaled by speed_percentage; at 98.95 percent, 1.5 * 98.95 / 100
	 * gives about 1.484.
	 */
	float speed_constant;
	float speed_val;
	float speed_percentage;
	
	MediaPlayer audioPlayer;
	
	
	// gradient
	ArrayList<Bitmap>gd_bitmap_tile_array;
	ArrayList<Bitmap>gd_bitmap_background_array;

	/**
	 * Nine pairs of tile colour and background colour; the gradient bitmaps blend each pair into
	 * the next.
	 */
	int [][] color_vals;
	/**
	 * color_transition_score counts points toward the next colour change; color_transition_index
	 * starts at -1 so black tiles on white stay until the first change.
	 */
	int color_transition_score;
	int color_transition_index;
	
	public BlackTilesUpperView(Context context) {
		super(context);
	
	isPlayerOut 			 = false;
	x_player_out 			 = 0;
	y_player_out 			 = 0;
	
	mode = mode_mix;
	
	tileAlpha = 255;
	speed_constant = 1.5f;
	speed_val = speed_constant;
	speed_percentage = 100;
		
		
	 color_vals = new int [][]{
			 new int[]{Color.argb(255, 0, 0, 0), Color.argb(255, 255, 255, 255)},
			 new int[]{Color.argb(255, 32, 95, 122), Color.argb(255, 223,239,239)},
			 new int[]{Color.argb(255, 23,120,152), Color.argb(255, 203,224,230)},
			 new int[]{Color.argb(255, 120,48,64), Color.argb(255, 241,227,227)},
			 new int[]{Color.argb(255, 166,63,87), Color.argb(255, 225,200,206)},
			 new int[]{Color.argb(255, 30,97,88), Color.argb(255, 219,235,233)},
			 new int[]{Color.argb(255, 65, 176, 162), Color.argb(255, 219,235,233)},
			 new int[]{Color.argb(255, 125, 38, 101), Color.argb(255, 255,243,255)},
			 new int[]{Color.argb(255, 56, 145, 228), Color.argb(255, 203,227,240)}
	};	 
	 
    color_transition_score = 0;
    color_transition_index = -1;
	
		// Needed so onDraw is called and the game is painted.
		this.setWillNotDraw(false);
		tilePaint =  new Paint();
		tilePaint.setAntiAlias(true);
		tilePaint.setStyle(Paint.Style.FILL);
		
		bombPaint = new Paint();
		bombPaint.setAntiAlias(true);
		bombPaint.setFilterBitmap(true);
		
		tilesRow = new LinkedList<TilesRowAdvance>();
		
		tileColor = Color.BLACK;
	    bombColor = Color.RED;
	    bg_color = Color.WHITE;
	    
	    audioPlayer = MediaPlayer.create(getContext(), R.raw.piano_new);
		audioPlayer.setLooping(true);
	    
	    // Builds the gradients before any frame, and the width of 100 makes each colour change
	    // last 100 frames.
	    prepareGradientBitmaps(100);
	    
	}
	
	/**
	 * Must be called before the view draws, since onDraw reads five rows that only this method
	 * creates.
	 */
	public void init(float screenWidth,float screenHeight,GameActivityTiles activity){    
		
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
				
		Bitmap bomb1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bomb);
		// Scales the bomb to 85 percent of a quarter of the screen width; on a 1080 px wide screen
		// that is 229 px square.
		bomb1 = Bitmap.createScaledBitmap(bomb1, (int)((screenWidth/4.0f) * 0.85f), (int)((screenWidth/4.0f)* 0.85f), true);
		bomb = bomb1.copy(Bitmap.Config.ARGB_8888, true); 
		bomb.setHasAlpha(true);
		bomb1.recycle();
		
		
		//filling grid for the first time
		for(int i=0;i<5;i++){
			TilesRowAdvance tr = new TilesRowAdvance (screenWidth, screenHeight, getContext(),speed_constant);
			tr.changeMode(mode);
			// Each row receives the index of the row created just before it; the first row gets 0.
			if(i!=0)
			tr.fillTilesGrid(tilesRow.get(i-1).index,-10,true,true);
			else
			tr.fillTilesGrid(0,-10,true,true);
			// Rows are stacked one row height apart, starting one row above the top edge: row 0
			// sits at minus one row height and row 4 at three row heights.
			tr.cy =  (i-1)*(screenHeight/TilesRowAdvance.division_factor);
			tr.drawBomb = false;
			tilesRow.add(tr);
		}
		
		invalidate();	
		
		// Centres the activity's start view, sized like the bomb, over the first tile of the last
		// row.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)((screenWidth/4.0f) * 0.85f), (int)((screenWidth/4.0f)* 0.85f));
		RectF rect = tilesRow.get(4).tiles.get(0);
		
		
		params.leftMargin = (int)(rect.left + ((rect.width() - bomb.getWidth() ) / 2));
		params.topMargin = (int)((rect.top + tilesRow.get(4).cy) + ((rect.height() - bomb.getHeight() ) / 2));
			
		activity.start.setLayoutParams(params);
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
	
		// change the color
		if(color_transition_score >= 10){
			gd_val = 0; 
			color_transition_index = (color_transition_index +1)%color_vals.length;
		}
		// Samples one pixel column per frame. While the transition runs, color_transition_score is
		// reset every frame, so points scored during it do not count toward the next change. Once
		// gd_val passes the width, the last sampled colours stay.
		if(gd_bitmap_tile_array!=null && gd_bitmap_background_array!=null && color_transition_index >= 0){
			if(gd_val < gd_bitmap_tile_array.get(color_transition_index).getWidth()){
			  tileColor = gd_bitmap_tile_array.get(color_transition_index).getPixel(gd_val, 0);
			  tileAlpha = 255;
			  bg_color = gd_bitmap_background_array.get(color_transition_index).getPixel(gd_val,0);
			  
			  canvas.drawColor(Color.argb(255, Color.red(bg_color), Color.green(bg_color), Color.blue(bg_color)));
    		   gd_val++;
    		   color_transition_score = 0;
			}else {
				canvas.drawColor(Color.argb(255, Color.red(bg_color), Color.green(bg_color), Color.blue(bg_color)));
			}
		} else {
	    canvas.drawColor(Color.argb(255, Color.red(bg_color), Color.green(bg_color), Color.blue(bg_color)));
		}
		
		for(int i=0;i<5;i++){
			
			// val is the row before i with wrap-around, so for i = 0 it is row 4. Row i+1 also
			// wraps, from 4 to 0. update receives both neighbours' index and isDouble and the next
			// row's cy, and its result says whether this row caused a miss.
			int val = (i-1 + tilesRow.size()) % tilesRow.size();
			float cy_of_previous = tilesRow.get((i+1)%tilesRow.size()).cy;
			boolean isPlayerOutLocal = tilesRow.get(i).update(tilesRow.get(val).index,tilesRow.get((i+1)%tilesRow.size()).index,tilesRow.get(val).isDouble,tilesRow.get((i+1)%tilesRow.size()).isDouble,cy_of_previous);
		
			for(int ii=0;ii<tilesRow.get(i).tiles.size();ii++){
				if(tilesRow.get(i).drawTiles.get(ii)){
					RectF rect = tilesRow.get(i).tiles.get(ii);
					
					tilePaint.setColor(tileColor);
					tilePaint.setAlpha(tileAlpha);
					
					// Tile rectangles are kept relative to their row, so the row's cy is added to
					// place them on screen.
					canvas.drawRect(rect.left,rect.top+tilesRow.get(i).cy,rect.right,rect.bottom+ tilesRow.get(i).cy, tilePaint);	
					
					if( (mode.equals(mode_bomb) || mode.equals(mode_mix)) && tilesRow.get(i).drawBomb){
						canvas.drawBitmap(bomb, rect.left + ((rect.width()-bomb.getWidth())/2), rect.top+tilesRow.get(i).cy + ((rect.height()-bomb.getHeight())/2), bombPaint);
						// A row that still shows a bomb tile does not end the game, even when
						// update reported a miss.
						isPlayerOutLocal = false;
					}
				}
			}	
			if(isPlayerOutLocal){
				playerOut();
				// Moves the red marker off-screen, so a miss from scrolling shows no marker.
				x_player_out = -10000;
				y_player_out = -10000;
			}
		}
		
		
		if(isPlayerOut){
			tilePaint.setColor(Color.RED);
			// The marker is one column wide and one row high.
			int valx = (int)(screenWidth/TilesRowAdvance.division_factor);
			int valy = (int)(screenHeight/TilesRowAdvance.division_factor);
			canvas.drawRect(x_player_out,y_player_out,x_player_out + valx,y_player_out + valy, tilePaint);	
		}
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch(event.getAction()&MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			if(!isPlayerOut){
				
				// The first tap after a pause restarts the tile runnable and hides the start view.
				if(activity!=null && activity.isPaused){
					activity.handle.postDelayed(activity.tilesRunnable, GameActivityTiles.runnable_delayed_time);
					activity.isPaused=false;
					activity.start.setVisibility(View.GONE);
					activity.start.setEnabled(false);
				}
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			// Starts as a miss and is cleared by any hit, so a tap on empty space or on a bomb
			// tile ends the game.
			boolean playerOut = true;
			
			for(int i=0;i<5;i++){
			for(int ii=0;ii<tilesRow.get(i).tiles.size();ii++){
				RectF rect = tilesRow.get(i).tiles.get(ii);
				
				// Strict comparisons, so a touch exactly on a tile edge does not count as a hit. A
				// tile that was already tapped is no longer drawn and is no hit either.
				if(tilesRow.get(i).drawTiles.get(ii) && x>rect.left && x<rect.right && y>tilesRow.get(i).cy && y<(tilesRow.get(i).cy + rect.bottom) ){
					
				// a tile carrying a bomb does not count as a hit
				if(!((mode.equals(mode_bomb) || mode.equals(mode_mix)) && tilesRow.get(i).drawBomb)){
					tilesRow.get(i).drawTiles.set(ii, false);
					playerOut = false;
				}
				}
			}	
			}
			
			if(playerOut){
				int valx = (int)(screenWidth/TilesRowAdvance.division_factor);
				int valy = (int)(screenHeight/TilesRowAdvance.division_factor);
				// Snaps x to the left edge of its column: with a 270 px column, x = 600 gives 540,
				// plus the gap.
				x_player_out = (x/valx)*valx + TilesRowAdvance.gap;
				y_player_out = y;
				// Finds the first row whose cy lies within one row height above the tap, then
				// moves the marker to a position derived from that row's cy and the shared speed.
				for(int i=0;i<tilesRow.size();i++){
					if( ((y_player_out - tilesRow.get(i).cy) <= valy) &&((y_player_out - tilesRow.get(i).cy) >= 0)){
						y_player_out = tilesRow.get(i).cy+ ((1.0f/TilesRowAdvance.speed) * (screenHeight + screenHeight/TilesRowAdvance.division_factor))+ TilesRowAdvance.gap;
						break;
					}
				}
				
				playerOut();
				// Leaves the switch and skips scoring; the method still returns true.
				break;
			}
				if(activity!=null){
					// Adds one point per touch, however many tiles that touch hid.
					activity.score++;
					color_transition_score++;
					activity.score_TextView.setText(activity.score+"");
					if(activity.score%4 == 0 && activity.score > 0){
						
						// Drops by 1.05 only while the value is at or above 50. The last drop
						// comes at score 192 and leaves 49.6, which gives a speed_val of 0.744.
						if(speed_percentage>=50)
						speed_percentage = speed_percentage - 1.05f;
						speed_val = (speed_constant *(speed_percentage))/100.0f;
						// changeSpeed is called on row 0 only.
						tilesRow.get(0).changeSpeed(speed_val);
						Log.i("----",speed_percentage+"   "+TilesRowAdvance.speed);
					}
				}
			}
			return true;
		// A second or later finger is handled the same way, using the coordinates of the pointer
		// at the action index.
		case MotionEvent.ACTION_POINTER_DOWN:
			if(!isPlayerOut){
				
				if(activity!=null && activity.isPaused){
					activity.handle.postDelayed(activity.tilesRunnable, GameActivityTiles.runnable_delayed_time);
					activity.isPaused=false;
					activity.start.setVisibility(View.GONE);
					activity.start.setEnabled(false);
				}
			// Reads the coordinates of the pointer that went down.
			int x = (int)event.getX(event.getActionIndex());
			int y = (int)event.getY(event.getActionIndex());
			
			boolean playerOut = true;
			
			for(int i=0;i<5;i++){
			for(int ii=0;ii<tilesRow.get(i).tiles.size();ii++){
				RectF rect = tilesRow.get(i).tiles.get(ii);
				
				if(tilesRow.get(i).drawTiles.get(ii) && x>rect.left && x<rect.right && y>tilesRow.get(i).cy && y<(tilesRow.get(i).cy + rect.bottom) ){
					
				// a tile carrying a bomb does not count as a hit
				if(!((mode.equals(mode_bomb) || mode.equals(mode_mix)) && tilesRow.get(i).drawBomb)){
					tilesRow.get(i).drawTiles.set(ii, false);
					playerOut = false;
				}
				}
			}	
			}
			
			if(playerOut){
				int valx = (int)(screenWidth/TilesRowAdvance.division_factor);
				int valy = (int)(screenHeight/TilesRowAdvance.division_factor);
				x_player_out = (x/valx)*valx + TilesRowAdvance.gap;
				y_player_out = y;
				for(int i=0;i<tilesRow.size();i++){
					if( ((y_player_out - tilesRow.get(i).cy) <= valy) &&((y_player_out - tilesRow.get(i).cy) >= 0)){
						y_player_out = tilesRow.get(i).cy+ ((1.0f/TilesRowAdvance.speed) * (screenHeight + screenHeight/TilesRowAdvance.division_factor))+ TilesRowAdvance.gap;
						break;
					}
				}
				
				playerOut();
				break;
			}
				if(activity!=null){
					activity.score++;
					color_transition_score++;
					activity.score_TextView.setText(activity.score+"");
					if(activity.score%4 == 0 && activity.score > 0){
						
						if(speed_percentage>=50)
						speed_percentage = speed_percentage - 1.05f;
						speed_val = (speed_constant * speed_percentage)/100.0f;
						tilesRow.get(0).changeSpeed(speed_val);
						Log.i("----",speed_percentage+"   "+TilesRowAdvance.speed);
					}
				}
			}
			return true;
		}
		// Other actions are consumed too, so the view keeps receiving the rest of the gesture.
		return true;
	}
	
	public void playerOut(){		
		isPlayerOut=true;
		if(activity!=null)
		activity.handle.removeCallbacks(activity.tilesRunnable);
		// The one-second delay lets the red marker show before the score screen opens.
		Handler handle = new Handler();
		handle.postDelayed(playerOutRunnable, 1000);
		invalidate();	
		
		// The player is stopped and released only if it is playing; after that audioPlayer is null
		// and nothing here restarts it.
		if(audioPlayer != null && audioPlayer.isPlaying()){
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}
	}
	
	/**
	 * Passes the final score as the "score" extra and finishes the game activity so it is not left
	 * behind the score screen.
	 */
	Runnable playerOutRunnable = new Runnable(){

		@Override
		public void run() {
			if(activity!=null){
				Intent i = new Intent(activity, PlayerOutActivityTiles.class);
				i.putExtra("score", activity.score);
				activity.startActivity(i);
				activity.finish();
			}
			
		}};
		
		/**
		 * After this, rows, paints and activity are null, so the view must not be drawn or touched
		 * again.
		 */
		public void release(){
			
			if(tilesRow != null){
				// The loop always takes the head while the list shrinks, so the count is read once
				// before it starts.
				int count = tilesRow.size();
				for(int i=0;i<count;i++){
					tilesRow.get(0).release();
					tilesRow.remove(0);
				}
				
			}
			tilesRow = null;
			tilePaint = null;
			bombPaint = null;
			activity = null;
			
			if(bomb!=null){
				bomb.recycle();
				bomb = null;
			}
			
			if(gd_bitmap_tile_array != null && gd_bitmap_background_array != null){
				
				// Both lists were filled together in prepareGradientBitmaps, so they share one
				// size and are freed in step.
				int size = gd_bitmap_tile_array.size();
				for(int i=0;i<size;i++){
					gd_bitmap_tile_array.get(0).recycle();
					gd_bitmap_tile_array.remove(0);
					
					gd_bitmap_background_array.get(0).recycle();
					gd_bitmap_background_array.remove(0);
				}
				gd_bitmap_tile_array = null;
				gd_bitmap_background_array = null;
			}
			
		}
		
		/**
		 * Current column in the active gradient; it is set to 0 when a colour change starts and
		 * advanced once per frame.
		 */
		int gd_val = 0;
		void prepareGradientBitmaps(int size){
			
			Paint p = new Paint();
			gd_bitmap_tile_array = new ArrayList<Bitmap>();
			gd_bitmap_background_array = new ArrayList<Bitmap>();
			
			// For palette i, the tile bitmap blends tile colour i into tile colour i+1, and the
			// background bitmap does the same for backgrounds. The last palette wraps to the
			// first, so index 8 leads back to black on white.
			for(int i=0;i<color_vals.length;i++){
				
				// get the from and to bitmaps
				Bitmap gd_bitmap_tile = Bitmap.createBitmap(size, 1, Bitmap.Config.ARGB_8888);
			    Bitmap gd_bitmap_background = Bitmap.createBitmap(size, 1, Bitmap.Config.ARGB_8888);
			    
			    // draw horizontal gradient
				LinearGradient gd= new LinearGradient(0,0,gd_bitmap_tile.getWidth() -1, gd_bitmap_tile.getHeight() - 1,
				color_vals[i][0],color_vals[(i+1)%color_vals.length][0],
				Shader.TileMode.CLAMP);
				p.reset();
				p.setAntiAlias(true);
				p.setShader(gd);
			   	
			   	Canvas c = new Canvas(gd_bitmap_tile);
			   	// Drawn as a line across the single pixel row, so each column holds the gradient
			   	// colour at that position.
			   	c.drawLine(0 , 0,gd_bitmap_tile.getWidth(), gd_bitmap_tile.getHeight() - 1, p);
			   	
			   	// draw horizontal gradient
				gd= new LinearGradient(0,0,gd_bitmap_background.getWidth() -1, gd_bitmap_background.getHeight() - 1,
				color_vals[i][1],color_vals[(i+1)%color_vals.length][1],
				Shader.TileMode.CLAMP);
				p.setShader(gd);
			   	
			   	c = new Canvas(gd_bitmap_background);
			   	c.drawLine(0 , 0,gd_bitmap_background.getWidth(), gd_bitmap_background.getHeight() - 1, p);
			   	
			   	// save the detail
			   	gd_bitmap_tile_array.add(gd_bitmap_tile);
			   	gd_bitmap_background_array.add(gd_bitmap_background);
			}
			   	
		}
		
		
		/**
		 * The LightingColorFilter with an add of 0 multiplies each channel of the bomb by
		 * bombColor, so red keeps only the red channel. The bomb must already exist, which means
		 * init has to run first.
		 */
		void changeBombColor(int color){
			bombColor = color;
			Paint p = new Paint();
			p.setColor(bombColor);
			p.setFilterBitmap(true);
			
			LightingColorFilter filter = new LightingColorFilter(bombColor, 0);
			p.setColorFilter(filter);
			
			Bitmap temp = Bitmap.createBitmap(bomb.getWidth(),bomb.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(temp);		
			c.drawBitmap(bomb, 0, 0, p);
			// The old bitmap is recycled only after bomb points to the tinted copy.
			Bitmap old = bomb;
			bomb = temp;
			old.recycle();
		}
}
