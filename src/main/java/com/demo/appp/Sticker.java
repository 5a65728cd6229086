package com.demo.appp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.IOException;
import java.io.InputStream;

/**
 * One picture on the sticker view. Its position is its centre: matrix scales the picture, turns
 * it about its centre and places that centre at (posX, posY), as apply() redraws it at full size.
 * The address is a file path, or the name of a picture that the app ships in its assets.
 */
public class Sticker {
	public Matrix matrix = new Matrix();
	private String address;
	private Bitmap bitmap;
	private float posX, posY, scaleX = 1, scaleY = 1, angle = 0;
	private int order, alpha = 255, color = 0;
	private Region region = new Region();

	public Sticker(Context context, String address, int posX, int posY, int order) {
		this.address = address;
		this.posX = posX;
		this.posY = posY;
		this.order = order;
		bitmap = BitmapFactory.decodeFile(address);
		if (bitmap == null) {
			try {
				InputStream in = context.getAssets().open(address);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		setRegion();
	}

	private void updateMatrix() {
		matrix.reset();
		matrix.postScale(scaleX, scaleY);
		matrix.postRotate(angle, getCurrentWidth() / 2, getCurrentHeight() / 2);
		matrix.postTranslate(posX - getCurrentWidth() / 2, posY - getCurrentHeight() / 2);
	}

	/** The picture's outline, placed by the matrix. */
	public Path getPath() {
		Path path = new Path();
		path.addRect(0, 0, getDefaultWidth(), getDefaultHeight(), Path.Direction.CW);
		path.transform(matrix);
		return path;
	}

	/** Takes the region that touches are tested against from the current outline. */
	public void setRegion() {
		updateMatrix();
		Path path = getPath();
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		region.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
	}

	public Region getRegion() {
		return region;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getAddress() {
		return address;
	}

	public float getDefaultWidth() {
		return bitmap.getWidth();
	}

	public float getDefaultHeight() {
		return bitmap.getHeight();
	}

	public float getCurrentWidth() {
		return getDefaultWidth() * scaleX;
	}

	public float getCurrentHeight() {
		return getDefaultHeight() * scaleY;
	}

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
		updateMatrix();
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
		updateMatrix();
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
		updateMatrix();
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
		updateMatrix();
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
		updateMatrix();
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void release() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
