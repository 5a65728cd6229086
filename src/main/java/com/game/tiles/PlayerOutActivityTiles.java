package com.game.tiles;

import android.content.Intent;

import com.game.pong.PlayerOutActivityPong;
import com.games.threeinone.StaticVariablesGames;

/**
 * Tiles' result screen: Pong's, with the tiles score, best score and new game.
 */
public class PlayerOutActivityTiles extends PlayerOutActivityPong {
	public static String SHARED_PREF_TILES = "MainActivityPrefFileTiles";
	public static String HIGHEST_SCORE_TILES = "highestScoreTiles";

	{
		prefFile = SHARED_PREF_TILES;
		highestScoreKey = HIGHEST_SCORE_TILES;
		interstitialUnitId = StaticVariablesGames.admob_inter_tiles;
		scoreMultiplier = 1;
	}

	@Override
	protected Intent newGameIntent() {
		return new Intent(this, GameActivityTiles.class);
	}
}
