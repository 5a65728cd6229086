/*
 * Holds static values shared across the game: fixed string names and keys, a mutable music flag
 * starting true, and screen width and height that stay zero until assigned.
 */
package com.solderio.game.daddy;

public class DaddyStaticVariables {
public static String sharedPrefName = "MainSharedPref";
public static String firstTimeUser = "firstTimeUser";
public static String musicPreference = "musicPref";
public static boolean isMusicOn = true;
public static int screenWidth, screenHeight;
public static String PREF_FILE = "GameActivityDaddy";
static String FIRST_TIME_LAUNCH = "firstTimeLaunchDaddy";
public static String Highest_Score = "highestScore";
static String First_time_game_over = "FirstTimeGameOver";
static String how_many_times_player_out_activity = "playeroutactiviutykhuli";
}
