package com.game.tiles;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Random;

/**
 * One row of the tiles game: a quarter of the screen high, four columns, one or two dark tiles.
 * Tiles are kept in row coordinates; cy places the row on screen. A row that has left the bottom
 * with every tile tapped, or that carries bombs, is dealt anew above the top row.
 */
public class TilesRowAdvance {
	static int division_factor = 4;
	// margin inside a cell, in pixels
	static float gap = 2;
	// frames a row takes to fall the screen height plus one row, the same for every row
	static float speed;
	// frames per second of the game loop
	static final float FRAMES_PER_SECOND = 62.5f;

	ArrayList<RectF> tiles = new ArrayList<RectF>();
	ArrayList<Boolean> drawTiles = new ArrayList<Boolean>();
	int index;
	boolean isDouble;
	boolean drawBomb;
	float cy;

	float screenWidth, screenHeight;
	String mode = BlackTilesUpperView.mode_arcade;
	Random random = new Random();

	public TilesRowAdvance(float screenWidth, float screenHeight, Context context, float speed_constant) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		changeSpeed(speed_constant);
	}

	/** Sets, for every row, the seconds a row takes to fall the screen height plus one row. */
	public void changeSpeed(float seconds) {
		speed = seconds * FRAMES_PER_SECOND;
	}

	public void changeMode(String mode) {
		this.mode = mode;
	}

	/**
	 * Deals the row's tiles anew. The tile avoids the columns of the rows before and after it, and
	 * a row beside a double row stays single.
	 */
	public void fillTilesGrid(int prevIndex, int nextIndex, boolean prevDouble, boolean nextDouble) {
		tiles.clear();
		drawTiles.clear();
		isDouble = false;
		drawBomb = false;
		ArrayList<Integer> columns = new ArrayList<Integer>();
		for (int column = 0; column < division_factor; column++)
			if (column != prevIndex && column != nextIndex)
				columns.add(column);
		index = columns.remove(random.nextInt(columns.size()));
		addTile(index);
		boolean mix = mode.equals(BlackTilesUpperView.mode_mix);
		if ((mix || mode.equals(BlackTilesUpperView.mode_double)) && !prevDouble && !nextDouble && random.nextInt(4) == 0) {
			isDouble = true;
			addTile(columns.get(random.nextInt(columns.size())));
		} else if ((mix || mode.equals(BlackTilesUpperView.mode_bomb)) && random.nextInt(6) == 0) {
			drawBomb = true;
		}
	}

	private void addTile(int column) {
		float cellWidth = screenWidth / division_factor;
		float rowHeight = screenHeight / division_factor;
		tiles.add(new RectF(column * cellWidth + gap, gap, (column + 1) * cellWidth - gap, rowHeight - gap));
		drawTiles.add(true);
	}

	/**
	 * Moves the row down one frame. Once it has left the screen it returns true when a tile on it
	 * is still untapped; otherwise it goes above the top row, whose top is cyOfPrevious, and is
	 * dealt anew.
	 */
	public boolean update(int prevIndex, int nextIndex, boolean prevDouble, boolean nextDouble, float cyOfPrevious) {
		float rowHeight = screenHeight / division_factor;
		cy += (1.0f / speed) * (screenHeight + rowHeight);
		if (cy < screenHeight)
			return false;
		if (!drawBomb && drawTiles.contains(true))
			return true;
		cy = cyOfPrevious - rowHeight;
		fillTilesGrid(prevIndex, nextIndex, prevDouble, nextDouble);
		return false;
	}

	public void release() {
		tiles.clear();
		drawTiles.clear();
	}
}
