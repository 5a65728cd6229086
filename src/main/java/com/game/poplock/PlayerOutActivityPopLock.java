/*
 * Pop Lock's result screen. It reuses Pong's result screen and sets that screen's preference file,
 * best-score key, interstitial id and score multiplier to Pop Lock's values. The mode from the
 * starting intent picks the best-score key, and the same mode is passed on when a new game is
 * started.
 */
package com.game.poplock;

import android.content.Intent;
import android.os.Bundle;

import com.game.pong.PlayerOutActivityPong;
import com.games.threeinone.StaticVariablesGames;

/**
 * Pop Lock's result screen: Pong's, with Pop Lock's score, best score per mode and new game.
 */
public class PlayerOutActivityPopLock extends PlayerOutActivityPong {
	public static String SHARED_PREF_POPLOCK = "MainActivityPrefFilePopLock";
	public static String HIGHEST_SCORE_POPLOCK = "highestScorePopLock";

	{
		// An instance initializer runs before onCreate, so these values are already in place for
		// the parent class.
		prefFile = SHARED_PREF_POPLOCK;
		interstitialUnitId = StaticVariablesGames.admob_inter_poplock;
		scoreMultiplier = StaticVariablesGames.popLock_ScoreMultiplier;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each mode keeps its own best score: endless mode uses the key
		// "highestScorePopLockendless". The key is set before super.onCreate so it is ready when
		// that call runs.
		highestScoreKey = HIGHEST_SCORE_POPLOCK + GameActivityPopLock.mode(getIntent());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Intent newGameIntent() {
		// The new game starts in the same mode as the one that just ended.
		return new Intent(this, GameActivityPopLock.class).putExtra(GameActivityPopLock.EXTRA_MODE, GameActivityPopLock.mode(getIntent()));
	}
}
