package com.welvivia.sticker.server;

import android.content.Context;
import android.media.MediaScannerConnection;

public class FileUtils {

	/**
	 * Registers a saved JPEG with the media store, so the gallery lists it.
	 */
	public static void addImageToGallery(String path, Context context) {
		MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
	}
}
