/*
 * Drives the Tiles game through its menu and real touch events, checking how it scores and each
 * way it ends. startGame is the entry point for the activity tests. It taps the start picture,
 * then checks that this tap already scored 1 and cleared the fifth row's tile. tile turns a row
 * and column into screen coordinates for later taps. endsWithScore checks that the player is out,
 * lets a second pass, then follows the player-out screen to read its texts. The last two tests
 * build a TilesRowAdvance on its own, so row dealing and the bottom-edge rule are checked without
 * an activity.
 */
package com.game.tiles;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.games.threeinone.GamesMenu;
import com.him.devv.camera.effects.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TilesTest extends AppTestCase {

    /** A tap on the start picture, which lies over the first tile of the fifth row. */
    static GameActivityTiles startGame() throws Exception {
        GameActivityTiles game = GamesMenu.open("Tiles", GameActivityTiles.class);
        // start is placed by margins, so its left margin plus half its width, and its top margin
        // plus half its height, give its centre inside papa.
        RelativeLayout.LayoutParams start = (RelativeLayout.LayoutParams) game.start.getLayoutParams();
        tap(game.papa, start.leftMargin + start.width / 2f, start.topMargin + start.height / 2f);
        assertFalse(game.isPaused);
        assertEquals(View.GONE, game.start.getVisibility());
        // false in drawTiles marks a tile as consumed, so the start tap itself counts as the first
        // scored tile.
        assertFalse(game.upperView.tilesRow.get(4).drawTiles.get(0));
        assertEquals("1", game.score_TextView.getText().toString());
        return game;
    }

    /** The middle of a row's tile on screen. */
    static float[] tile(GameActivityTiles game, int row, int column) {
        TilesRowAdvance r = game.upperView.tilesRow.get(row);
        // Columns split the screen width evenly: with screenWidth 400 and division_factor 4,
        // column 2 lands at x = 2 * 100 + 50 = 250.
        float cellWidth = game.upperView.screenWidth / TilesRowAdvance.division_factor;
        // The tile rectangles are relative to the row, so the row's cy is added to the first
        // tile's centre to get the screen y.
        return new float[]{column * cellWidth + cellWidth / 2, r.cy + r.tiles.get(0).centerY()};
    }

    static void endsWithScore(GameActivityTiles game, String score) {
        assertTrue(game.upperView.isPlayerOut);
        // A second of posted main-looper work runs first, so that the player-out screen has been
        // requested before follow looks for it.
        idle(1000);
        PlayerOutActivityTiles out = follow(game, PlayerOutActivityTiles.class);
        // Both the plain score and the best line must show the same value.
        assertTrue(texts(out).containsAll(List.of(score, "Best: " + score)));
    }

    @Test
    public void theStartTileStartsTheFallAndEachDarkTileScores() throws Exception {
        GameActivityTiles game = startGame();
        // Row 3 sits just above the row the start tap cleared; its cy is saved to prove that
        // frames move it down.
        TilesRowAdvance row = game.upperView.tilesRow.get(3);
        float cy = row.cy;
        frames(game, 3);
        assertTrue(row.cy > cy);
        // index is the column of the row's dark tile.
        float[] dark = tile(game, 3, row.index);
        tap(game.upperView, dark[0], dark[1]);
        assertEquals("2", game.score_TextView.getText().toString());
        assertFalse(row.drawTiles.get(0));
    }

    @Test
    public void aTapOnAnEmptyCellEnds() throws Exception {
        GameActivityTiles game = startGame();
        TilesRowAdvance row = game.upperView.tilesRow.get(3);
        // Adding 1 modulo 4 always picks a different column, wrapping 3 to 0, so the tap lands on
        // an empty cell of the same row.
        float[] empty = tile(game, 3, (row.index + 1) % 4);
        tap(game.upperView, empty[0], empty[1]);
        endsWithScore(game, "1");
    }

    @Test
    public void aTapOnATileAlreadyTappedEnds() throws Exception {
        GameActivityTiles game = startGame();
        // Row 4's dark tile was already cleared by the start tap, so tapping it again must end the
        // game.
        float[] tapped = tile(game, 4, game.upperView.tilesRow.get(4).index);
        tap(game.upperView, tapped[0], tapped[1]);
        endsWithScore(game, "1");
    }

    /** Puts down the finger at index among fingers, the others staying down. */
    static void fingerDown(View view, int index, float[]... fingers) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = fingers[i][0];
            at[i].y = fingers[i][1];
        }
        // The first finger sends ACTION_DOWN; each later one sends ACTION_POINTER_DOWN with its
        // index packed into the index bits, e.g. index 2 gives POINTER_DOWN | 2 << 8. Pointer ids
        // equal positions, so earlier fingers are repeated in every event.
        int action = index == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        long now = SystemClock.uptimeMillis();
        // x and y precision are 1; meta, button, device, edge, source and flag values are 0.
        // recycle then returns the event to the pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void eachFingerScoresTheTileItTouches() throws Exception {
        GameActivityTiles game = startGame();
        float[] first = tile(game, 3, game.upperView.tilesRow.get(3).index);
        float[] second = tile(game, 2, game.upperView.tilesRow.get(2).index);
        float[] third = tile(game, 1, game.upperView.tilesRow.get(1).index);
        // Each event adds one finger while repeating the earlier ones. A re-scored earlier finger
        // would count as tapping a cleared tile and end the game, so the expected 4 is the start
        // tap plus exactly three tiles.
        fingerDown(game.upperView, 0, first);
        fingerDown(game.upperView, 1, first, second);
        fingerDown(game.upperView, 2, first, second, third);
        assertFalse(game.upperView.isPlayerOut);
        assertEquals("4", game.score_TextView.getText().toString());
        assertFalse(game.upperView.tilesRow.get(1).drawTiles.get(0));
    }

    @Test
    public void aTapOnABombEnds() throws Exception {
        GameActivityTiles game = startGame();
        TilesRowAdvance row = game.upperView.tilesRow.get(3);
        // The dark tile of row 3 is turned into a bomb before it is tapped.
        row.drawBomb = true;
        float[] bomb = tile(game, 3, row.index);
        tap(game.upperView, bomb[0], bomb[1]);
        endsWithScore(game, "1");
    }

    @Test
    public void anUntappedTileThatLeavesTheBottomEnds() throws Exception {
        GameActivityTiles game = startGame();
        // At most 150 frames of 16 ms, about 2.4 s, pass with no tap; the loop stops as soon as
        // the player is out.
        for (int i = 0; i < 150 && !game.upperView.isPlayerOut; i++)
            frames(game, 1);
        endsWithScore(game, "1");
    }

    @Test
    public void aRowAvoidsItsNeighboursColumnsAndStaysSingleBesideADoubleRow() {
        TilesRowAdvance row = new TilesRowAdvance(400, 800, RuntimeEnvironment.getApplication(), 1.5f);
        row.changeMode(BlackTilesUpperView.mode_mix);
        boolean sawDouble = false;
        for (int i = 0; i < 200; i++) {
            // With neighbours in columns 1 and 2, the only columns left are 0 and 3. 200 rounds
            // give the random dealing room to produce a double row at least once.
            row.fillTilesGrid(1, 2, false, false);
            assertTrue(row.index == 0 || row.index == 3);
            sawDouble |= row.isDouble;
            // When the third argument is true, the row is dealt beside a double row and must come
            // out with a single tile.
            row.fillTilesGrid(1, 2, true, false);
            assertEquals(1, row.tiles.size());
            assertFalse(row.isDouble);
        }
        assertTrue(sawDouble);
    }

    @Test
    public void aRowLeavingTheScreenEndsTheGameOnlyWithAnUntappedTile() {
        TilesRowAdvance row = new TilesRowAdvance(400, 800, RuntimeEnvironment.getApplication(), 1.5f);
        row.fillTilesGrid(-10, -10, true, true);
        row.cy = 799;
        // cy 799 puts the row at the screen's bottom edge; with its tile untapped, update returns
        // true, which means the game ends.
        assertTrue(row.update(-10, -10, true, true, -100));

        row.drawTiles.set(0, false);
        assertFalse(row.update(-10, -10, true, true, -100));
        // Once its tile is tapped, the row does not end the game. It is dealt again at -300, above
        // the top row position -100 passed as the last argument, with a fresh dark tile.
        assertEquals("dealt anew above the top row", -300, row.cy, 0);
        assertTrue(row.drawTiles.get(0));

        // A bomb that reaches the bottom untapped must not end the game.
        row.drawBomb = true;
        row.cy = 799;
        assertFalse("bombs are left alone", row.update(-10, -10, true, true, -100));
    }
}
