/*
 * An ImageView that draws its own bitmap through a public matrix, so callers move or scale the
 * image by editing lower_mat and redrawing.
 */
package com.km.cutpaste.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

public class LowerView extends ImageView {
	public LowerView(Context context) {
		super(context);
		setWillNotDraw(false); // Canvas onDraw() trigger
	}

	public Matrix lower_mat = new Matrix();

	public Bitmap bitmap;
	public Bitmap mBitmap;
	/**
	 * Recycles the previous bitmap before taking the new one, so callers must stop using the old
	 * one.
	 */
	public void setBitmap(Bitmap newBitmap) {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		bitmap = newBitmap;
	}
	@Override
	protected void onDraw(Canvas canvas) {
	
		if (bitmap == null || lower_mat == null)
			return;
		canvas.drawBitmap(bitmap, lower_mat, null);
	}

	/**
	 * Afterwards both bitmaps are recycled and the matrix is null, so onDraw draws nothing.
	 */
	public void release() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		lower_mat = null;

	}
}
