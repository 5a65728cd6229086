package com.games.threeinone;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values shared by the games: screen size, ad ids and types, and score multipliers.
 */
public class StaticVariablesGames {
	public static int screenWidth = 0, screenHeight = 0;

	public static String startAppAppId = "startapp-app-id";
	public static String admob_banner_game_main = "admob-banner-game-main";
	public static String admob_banner_games_out = "admob-banner-games-out";
	public static String admob_inter_pong = "admob-inter-pong";
	public static String admob_inter_poplock = "admob-inter-poplock";
	public static String admob_inter_tiles = "admob-inter-tiles";
	public static String admob_inter_daddy = "admob-inter-daddy";

	// Scores are kept raw and multiplied only for display.
	public static int pong_ScoreMultiplier = 10;
	public static int popLock_ScoreMultiplier = 1;
	public static int daddy_ScoreMultiplier = 1;

	public static String adType_startApp = "startApp";
	public static String adType_adMob = "adMob";
	public static String adType_ogury = "ogury";

	static String AD_PREF_FILE = "gamesInterstitialPref", AD_REQUEST_COUNT = "interstitialRequestCount";

	/**
	 * Names the ad type for the next interstitial, taking the types in turn. The count is kept in
	 * preferences, so the turn goes on across launches.
	 */
	public static String requestInterstetialForGames(Context context) {
		String[] types = {adType_startApp, adType_adMob, adType_ogury};
		SharedPreferences pref = context.getSharedPreferences(AD_PREF_FILE, Context.MODE_PRIVATE);
		int count = pref.getInt(AD_REQUEST_COUNT, 0);
		pref.edit().putInt(AD_REQUEST_COUNT, count + 1).apply();
		return types[count % types.length];
	}
}
