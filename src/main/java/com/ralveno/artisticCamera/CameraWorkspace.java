/*
 * A full-screen camera preview. The camera is opened in onResume and released in onPause. The
 * preview starts once both the camera and the surface exist, whichever comes first, and
 * surfaceReady records the surface's state. A tap takes a JPEG, writes it to the cache file named
 * by StaticVariables.INPUT_HD_NAME and opens CropActivity. The help screen opens on first launch
 * only.
 */
package com.ralveno.artisticCamera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.demo.appp.StaticVariables;
import com.km.cutpaste.main.CropActivity;
import com.ralveno.activity.DemoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Full-screen camera preview. A tap takes a picture, caches it as the input photo and opens the
 * crop screen. The gesture help shows over it on its first launch.
 */
public class CameraWorkspace extends Activity implements SurfaceHolder.Callback {
	static String PREF_FILE = "CameraWorkspace", FIRST_TIME_LAUNCH = "firstTimeLaunchCamera";

	Camera camera;
	SurfaceView preview;
	boolean surfaceReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		setContentView(preview);

		SharedPreferences pref = getSharedPreferences(PREF_FILE, MODE_PRIVATE);
		// The flag defaults to true and is cleared before the help screen opens, so it shows only
		// once.
		if (pref.getBoolean(FIRST_TIME_LAUNCH, true)) {
			pref.edit().putBoolean(FIRST_TIME_LAUNCH, false).apply();
			startActivity(new Intent(this, DemoActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open opens the first back-facing camera. It returns null when there is none
			// and throws a RuntimeException when the camera cannot be opened, for example while
			// another app holds it.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(getApplicationContext(), "No camera available", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// When the surface already exists, the preview starts here; otherwise surfaceCreated
		// starts it.
		if (surfaceReady)
			startPreview(preview.getHolder());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released on every pause so other apps can use it, and it is opened again
		// in onResume.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void takePicture() {
		if (camera == null)
			return;
		// Only the JPEG callback is given, so data holds the compressed picture bytes.
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera c) {
				try {
					// The same cache file is overwritten on each shot; a write failure is only
					// logged, and the crop screen is not opened.
					FileOutputStream out = new FileOutputStream(new File(getApplicationContext().getCacheDir(), StaticVariables.INPUT_HD_NAME));
					out.write(data);
					out.close();
					startActivity(new Intent(CameraWorkspace.this, CropActivity.class));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Records that the surface exists, so a later onResume can start the preview.
		surfaceReady = true;
		if (camera != null)
			startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// After this, onResume waits for surfaceCreated before starting the preview.
		surfaceReady = false;
	}
}
