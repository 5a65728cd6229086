/*
 * Opens a sticker editor over a cropped photo. It measures the screen, puts a LowerView under the
 * StickerView and passes the crop bounds, rotation matrix and size from the starting intent to the
 * sticker view's CropApply. Two fragments drive the edits through the callbacks this activity
 * implements: essentials tags, alpha seekbar moves and colour picks are each forwarded to the
 * sticker view or back to a fragment. A sticker chosen in the picker comes back through
 * onActivityResult, and the save icon calls the view's apply.
 */
package com.demo.appp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.games.threeinone.MainActivityGames;
import com.him.devv.camera.effects.R;
import com.km.cutpaste.main.LowerView;

/**
 * Sticker editor: the cropped photo under the stickers, the essentials bar, the colour row and a
 * save icon. CropActivity starts it with the crop in its extras.
 */
public class StickerActivity extends Activity implements StickerView.OnTouchDownListener,
		StickerEssentialsFragment.OnStickerEssentialsFragmentListener, StickerColorFragment.ColorFragmentClicked {

	/**
	 * Request code for the sticker picker, checked in onActivityResult so that results for other
	 * requests are ignored.
	 */
	private static final int REQUEST_STICKER = 1;
	public int screenWidth, screenHeight;
	StickerView stickerView;
	LowerView lower;
	StickerEssentialsFragment essentialsFragment;
	View colorRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// The size is also copied into the shared statics, so code that reads StaticVariables sees
		// this screen's pixel size.
		StaticVariables.screenWidth = screenWidth;
		StaticVariables.screenHeight = screenHeight;

		setContentView(R.layout.activity_sticker);
		stickerView = (StickerView) findViewById(R.id.stickerView);
		colorRow = findViewById(R.id.stickerColors);
		// The photo lies under the stickers.
		lower = new LowerView(this);
		((RelativeLayout) findViewById(R.id.stickerRoot)).addView(lower, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// The crop extras default to 0, false or 0f when a key is missing, and CropApply receives
		// them in that order.
		Intent intent = getIntent();
		Matrix rotateMatrix = new Matrix();
		rotateMatrix.setValues(intent.getFloatArrayExtra("rotateMatrix"));
		stickerView.CropApply(lower, intent.getIntExtra("left", 0), intent.getIntExtra("right", 0), intent.getIntExtra("top", 0), intent.getIntExtra("bottom", 0),
				intent.getBooleanExtra("rotate", false), rotateMatrix, intent.getFloatExtra("width", 0), intent.getFloatExtra("height", 0), screenWidth, screenHeight);

		essentialsFragment = new StickerEssentialsFragment();
		// Both fragments are added in one transaction, so the essentials bar and the colour row
		// appear together.
		getFragmentManager().beginTransaction().add(R.id.stickerEssentials, essentialsFragment).add(R.id.stickerColors, new StickerColorFragment()).commit();

		findViewById(R.id.saveSticker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Any exception thrown while saving is caught here and shown as "Unable to
					// save" instead of ending the activity.
					stickerView.apply();
					Toast.makeText(getApplicationContext(), "Saved in " + StaticVariables.SAVE_FOLDER_NAME, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onTouchDown(int alpha) {
		// Passes the touched sticker's alpha to the essentials fragment.
		essentialsFragment.onTouchDownSticker(alpha);
	}

	@Override
	public void onStickerEssentialSelected(String tag) {
		// Tags that match none of the four cases are ignored.
		if (tag.equals("moreSticker")) {
			startActivityForResult(new Intent(this, DynamicPackActivity.class), REQUEST_STICKER);
		} else if (tag.equals("deleteSticker")) {
			essentialsFragment.animateDelete();
		} else if (tag.equals("colorPickerQuotes")) {
			// Toggles the colour row between VISIBLE and GONE, so a second press hides it again
			// and gives its space back to the layout.
			colorRow.setVisibility(colorRow.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (tag.equals("game")) {
			startActivity(new Intent(this, MainActivityGames.class));
		}
	}

	/** Called when the delete animation ends. */
	public void deleteCurrentSticker() {
		stickerView.deleteSticker();
	}

	@Override
	public void seekbarSticker(int progress, String tag) {
		// Only the "Alpha" seekbar has an effect; progress is passed to the sticker view
		// unchanged.
		if (tag.equals("Alpha"))
			stickerView.changeAlpha(progress);
	}

	@Override
	public void onColorPicked(String[] argb) {
		// The four strings are read as decimal integers in alpha, red, green, blue order, as
		// Color.argb expects; for example {"255","33","150","247"} gives an opaque blue. A
		// non-numeric entry throws NumberFormatException.
		stickerView.onColorSelected(Color.argb(Integer.parseInt(argb[0]), Integer.parseInt(argb[1]), Integer.parseInt(argb[2]), Integer.parseInt(argb[3])));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data, such as the picker closed by Back, adds nothing.
		if (requestCode == REQUEST_STICKER && data != null) {
			// The picker returns an empty path when nothing was chosen.
			String path = data.getStringExtra(StaticVariables.stickerIconNameClicked);
			// The new sticker is placed at (0, 0).
			if (path != null && !path.isEmpty())
				stickerView.addSticker(path, 0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears every sticker on the view when the activity is destroyed.
		stickerView.deleteAll();
	}
}
