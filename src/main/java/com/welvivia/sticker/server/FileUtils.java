package com.welvivia.sticker.server;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

public class FileUtils {

	/**
	 * Registers a saved JPEG with the media store, so the gallery lists it.
	 */
	public static void addImageToGallery(String path, Context context) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.MediaColumns.DATA, path);
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
