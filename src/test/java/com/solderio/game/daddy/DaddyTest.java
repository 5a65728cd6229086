/*
 * Plays the catching game through its menu: music and help settings, the one-time info overlay,
 * dragging the basket, catching items and bombs, missing items, and leaving with back. startGame
 * goes from the games menu to play, closes the first-game overlay when it is shown, and a
 * touch-down starts play. nextRow, basketAt and playUntil steer a round: pick the next row to
 * fall, place cx_basket directly under or away from its first item, then run frames until the
 * expected outcome. marGaya is the game-over flag the tests wait on.
 */
package com.solderio.game.daddy;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.games.threeinone.AlertDialogCustomView;
import com.games.threeinone.GamesMenu;
import com.games.threeinone.MainActivityGames;
import com.him.devv.camera.effects.AppTestCase;
import com.him.devv.camera.effects.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DaddyTest extends AppTestCase {

    /** Games menu, the daddy menu, play; the info overlay of the first game is closed. */
    static DaddyGameActivity startGame() throws Exception {
        DaddyMainActivity menu = GamesMenu.open("Who's Your Daddy", DaddyMainActivity.class);
        menu.play.performClick();
        DaddyGameActivity game = follow(menu, DaddyGameActivity.class);
        // The overlay shows only on the first game, so it is closed only when present.
        if (game.isInfoPageVisible)
            game.papa.findViewById(667789).performClick();
        // The touch-down at x 100 starts play and is the reference point for later drags.
        touch(game.upperView, MotionEvent.ACTION_DOWN, 100, 300);
        assertFalse(game.isPaused);
        return game;
    }

    /** The lowest row that has not reached the basket yet. */
    static DaddyRows nextRow(DaddyUpperView view) {
        // Among rows still above cy_basket, this picks the one with the largest cy, the closest to
        // the basket; it returns null when no row is above.
        DaddyRows next = null;
        for (DaddyRows row : view.rows)
            if (row.cy < view.cy_basket && (next == null || row.cy > next.cy))
                next = row;
        return next;
    }

    /** Puts the basket under the first item of a row, or a column away from it. */
    static void basketAt(DaddyUpperView view, DaddyRows row, boolean under) {
        // Item width comes from the bomb or object bitmap list, chosen by isBomb and indexed by
        // the row's first bitmap index.
        float itemWidth = (row.isBomb.get(0) ? view.bombs : view.objects).get(row.bitmaps.get(0)).getWidth();
        float centre = row.cx.get(0) + itemWidth / 2;
        if (!under)
            centre = centre > view.screenWidth / 2 ? centre - view.screenWidth / 3 : centre + view.screenWidth / 3;
        // cx_basket is the basket's left edge, so half the basket width is subtracted from the
        // centre.
        view.cx_basket = centre - view.basket.getWidth() / 2f;
    }

    static void playUntil(DaddyGameActivity game, boolean out, int score) {
        // Frames run while the out flag differs from out or the score is below score, capped at
        // 500 frames, about 8 s. The non-short-circuit | still binds tighter than &&.
        for (int i = 0; i < 500 && game.upperView.marGaya != out | game.upperView.score < score; i++)
            frames(game, 1);
    }

    @Test
    public void theMenuSwitchesMusicAndShowsTheInfoAndTheCredits() throws Exception {
        DaddyMainActivity menu = GamesMenu.open("Who's Your Daddy", DaddyMainActivity.class);
        menu.settings.performClick();
        // 30 frames, about half a second, give the slider time to appear.
        frames(menu, 30);
        assertEquals(View.VISIBLE, menu.settingsSlider.getVisibility());

        ImageView music = (ImageView) menu.settingsSlider.findViewById(999);
        music.performClick();
        // The preference is read with the opposite default, so the assertion passes only on a
        // stored value.
        assertFalse(menu.getSharedPreferences(DaddyStaticVariables.sharedPrefName, 0).getBoolean(DaddyStaticVariables.musicPreference, true));
        assertEquals(R.drawable.music_off, shadowOf(music.getDrawable()).getCreatedFromResId());
        music.performClick();
        assertTrue(menu.getSharedPreferences(DaddyStaticVariables.sharedPrefName, 0).getBoolean(DaddyStaticVariables.musicPreference, false));
        assertEquals(R.drawable.music_on, shadowOf(music.getDrawable()).getCreatedFromResId());

        View help = menu.settingsSlider.findViewById(1001);
        help.performClick();
        // The same help control toggles the overlay on, then off.
        assertNotNull(menu.papa.findViewById(667788));
        help.performClick();
        assertNull(menu.papa.findViewById(667788));

        menu.settingsSlider.findViewById(1000).performClick();
        Intent credits = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, credits.getAction());
        assertEquals(Uri.parse("https://credits.example/"), credits.getData());
    }

    @Test
    public void theInfoOverlayShowsOnTheFirstGameOnly() throws Exception {
        DaddyMainActivity menu = GamesMenu.open("Who's Your Daddy", DaddyMainActivity.class);
        menu.play.performClick();
        DaddyGameActivity first = follow(menu, DaddyGameActivity.class);
        assertTrue(first.isInfoPageVisible);
        first.papa.findViewById(667789).performClick();
        assertNull(first.papa.findViewById(667788));
        // Starting the game directly a second time must skip the overlay.
        assertFalse(start(DaddyGameActivity.class).isInfoPageVisible);
    }

    @Test
    public void aDragMovesTheBasketAndACaughtObjectScoresUntilABombIsCaught() throws Exception {
        DaddyGameActivity game = startGame();
        DaddyUpperView view = game.upperView;
        assertEquals(View.INVISIBLE, game.handgesture.getVisibility());
        float x = view.cx_basket;
        touch(view, MotionEvent.ACTION_MOVE, 130, 300);
        // The drag moves the basket by the finger's offset from the down point: 130 - 100 gives
        // 30.
        assertEquals(x + 30, view.cx_basket, 0);

        basketAt(view, nextRow(view), true);
        playUntil(game, false, 1);
        assertEquals("1", game.score_textView.getText().toString());

        DaddyRows row = nextRow(view);
        // The next row's first item is made a bomb and the basket is put under it, so catching it
        // ends the game with the score still 1.
        row.isBomb.set(0, true);
        basketAt(view, row, true);
        playUntil(game, true, 1);
        assertTrue(view.marGaya);
        idle(1000);
        DaddyPlayerOutActivity out = follow(game, DaddyPlayerOutActivity.class);
        assertTrue(texts(out).containsAll(List.of("1", "Highest: 1")));
        // Replay and menu each start their own screen; each follow consumes one started intent.
        out.replay.performClick();
        follow(out, DaddyGameActivity.class);
        out.menu.performClick();
        follow(out, DaddyMainActivity.class);
    }

    @Test
    public void aMissedObjectEndsTheGame() throws Exception {
        DaddyGameActivity game = startGame();
        // The basket is placed a column away from the next row's item, so the item falls past it
        // uncaught.
        basketAt(game.upperView, nextRow(game.upperView), false);
        playUntil(game, true, 0);
        assertTrue(game.upperView.marGaya);
        idle(1000);
        follow(game, DaddyPlayerOutActivity.class);
    }

    @Test
    public void backAsksBeforeLeavingForTheGamesMenu() throws Exception {
        DaddyGameActivity game = startGame();
        // Back pauses the game and opens a dialog; its OK starts the games menu and finishes the
        // game.
        game.onBackPressed();
        assertTrue(game.isPaused);
        AlertDialogCustomView dialog = (AlertDialogCustomView) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alertOK).performClick();
        follow(game, MainActivityGames.class);
        assertTrue(game.isFinishing());
    }
}
