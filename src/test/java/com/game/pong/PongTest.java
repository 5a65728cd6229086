/*
 * Robolectric tests of the Pong game, opened through GamesMenu. They cover the rules screen on the
 * first game only and from the info icon, a tap that starts the ball and later taps that flip the
 * two paddle rows, scoring on a ball whose colour matches the paddle under it and ending on a
 * miss, the back-press exit dialog, and which screen or ad request the result screen makes with
 * and without a network. playUntil runs frames until the score text matches, up to a cap.
 */
package com.game.pong;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.games.threeinone.AlertDialogCustomView;
import com.games.threeinone.GamesMenu;
import com.games.threeinone.MainActivityGames;
import com.google.android.gms.ads.AdRequest;
import com.him.devv.camera.effects.AppTestCase;
import com.him.devv.camera.effects.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PongTest extends AppTestCase {

    /**
     * Two semi-transparent colours, each with alpha 150, that the tests set as the ball's colour
     * to match one paddle row or the other.
     */
    static final int PINK = Color.argb(150, 255, 65, 132), GREEN = Color.argb(150, 33, 247, 194);

    /** Frames until the score shows text or the ball has had max frames. */
    static void playUntil(GameActivityPong game, String scoreText, int max) {
        // Stops as soon as the text matches, so no extra frames run; the assert after the loop
        // fails if all max frames pass first.
        for (int i = 0; i < max && !game.score_TextView.getText().toString().equals(scoreText); i++)
            frames(game, 1);
        assertEquals(scoreText, game.score_TextView.getText().toString());
    }

    @Test
    public void theRulesShowOnTheFirstGameAndFromTheInfoIcon() throws Exception {
        GameActivityPong first = GamesMenu.open("Pong", GameActivityPong.class);
        // Only the first game starts the rules screen by itself; the second start launches
        // nothing.
        assertEquals(InfoActivityPong.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        GameActivityPong second = start(GameActivityPong.class);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(showsItsWord(screenshot(second), second.info));
        second.info.performClick();
        follow(second, InfoActivityPong.class);
    }

    @Test
    public void aTapStartsTheBallAndLaterTapsReverseTheRows() throws Exception {
        GameActivityPong game = GamesMenu.open("Pong", GameActivityPong.class);
        frames(game, 1);
        float y = game.upperView.ball_cy;
        frames(game, 5);
        // Before any tap the ball's y stays put over five frames.
        assertEquals(y, game.upperView.ball_cy, 0);
        tap(game.upperView, 10, 10);
        assertFalse(game.isPaused);
        frames(game, 5);
        // ball_cy grows, so the first tap sends the ball downward on screen.
        assertTrue(game.upperView.ball_cy > y);
        tap(game.upperView, 10, 10);
        // After the second tap the two rows are expected to move in opposite directions, 1 and -1.
        assertEquals(1, game.upperView.ballsRow.get(0).direction);
        assertEquals(-1, game.upperView.ballsRow.get(1).direction);
    }

    @Test
    public void aMatchedBounceScoresAndAMissEndsOnTheResultScreen() throws Exception {
        GameActivityPong game = GamesMenu.open("Pong", GameActivityPong.class);
        tap(game.upperView, 10, 10);
        // The lower row rests with its pink paddle under the ball.
        game.upperView.ball_color = PINK;
        // With a pink ball over the pink paddle, one bounce adds ten points; at most 100 frames
        // are run waiting for it.
        playUntil(game, "10", 100);
        // The upper row rests with its blue paddle over the ball: a green ball is missed.
        game.upperView.ball_color = GREEN;
        // Up to 200 frames for the green ball to reach the upper row and be missed.
        for (int i = 0; i < 200 && !game.Tap.getText().toString().equals("Game Over"); i++)
            frames(game, 1);
        assertEquals("Game Over", game.Tap.getText().toString());
        // The result screen is not started at once, so the test idles before following to it.
        idle(1000);
        PlayerOutActivityPong out = follow(game, PlayerOutActivityPong.class);
        assertEquals("10", out.score.getText().toString());
        // The best score equals the one just made, ten.
        assertEquals("Best: 10", out.highestScore.getText().toString());
        out.restart.performClick();
        follow(out, GameActivityPong.class);
        // Restart opens a new game and finishes the result screen.
        assertTrue(out.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingTheGame() throws Exception {
        GameActivityPong game = GamesMenu.open("Pong", GameActivityPong.class);
        // Back opens a dialog instead of leaving; cancel closes it and keeps the game, and OK goes
        // to the games menu and finishes the game.
        game.onBackPressed();
        AlertDialogCustomView dialog = (AlertDialogCustomView) ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.game_exit), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.findViewById(R.id.alertCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        game.onBackPressed();
        dialog = (AlertDialogCustomView) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alertOK).performClick();
        follow(game, MainActivityGames.class);
        assertTrue(game.isFinishing());
    }

    @Test
    public void withoutANetworkTheResultScreenGoesToTheGamesMenu() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result screen goes straight to the games menu and makes no ad
        // request at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PlayerOutActivityPong out = start(PlayerOutActivityPong.class, intent(PlayerOutActivityPong.class).putExtra("score", 3));
        follow(out, MainActivityGames.class);
        assertTrue(out.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(AdRequest.LOG_TAG).isEmpty());
    }

    @Test
    public void withANetworkEachResultScreenAsksForTheNextAdTypeInTurn() {
        // Three result screens in a row, each with score 3; their ad requests are read back from
        // the log under AdRequest.LOG_TAG.
        for (int i = 0; i < 3; i++)
            start(PlayerOutActivityPong.class, intent(PlayerOutActivityPong.class).putExtra("score", 3));
        List<String> interstitials = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdRequest.LOG_TAG))
            if (item.msg.contains("interstitial"))
                interstitials.add(item.msg.split(" ")[0]);
        // startApp, then adMob, then ogury, which StartApp serves
        assertEquals(List.of("StartApp", "AdMob", "StartApp"), interstitials);
    }
}
