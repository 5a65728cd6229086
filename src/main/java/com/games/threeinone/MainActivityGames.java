/*
 * The games menu. It builds a vertical list of text entries, one for each name in GAMES, and tags
 * each entry with its index. onClick reads that tag back to choose which activity to start. The
 * list order and the switch cases must stay in step.
 */
package com.games.threeinone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.pong.GameActivityPong;
import com.game.poplock.GameActivityPopLock;
import com.game.tiles.GameActivityTiles;
import com.solderio.game.daddy.DaddyMainActivity;

/**
 * The games menu: one entry for each game, each opening that game's first screen.
 */
public class MainActivityGames extends Activity implements View.OnClickListener {

	/**
	 * The index of each name is the case that onClick uses, so reordering or inserting names also
	 * needs the switch to change.
	 */
	static final String[] GAMES = {"Pong", "Pop Lock", "Pop Lock Endless", "Tiles", "Who's Your Daddy"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setGravity(Gravity.CENTER);
		menu.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < GAMES.length; i++) {
			TextView entry = new TextView(this);
			entry.setText(GAMES[i]);
			// The index is stored as a boxed Integer and is cast back in onClick.
			entry.setTag(i);
			entry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			entry.setTextColor(Color.argb(255, 33, 150, 247));
			entry.setGravity(Gravity.CENTER);
			// The padding is in raw pixels, while the text size is in dp.
			entry.setPadding(0, 24, 0, 24);
			entry.setOnClickListener(this);
			menu.addView(entry);
		}
		setContentView(menu);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch ((Integer) v.getTag()) {
			case 0:
				i = new Intent(this, GameActivityPong.class);
				break;
			case 1:
				// Both Pop Lock entries open the same activity and differ only in the mode extra;
				// GameActivityPopLock.mode falls back to "levels" when the extra is absent.
				i = new Intent(this, GameActivityPopLock.class).putExtra(GameActivityPopLock.EXTRA_MODE, "levels");
				break;
			case 2:
				i = new Intent(this, GameActivityPopLock.class).putExtra(GameActivityPopLock.EXTRA_MODE, "endless");
				break;
			case 3:
				i = new Intent(this, GameActivityTiles.class);
				break;
			// Index 4 and any other tag open Who's Your Daddy.
			default:
				i = new Intent(this, DaddyMainActivity.class);
				break;
		}
		startActivity(i);
	}
}
