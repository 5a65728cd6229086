/*
 * Opens a game as a person would: HomeScreenTest brings up the games menu, each entry whose text
 * equals entry is clicked, and follow starts the requested activity and asserts its class. Every
 * child of the content root's first child is cast to TextView.
 */
package com.games.threeinone;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.demo.appp.HomeScreenTest;
import com.him.devv.camera.effects.AppTestCase;

/** Reaches a game the way a person does: home banner, games menu, the game's entry. */
public class GamesMenu extends AppTestCase {

    public static <T extends Activity> T open(String entry, Class<T> game) throws InterruptedException {
        MainActivityGames menu = HomeScreenTest.openGamesMenu();
        ViewGroup entries = (ViewGroup) menu.findViewById(android.R.id.content);
        entries = (ViewGroup) entries.getChildAt(0);
        // There is no break, so every matching entry is clicked; with no match, follow fails with
        // "no activity started".
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView view = (TextView) entries.getChildAt(i);
            if (view.getText().toString().equals(entry))
                view.performClick();
        }
        return follow(menu, game);
    }
}
