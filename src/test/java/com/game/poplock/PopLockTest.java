/*
 * Robolectric tests of the Pop Lock game in its levelled and endless modes, each opened by its
 * games-menu entry. startGame makes the first tap and checks that the stick starts turning;
 * stickOverDiamond then puts the diamond ten stick steps ahead, so that after ten frames the stick
 * is over it. The tests cover a hit in each mode, a tap away from the diamond and a stick that
 * runs past it, the last two ending on the result screen.
 */
package com.game.poplock;

import android.view.View;

import com.games.threeinone.GamesMenu;
import com.him.devv.camera.effects.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PopLockTest extends AppTestCase {

    /** The first tap: the prompt goes and, once the ring has moved, the stick turns. */
    static GameActivityPopLock startGame(String entry) throws Exception {
        GameActivityPopLock game = GamesMenu.open(entry, GameActivityPopLock.class);
        frames(game, 5);
        assertEquals(0, game.upperView.stick_angle, 0);
        tap(game.upperView, 5, 5);
        assertEquals(View.INVISIBLE, game.tap.getVisibility());
        frames(game, 10);
        assertTrue(game.upperView.stick_angle > 0);
        return game;
    }

    /** Puts the diamond ten steps ahead of the stick and lets ten frames pass. */
    static void stickOverDiamond(GameActivityPopLock game) {
        CustomUpperImageView view = game.upperView;
        // One frame's turn of the stick: direction times the speed constant times the level
        // multiplier.
        float step = view.direction * view.angle_increment_constant * view.level_speed_multiplier;
        // Adding 360 before the modulo keeps the angle between 0 and 360 when the stick turns
        // backwards: with the stick at 5 and a step of -2, 5 - 20 + 360 = 345.
        view.ball_angle = (view.stick_angle + 10 * step + 360) % 360;
        frames(game, 10);
        // angle_equal is the game's own flag that the stick is over the diamond.
        assertTrue(game.angle_equal);
    }

    @Test
    public void aTapOverTheDiamondCountsDownAndLevelsUp() throws Exception {
        GameActivityPopLock game = startGame("Pop Lock");
        assertEquals("LEVEL : 1", game.text.getText().toString());
        assertEquals("1", game.balls_left.getText().toString());
        stickOverDiamond(game);
        tap(game.upperView, 5, 5);
        assertEquals("LEVEL : 2", game.text.getText().toString());
        assertEquals("Next Level", game.tap.getText().toString());
        // In levelled mode, level 2 shows 2 in balls_left, one more than level 1.
        assertEquals("2", game.balls_left.getText().toString());
        assertFalse(game.isFinishing());
    }

    @Test
    public void inEndlessModeEachHitCountsUp() throws Exception {
        GameActivityPopLock game = startGame("Pop Lock Endless");
        for (int hit = 1; hit <= 2; hit++) {
            stickOverDiamond(game);
            tap(game.upperView, 5, 5);
            // In endless mode balls_left counts hits: 1, then 2.
            assertEquals("" + hit, game.balls_left.getText().toString());
        }
    }

    @Test
    public void aTapAwayFromTheDiamondEndsOnTheResultScreen() throws Exception {
        GameActivityPopLock game = startGame("Pop Lock Endless");
        stickOverDiamond(game);
        tap(game.upperView, 5, 5);
        // Half a turn away from the stick, so the next tap misses.
        game.upperView.ball_angle = (game.upperView.stick_angle + 180) % 360;
        frames(game, 1);
        tap(game.upperView, 5, 5);
        assertEquals("Try Again", game.tap.getText().toString());
        idle(1000);
        PlayerOutActivityPopLock out = follow(game, PlayerOutActivityPopLock.class);
        assertTrue(texts(out).containsAll(java.util.List.of("1", "Best: 1")));
        out.onBackPressed();
        // Back from the result screen restarts the game in the mode it ended in, here endless.
        assertEquals("endless", follow(out, GameActivityPopLock.class).upperView.modeType);
    }

    @Test
    public void aStickThatPassesTheDiamondEndsTheRound() throws Exception {
        GameActivityPopLock game = startGame("Pop Lock");
        stickOverDiamond(game);
        // Thirty frames without a tap let the stick run past the diamond, which ends the round as
        // a miss does.
        frames(game, 30);
        assertEquals("Try Again", game.tap.getText().toString());
        idle(1000);
        follow(game, PlayerOutActivityPopLock.class);
    }
}
