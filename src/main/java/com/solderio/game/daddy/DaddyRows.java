/*
 * Generates and moves one horizontal row of falling items across three columns, where each item is
 * either a collectable object or a bomb taken from shared bitmap lists. The caller steps each row
 * through update every frame. Once a row reaches the basket's height, update tests every item
 * against the basket's horizontal span and returns the bitmap that ends the game, or else recycles
 * the row. Recycling places the row above the previous row in the shared list, updates score and
 * music on the view, and refills the row for the current mode. Items live in three parallel lists
 * read at the same index: bitmap index, left x and bomb flag.
 */
package com.solderio.game.daddy;

import android.graphics.Bitmap;

import com.games.threeinone.StaticVariablesGames;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class DaddyRows {
	/**
	 * Shared by every row; the column width is screenWidth divided by this, and the vertical step
	 * used when recycling is screenHeight divided by visible_rows.
	 */
	public static float visible_columns=3;
	public static float visible_rows = 6f;
	/**
	 * Vertical position of the row, advanced by delta in update and reset above the previous row
	 * when recycled.
	 */
	public float cy=0;
	/**
	 * Percent of a column's width kept empty on each side; items are centred in what remains.
	 */
	public static float paddingPercentageWidth=20;
	public static float paddingPercentageHeight=20;
	/**
	 * Index into bombs when the flag at the same position in isBomb is true, otherwise into
	 * objects; bitmaps, cx and isBomb grow and shrink together.
	 */
	LinkedList<Integer> bitmaps=null;
	/**
	 * Weight applied to the object count when choosing between an object and a bomb.
	 */
	float screenWidth,screenHeight,objectVSbomb=1;
	ArrayList<Bitmap> objects;
	ArrayList<Bitmap> bombs;
	/**
	 * Left edge of the padded area in each of the three columns.
	 */
	float[] cxs;
	/**
	 * Extra vertical gap between rows in pixels, taken as a percent of screen height.
	 */
	float cy1;
	public LinkedList<Float> cx;
	LinkedList<Boolean> isBomb;
	int probability_double, probability_triple, probability_god;
	String mode_single="single", mode_double="double", mode_triple="triple", mode_firstTime="firstTime", mode_god="god";
	String mode="triple";

	public DaddyRows(float screenWidth, float screenHeight,
			ArrayList<Bitmap> objects, ArrayList<Bitmap> bombs,
			float objectVSbomb, String mode, float distance_between_rows, int probability_triple, int probability_double, int probability_god) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.objects = objects;
		this.bombs = bombs;
		this.objectVSbomb = objectVSbomb;
		this.mode=mode;
		this.probability_double = probability_double;
		this.probability_triple = probability_triple;
		this.probability_god = probability_god;
		// For screenWidth 900 with three columns and 20 percent padding, the column width is 300
		// and the edges come out as 60, 360 and 660.
		cxs = new float[3];
		cxs[0] = screenWidth / visible_columns * paddingPercentageWidth/100;
		cxs[1] = screenWidth / visible_columns + cxs[0];
		cxs[2] = 2*screenWidth / 3 + cxs[0];
		cy1 = screenHeight * distance_between_rows/100;
		bitmaps = new LinkedList<Integer>();
		cx = new LinkedList<Float>();
		isBomb = new LinkedList<Boolean>();
	}

	/**
	 * Empties the row and refills it for the current mode, also setting on the view what percent
	 * of an item must overlap the basket to count.
	 */
	public void replacePreviousObjects(LinkedList<DaddyRows> rows, int myNumber, DaddyUpperView view) {
		// Size is read first because the loop shrinks the lists while it runs.
		int size = bitmaps.size();
		for(int i=0; i<size; i++) {
			bitmaps.remove(0);
			cx.remove(0);
			isBomb.remove(0);
		}
		// In god mode, while god_mode_score is below transition_rebate, the row stays empty.
		if(mode.equals(mode_god)&&view.god_mode_score<view.transition_rebate) {
		}
		else if(view.god_mode_score<0) {
			view.god_mode_score++;
		}
		else if(mode.equals(mode_firstTime)) {
			firstTime();
			view.how_much_inside = 50;
		}
		else if(mode.equals(mode_single)) {
			singleMode();
			view.how_much_inside = 50;
		}
		else if(mode.equals(mode_double)) {
			doubleMode(probability_double);
			view.how_much_inside = 50;
		}
		else if(mode.equals(mode_triple)){
			TripleMode(probability_triple, probability_double);
			view.how_much_inside = 50;
		}
		else if(mode.equals(mode_god)){
			// God mode switches the view to its own speed and music and lowers the overlap needed
			// to 25 percent.
			view.speed = view.god_mode_speed;
			if(view.backgroundMusicGodMode != null && !view.backgroundMusicGodMode.isPlaying()){
				view.backgroundMusicGodMode.start();
				view.backgroundMusicNormalMode.pause();
			}
			view.how_much_inside = 25;
			godMode(probability_god);
		}
	}

	/**
	 * Puts one item in a random column; a bomb comes up when the draw falls below bombs.size().
	 * With 2 bombs, 4 objects and objectVSbomb 1.5, total is 2 + 6 = 8 and draws 0 and 1 pick a
	 * bomb. total is used as a modulus, so it must not be zero.
	 */
	public void singleMode() {
		Random r = new Random();
		int no_bombs = bombs.size();
		int no_objects = (int) (objects.size() * objectVSbomb);
		int total = no_bombs + no_objects;
		int x = r.nextInt(10000)%total;
		if(x<no_bombs) {
			isBomb.add(true);
			x = r.nextInt(10000)%bombs.size();
			bitmaps.add(x);
			int width = bombs.get(x).getWidth();
			x = r.nextInt(10000)%3;
			// Offset that centres the bitmap in the padded column: with column width 300, 20
			// percent padding and a 100-pixel bitmap, (300 - 120 - 100) / 2 = 40, so in column 0
			// cx is 60 + 40 = 100.
			float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[x] + val);
		}
		else {
			isBomb.add(false);
			x = r.nextInt(10000)%objects.size();
			bitmaps.add(x);
			int width = objects.get(x).getWidth();
			x = r.nextInt(10000)%3;
			float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[x] + val);
		}
	}

	/**
	 * Places a single object, never a bomb, in a random column.
	 */
	public void firstTime() {
		Random r = new Random();
		isBomb.add(false);
		int x = r.nextInt(10000)%objects.size();
		bitmaps.add(x);
		int width = objects.get(x).getWidth();
		x = r.nextInt(10000)%3;
		float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;	
		cx.add(cxs[x] + val);
	}

	/**
	 * probability is a percent turned into a one-in-modulus chance by integer division: 25 gives
	 * 4, 30 gives 3, and 51 to 100 give 1, which always takes the two-item path. It must lie
	 * between 1 and 100, since 0 divides by zero and larger values give a zero modulus.
	 */
	public void doubleMode(int probability) {
		Random r = new Random();
		int no_bombs = bombs.size();
		int no_objects = (int) (objects.size() * objectVSbomb);
		int total = no_bombs + no_objects;
		int modulus = 100/probability;
		int z = 0;
		if(modulus!=1) {
			z = r.nextInt(10000)%modulus;
		}
		// Two items: either two bombs, or an object with a bomb beside it; otherwise falls back to
		// a single item.
		if(z==0) {
			int x = r.nextInt(10000)%total;
			if(x<no_bombs) {
				isBomb.add(true);
				x = r.nextInt(10000)%bombs.size();
				bitmaps.add(x);
				int width = bombs.get(x).getWidth();
				x = r.nextInt(10000)%3;
				float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
				cx.add(cxs[x] + val);
				// Adding 1 or 2 modulo 3 always lands on a column different from the first item's.
				int y = (r.nextInt(10000)%2)+1;
				int kohli = (x+y)%3;
				isBomb.add(true);
				x = r.nextInt(10000)%bombs.size();
				bitmaps.add(x);
				width = bombs.get(x).getWidth();
				val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
				cx.add(cxs[kohli] + val);
			}
			else {
				isBomb.add(false);
				int x1 = r.nextInt(10000)%objects.size();
				bitmaps.add(x1);
				int width = objects.get(x1).getWidth();
				x1 = r.nextInt(10000)%3;
				float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
				cx.add(cxs[x1] + val);
				int y = (r.nextInt(10000)%2)+1;
				int kohli = (x1+y)%3;
				isBomb.add(true);
				x1 = r.nextInt(10000)%bombs.size();
				bitmaps.add(x1);
				width = bombs.get(x1).getWidth();
				val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
				cx.add(cxs[kohli] + val);
			}
		}
		else {
			singleMode();
		}
	}

	/**
	 * With one-in-modulus chance fills all three columns, an object in one and bombs in the other
	 * two; otherwise defers to doubleMode, which may itself fall back to singleMode.
	 */
	public void TripleMode(int probability_triple, int probability_double) {
		Random r = new Random();
		int no_bombs = bombs.size();
		int no_objects = (int) (objects.size() * objectVSbomb);
		int total = no_bombs + no_objects;
		int modulus = 100/probability_triple;
		int z = 0;
		if(modulus!=1) {
			z = r.nextInt(10000)%modulus;
		}
		if(z==0) {
			isBomb.add(false);
			int x = r.nextInt(10000)%objects.size();
			bitmaps.add(x);
			int width = objects.get(x).getWidth();
			x = r.nextInt(10000)%3;
			float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[x] + val);
			int x1;
			int x2;
			// Picks the two columns the object does not occupy.
			if(x==0) {
				x1=1;
				x2=2;
			}
			else if(x==1) {
				x1=2;
				x2=0;
			}
			else {
				x1=0;
				x2=1;
			}
			isBomb.add(true);
			x = r.nextInt(10000)%bombs.size();
			bitmaps.add(x);
			width = bombs.get(x).getWidth();
			val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[x1] + val);
			isBomb.add(true);
			x = r.nextInt(10000)%bombs.size();
			bitmaps.add(x);
			width = bombs.get(x).getWidth();
			val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[x2] + val);
		}
		else {
			doubleMode(probability_double);
		}
	}
	
	/**
	 * Places only bombs: two in different columns with one-in-modulus chance, else one.
	 */
	void godMode(int probability) {
		Random r = new Random();
		int modulus = 100/probability;
		int z = 0;
		if(modulus!=1) {
			z = r.nextInt(10000)%modulus;
		}
		if(z==0) {
			isBomb.add(true);
			int x =  r.nextInt(10000)%bombs.size();
			bitmaps.add(x);
			int width = bombs.get(x).getWidth();
			x = r.nextInt(10000)%3;
			float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[x] + val);
			int y = (r.nextInt(10000)%2)+1;
			int kohli = (x+y)%3;
			isBomb.add(true);
			x = r.nextInt(10000)%bombs.size();
			bitmaps.add(x);
			width = bombs.get(x).getWidth();
			val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[kohli] + val);
		}
		else {
			isBomb.add(true);
			int x = r.nextInt(10000)%bombs.size();
			bitmaps.add(x);
			int width = bombs.get(x).getWidth();
			x = r.nextInt(10000)%3;
			float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[x] + val);
		}
	}
	
	/**
	 * Chooses by the row at the next index, wrapping to 0: if that row is empty, two bombs are
	 * placed; if it holds two items, one bomb lines up with one of their columns; otherwise the
	 * row stays empty on the one-in-modulus chance or gets one random bomb.
	 */
	void godMode(int probability, LinkedList<DaddyRows> rows, int myNumber) {
		Random r = new Random();
		int modulus = 100/probability;
		int z = 0;
		if(modulus!=1) {
			z = r.nextInt(10000)%modulus;
		}
		int upper =( myNumber+1)%rows.size();
		if(rows.get(upper).bitmaps.size()==0) {
			isBomb.add(true);
			int x =  r.nextInt(10000)%bombs.size();
			bitmaps.add(x);
			int width = bombs.get(x).getWidth();
			x = r.nextInt(10000)%3;
			float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[x] + val);
			int y = (r.nextInt(10000)%2)+1;
			int kohli = (x+y)%3;
			isBomb.add(true);
			x = r.nextInt(10000)%bombs.size();
			bitmaps.add(x);
			width = bombs.get(x).getWidth();
			val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[kohli] + val);
		}
		else if(rows.get(upper).bitmaps.size()==2) {
			isBomb.add(true);
			int x = r.nextInt(10000)%bombs.size();
			bitmaps.add(x);
			int width = bombs.get(x).getWidth();
			x = r.nextInt(10000)%2;
			float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			// Recovers the neighbour item's column edge by subtracting its own centring offset,
			// then adds this bomb's offset.
			float val1 = rows.get(upper).cx.get(x);
			if(rows.get(upper).isBomb.get(x)) {
				val1 -= (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - bombs.get(rows.get(upper).bitmaps.get(x)).getWidth())/2;
			}
			else {
				val1 -= (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - objects.get(rows.get(upper).bitmaps.get(x)).getWidth())/2;
			}
			cx.add(val1 + val);
		}
		else if(z==0) {
		}
		else {
			isBomb.add(true);
			int x = r.nextInt(10000)%bombs.size();
			bitmaps.add(x);
			int width = bombs.get(x).getWidth();
			x = r.nextInt(10000)%3;
			float val = (screenWidth/visible_columns - 2*(screenWidth/visible_columns)*paddingPercentageWidth/100 - width)/2;
			cx.add(cxs[x] + val);
		}
	}

	/**
	 * Returns null while the row is above the basket or passes it safely; returns the bitmap that
	 * ends the game when the basket meets a bomb or misses an object, after saving that item's
	 * position on the view.
	 */
	public Bitmap update(float delta, Bitmap basket, float cx_basket, float cy_basket, DaddyUpperView view, String mode, LinkedList<DaddyRows> rows, int myNumber) {
		cy+=delta;
		this.mode = mode;
		int val = (int) cy_basket;
		Bitmap marGayaBitmap=null;
		// The cast truncates the basket's y, so the check starts once cy reaches that whole pixel.
		if(cy>=val) {
			boolean marGaya=false;
			float x1;
			for(int i=0; i<bitmaps.size(); i++) {
				if(isBomb.get(i)) {
					x1 = cx.get(i);
					float x2 = x1 + bombs.get(bitmaps.get(i)).getWidth();
					float bx1 = cx_basket;
					float bx2 = cx_basket + basket.getWidth();
					// Basket's left edge lies over the bomb; ratio is the percent of the bomb's
					// width right of it. A bomb from 100 to 200 with the edge at 140 gives 60, a
					// hit at the usual 50.
					if(x2>=bx1 && bx1>= x1) {
						float ratio = (x2-bx1)/(x2-x1)*100;
						if(ratio>=view.how_much_inside) {
							marGaya = true;
							marGayaBitmap = bombs.get(bitmaps.get(i));
						}
						else {
						}
					}
					else if(x2>=bx2 && bx2>= x1) {
						// Basket's right edge lies over the bomb; ratio is the percent of the bomb
						// left of that edge.
						float ratio = (bx2-x1)/(x2-x1)*100;
						if(ratio>=view.how_much_inside) {
							marGaya = true;
							marGayaBitmap = bombs.get(bitmaps.get(i));
						}
						else {
						}
					}
					else if(bx2>=x2 && bx1<=x1) {
						// The basket spans the whole bomb, so it is a hit whatever the percent.
						marGaya = true;
						marGayaBitmap = bombs.get(bitmaps.get(i));
					}
					else {
					}
				}
				else {
					// An object counts as missed unless one of the same three overlap tests shows
					// the basket covers enough of it.
					marGaya = true;
					marGayaBitmap = objects.get(bitmaps.get(i));
					x1 = cx.get(i);
					float x2 = x1 + objects.get(bitmaps.get(i)).getWidth();
					float bx1 = cx_basket;
					float bx2 = cx_basket + basket.getWidth();
					if(x2>=bx1 && bx1>= x1) {
						float ratio = (x2-bx1)/(x2-x1)*100;
						if(ratio>=view.how_much_inside) {
							marGaya = false;
							marGayaBitmap = null;
						}
						else {
						}
					}
					else if(x2>=bx2 && bx2>= x1) {
						float ratio = (bx2-x1)/(x2-x1)*100;
						if(ratio>=view.how_much_inside) {
							marGaya = false;
							marGayaBitmap = null;
						}
						else {
						}
					}
					else if(bx2>=x2 && bx1<=x1) {
						marGaya = false;
						marGayaBitmap = null;
					}
					else {
					}
				}
				// The first item that ends the game stops the scan.
				if(marGaya) {
					view.marGayaCx=x1;
					view.marGayaCy=cy;
					break;
				}
			}
			if(marGaya) {
				return marGayaBitmap;
			}
			else {
				float cy_of_previous;
				// Rows form a ring: row 0 follows the last row.
				if(myNumber==0)	{
					cy_of_previous = rows.get(rows.size()-1).cy;
				}
				else {
					cy_of_previous = rows.get(myNumber-1).cy;
				}
				// One row height plus the gap above the previous row, including this frame's
				// delta. With screenHeight 1200, six visible rows, cy1 60 and a previous cy of
				// -100, the result is -360 + delta.
				cy=-1*(screenHeight/visible_rows)-cy1+cy_of_previous+delta;
				if(mode.equals(mode_god)) {
					// Only rows that held items score; the size is read before the refill below
					// clears them.
					if(bitmaps.size()>0&& view.god_mode_score<view.transition_rebate) {
						view.score++;
						// Displayed score is the stored count times a multiplier.
						view.activity.score_textView.setText((view.score*StaticVariablesGames.daddy_ScoreMultiplier)+"");
					}
					view.god_mode_score++;
				}else {
					if(view.god_mode_score>=0 && bitmaps.size()>0){
						view.score++;
					}
						view.activity.score_textView.setText((view.score*StaticVariablesGames.daddy_ScoreMultiplier)+"");
				}
				// Runs before the refill, which raises a negative god_mode_score by one.
				if(view.god_mode_score == -1 && view.backgroundMusicNormalMode!=null && view.backgroundMusicGodMode!=null) {
					view.backgroundMusicNormalMode.start();
					view.backgroundMusicGodMode.pause();
				}
				replacePreviousObjects(rows, myNumber, view);
				return marGayaBitmap;
			}
		}
		else {
			return marGayaBitmap;
		}
	}

	/**
	 * Drops the lists and bitmaps; the row cannot be updated or refilled afterwards.
	 */
	void release() {
		objects=null;
		bombs=null;
		cx=null;
		isBomb=null;
		bitmaps=null;
		cxs=null;
	}
}
