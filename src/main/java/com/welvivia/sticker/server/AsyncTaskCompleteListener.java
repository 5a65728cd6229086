package com.welvivia.sticker.server;

/**
* An asynchronous callback to let the client know once the task for AsyncTask is completed.
 */
public interface AsyncTaskCompleteListener<T>{
	/**
	 * FileDownloadManager passes the saved file path, or null when the download failed.
	 */
	void onTaskComplete(T result);
}
