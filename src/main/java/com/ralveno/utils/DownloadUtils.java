package com.ralveno.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class DownloadUtils {

	/**
	 * Hands the download of url to Android's DownloadManager, titled title and saved to
	 * destinationUri. Returns the manager's id for it.
	 */
	public static long downloadViaManager(String url, String title, String destinationUri, Context context) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDestinationUri(Uri.parse(destinationUri));
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		return downloadManager.enqueue(request);
	}
}
