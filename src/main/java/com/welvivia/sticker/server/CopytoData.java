package com.welvivia.sticker.server;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a folder of the bundled assets into the app's own storage.
 */
public class CopytoData {
	Context context;

	public CopytoData(Context context) {
		this.context = context;
	}

	/**
	 * Copies the assets folder from, with every subfolder and file, into the folder to. A file that
	 * fails to copy is only printed, and the rest still copy.
	 */
	public void copyAssetFolder(AssetManager assetManager, String from, String to) {
		try {
			new File(to).mkdirs();
			for (String name : assetManager.list(from)) {
				String source = from + "/" + name;
				String target = to + "/" + name;
				// list gives the entries of a folder and nothing for a file.
				if (assetManager.list(source).length > 0) {
					copyAssetFolder(assetManager, source, target);
				} else {
					copyAsset(assetManager, source, target);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void copyAsset(AssetManager assetManager, String source, String target) {
		try {
			InputStream in = assetManager.open(source);
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
