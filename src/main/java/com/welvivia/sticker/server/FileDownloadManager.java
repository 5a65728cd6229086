/*
 * Downloads the URL given as the first execute argument into downloadDir on a background thread,
 * showing progress on an optional dialog and returning the saved path to the listener. The file
 * name and size come from the "FileName" and "FileSize" response headers unless a name was preset
 * with setFileName. Any failure during the request or the write yields a null path. onPostExecute
 * skips the dialog and the listener when the starting activity is finishing.
 */
package com.welvivia.sticker.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloadManager extends AsyncTask<String, String, String>{
	Context context;
	AsyncTaskCompleteListener<String> listner;
	String downloadDir;
	ProgressDialog pd;
	Activity activity;
	HttpResponse response = null;
	/**
	 * dontUpdateDatabase and install are only stored and returned in this class.
	 */
	boolean dontUpdateDatabase = false;
	
	public FileDownloadManager(AsyncTaskCompleteListener<String> listner, String downloadDirectory, ProgressDialog progressDialog, Context context, Activity activity)
	{
		this.listner = listner;
		this.downloadDir = downloadDirectory;
		this.pd = progressDialog;
		this.context = context;
		this.activity = activity;
	}

	private String fileName;

	private boolean install;
	
	String fileSize;
	long fileSizeBytes;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(pd != null) {
			pd.show();
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		try
		{			
			HttpClient client = new DefaultHttpClient();

			HttpGet postReq = new HttpGet(params[0]);

			try {	
				response = client.execute(postReq);
			} catch(IOException ioe) {
				ioe.printStackTrace();
			}
			
			//The response header carries the file name and size
			if(fileName == null) {
				fileName = response.getHeaders("FileName")[0].getValue();
				fileSize = response.getHeaders("FileSize")[0].getValue();
				if(!staysInDownloadDir(fileName)) {
					throw new IOException("Invalid file name: " + fileName);
				}
			}
			
			if(fileSize != null)
			 fileSizeBytes = Long.parseLong(fileSize);			
			
			Log.i("Download Response", response.getAllHeaders().toString());
			
			// The target path is built by plain concatenation, so downloadDir needs a trailing
			// separator for the file to land inside it.
			try (InputStream input = response.getEntity().getContent();
					OutputStream output = new FileOutputStream(downloadDir + fileName)) {
				long total = 0;
				byte data[] = new byte[1024];
				int count;
			
				while((count = input.read(data)) > 0) {
					total += count;	
					// Progress is reported only when a size is known: 512 KB written of 2048 KB
					// gives 25.
					if(fileSizeBytes != 0)
					{
						long percent = (total * 100)/fileSizeBytes;				
						publishProgress("" + (int) percent);	
					}
					output.write(data, 0, count);
				}

				output.flush();
			}
			
			// Reached only when the whole body was written; any exception above leads to the null
			// return below.
			return downloadDir + fileName;
		} catch(Exception ex) {
		}
		return null;
	}
	
	/**
	 * Accepts a relative name only if its canonical path lies under the canonical download
	 * directory; for example "../x" resolves outside and is rejected.
	 */
	private boolean staysInDownloadDir(String name) throws IOException {
		if(name == null || name.isEmpty() || new File(name).isAbsolute()) {
			return false;
		}
		File base = new File(downloadDir == null ? "" : downloadDir).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator stops a sibling such as "/dl-old" from matching the base "/dl".
		if(!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return new File(base, name).getCanonicalPath().startsWith(basePath);
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {
		if(pd != null)		
			pd.setProgress(Integer.parseInt(progress[0]));
	}
	
	@Override
	protected void onPostExecute(String fullFilePath) {
		//If the activity that started the download is finishing, return without touching the dialog or the listener.
		if(activity != null && activity.isFinishing()) {
			return;
		}
				
		if(pd != null)
		{
		 // The dialog is dismissed once and dropped so it is not touched again.
		 pd.dismiss();
		 pd = null;
		}
		
		if(listner != null)
			listner.onTaskComplete(fullFilePath);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isInstall() {
		return install;
	}

	public void setInstall(boolean install) {
		this.install = install;
	}

	public boolean isDontUpdateDatabase() {
		return dontUpdateDatabase;
	}

	public void setDontUpdateDatabase(boolean dontUpdateDatabase) {
		this.dontUpdateDatabase = dontUpdateDatabase;
	}

}
