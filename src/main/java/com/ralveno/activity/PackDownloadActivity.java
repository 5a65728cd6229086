/*
 * A screen with no layout of its own that starts a pack download from intent extras and then
 * closes. onCreate builds the download address from the title and path extras and runs
 * InitiateDownloadAsync, which shows a wait dialog, checks the network and the system download
 * provider in the background, and hands a zip file in the external cache to DownloadUtils.
 * onPostExecute maps the returned string to a toast or a settings prompt before the activity ends.
 * getPackStatus is a separate static lookup of a stored pack status.
 */
package com.ralveno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.him.devv.camera.effects.R;
import com.demo.appp.StaticVariables;
import com.welvivia.sticker.server.CustomAlertDialogNew;
import com.ralveno.utils.DownloadUtils;
import com.ralveno.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;

public class PackDownloadActivity extends Activity{
	private ProgressDialog pdWait;
	private String title=null;
	private String downloadUrl=null;

	CustomAlertDialogNew customAlertDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle=getIntent().getExtras();
		if(bundle!=null)
		{
			title=bundle.getString("title");
			downloadUrl=bundle.getString("downloadUrl");
			// The downloadUrl extra is a relative path appended to a fixed base address.
			downloadUrl="https://packs.example/"+downloadUrl;
			Log.i("Pack Download","title  "+title+" url   "+downloadUrl);
			// The task's String parameters are unused; it reads title and downloadUrl from the
			// fields.
			new InitiateDownloadAsync().execute();
		}else
		{
			Toast.makeText(getApplicationContext(),"Parameters are null" , Toast.LENGTH_SHORT).show();
		}
	}

	class InitiateDownloadAsync extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute() {
			setProgressDialog(true, "Please Wait...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Each return value is a fixed string that onPostExecute matches, so changing one here
			// needs the same change there.
			if(!NetworkUtils.isNetworkAvailable(getApplicationContext()))
				return "Network Not Available";
			ApplicationInfo ai = null;
			try {
				// Looks up the system download provider; if it is missing, ai stays null, and
				// either that or a disabled provider sends the user to its settings.
				ai = getApplicationContext().getPackageManager().getApplicationInfo("com.android.providers.downloads", 0);
			} catch (PackageManager.NameNotFoundException e2) {
				e2.printStackTrace();
			}
			if(ai==null || !ai.enabled)
				return "Disabled Download Manager";

			File cacheDir = getApplicationContext().getExternalCacheDir();
			String fileName = title+".zip";
			// Refuses with Error any title whose title.zip would resolve outside the cache
			// directory, such as one holding ../ segments.
			if(!isInsideDir(new File(String.valueOf(cacheDir)), fileName))
				return "Error";
			// Queues the download with the system manager and returns at once; the transfer
			// finishes outside this activity.
			DownloadUtils.downloadViaManager(downloadUrl, title, "file://"+cacheDir+"/"+fileName, getApplicationContext());
			return "download";

		}

		@Override
		protected void onPostExecute(String result) {
			
			// Only these four strings are handled, and each branch closes the wait dialog before
			// acting.
			if(result.equals("Network Not Available"))
			{
				setProgressDialog(false, "null");
				Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_SHORT).show();
				finish();
			}
			
			if(result.equalsIgnoreCase("Error"))
			{
				setProgressDialog(false, "null");
				Toast.makeText(getApplicationContext(), "Some Error Occured", Toast.LENGTH_SHORT).show();
				finish();
			}
			if(result.equalsIgnoreCase("download"))
			{
				setProgressDialog(false, "null");
				Toast.makeText(getApplicationContext(), "Download will continue in background", Toast.LENGTH_SHORT).show();
				finish();
			}
			if(result.equals("Disabled Download Manager"))
			{
				// Unlike the other branches, the activity stays open while this prompt is shown.
				setProgressDialog(false, "null");
				CustomAlertDialogNew.AlertInterface updateDialogCallback = new CustomAlertDialogNew.AlertInterface() {

					@Override
					public void onCancelPressed() {

					}

					@Override
					public void onOKPressed() {
						Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// Targets the download provider's app-details settings page, where it can
						// be enabled again.
						Uri uri = Uri.fromParts("package", "com.android.providers.downloads", null);
						i.setData(uri);
						startActivity(i);
					}
				};
				showCustomAlertDialog("Enable Now","Cancel","Enable Download Manager", "Click on \"Enable Now\".\nThis will take you to Download Manager App Settings, where you have to press Enable.",updateDialogCallback,true,0);
				// The screen ends when the dialog does, after the settings have been opened or not.
				customAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
			}
		}
	}


	/**
	 * Starting always replaces any dialog already shown; stopping only dismisses one if present,
	 * and the message is then ignored.
	 */
	private void setProgressDialog(boolean start, String message) {
		try {
			if (start) {
				if (pdWait != null) {
					pdWait.dismiss();
					pdWait = null;
				}
				pdWait = new ProgressDialog(this);
				pdWait.setMessage(message);
				// Not cancelable, so the user cannot dismiss it while the background checks run.
				pdWait.setCancelable(false);
				pdWait.show();

			} else {
				if (pdWait != null) {
					pdWait.dismiss();
					pdWait = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths with a trailing separator so a sibling such as cache2 does not pass
	 * as inside cache; e.g. base /x/cache and name a.zip give /x/cache/a.zip, which starts with
	 * /x/cache/. Any IOException counts as outside.
	 */
	private static boolean isInsideDir(File base, String name)
	{
		try {
			String basePath = base.getCanonicalPath();
			String path = new File(base, name).getCanonicalPath();
			return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public static String getPackStatus(String title,Context context)
	{
		SharedPreferences prefs=context.getSharedPreferences("Shared_pref_online", MODE_PRIVATE);
		// Keys are the pack title plus -status; a pack never recorded reads as notdownloaded.
		String status=prefs.getString(title+"-status","notdownloaded");
		return status;
	}
	private void showCustomAlertDialog(String okString,String cancelString,String title,String message,CustomAlertDialogNew.AlertInterface mCallback,boolean cancelButtonVisibility,int leftRes)
	{
		customAlertDialog=new CustomAlertDialogNew(PackDownloadActivity.this,R.style.Theme_Custom_Dialog);
		customAlertDialog.setCancelable(true);
		customAlertDialog.setCancelButtonVisibility(cancelButtonVisibility);
		customAlertDialog.setCanceledOnTouchOutside(true);
		customAlertDialog.setOkString(okString);
		customAlertDialog.setCancelString(cancelString);
		customAlertDialog.setBgResource(R.drawable.alertdialog_shape);
		customAlertDialog.setScreenWidth(StaticVariables.screenWidth);
		customAlertDialog.setScreenHeight(StaticVariables.screenHeight);
		customAlertDialog.setAlertTitle(title);
		customAlertDialog.setMessage(message);
		customAlertDialog.setmCallback(mCallback);
		// Zero means no title icon; otherwise the drawable is bounded to 25 by 25 pixels before
		// being set.
		if(leftRes!=0)
		{
			Drawable img = getApplicationContext().getResources().getDrawable( leftRes );
			img.setBounds( 0, 0, 25,25 );
			customAlertDialog.setTitleLeftDrawable(img);
		}
		customAlertDialog.show();
	}
}
