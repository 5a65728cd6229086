/*
 * Shows the pong rules in a text view. Tapping the text runs the back action, which closes this
 * screen and returns to the activity that started it.
 */
package com.game.pong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.him.devv.camera.effects.R;

public class InfoActivityPong extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_pong);
		TextView tv=(TextView) findViewById(R.id.textView1);
		tv.setText(getResources().getString(R.string.game_rules_pong));
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
