package com.solderio.game.daddy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * The falling pictures, read from the files dir where the first launch copies them, each scaled
 * to fit one column less its padding on both sides, aspect kept.
 */
public class BitmapsForLevels {
	static String[] OBJECTS = {"object_1.png", "object_2.png"};
	static String[] BOMBS = {"bomb_1.png", "bomb_2.png"};

	public ArrayList<Bitmap> returnBitmaps(int level, Context context, float width, float height) {
		return load(OBJECTS, context, width);
	}

	public ArrayList<Bitmap> returnBombBitmaps(int level, Context context, float width, float height) {
		return load(BOMBS, context, width);
	}

	ArrayList<Bitmap> load(String[] names, Context context, float width) {
		float cellWidth = width / DaddyRows.visible_columns;
		float fitWidth = cellWidth - 2 * (DaddyRows.paddingPercentageWidth / 100f) * cellWidth;
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (String name : names) {
			Bitmap b = BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + "/" + name);
			Bitmap scaled = Bitmap.createScaledBitmap(b, (int) fitWidth, (int) (b.getHeight() * fitWidth / b.getWidth()), true);
			if (scaled != b)
				b.recycle();
			bitmaps.add(scaled);
		}
		return bitmaps;
	}
}
