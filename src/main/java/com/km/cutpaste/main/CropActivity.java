/*
 * Shows a crop screen for the image cached as input_hd.png in the app's cache directory. The image
 * is decoded at reduced size so that it fits the screen width and the screen height minus a bottom
 * band of 0.3 × width. It is shown in a LowerView with a CropImageView overlaid on top. The
 * rotate, flip and aspect-ratio buttons are all built in code, and onClick dispatches on each
 * view's tag string, forwarding it to the CropImageView. Apply copies the overlay's crop bounds,
 * rotation and matrix into Intent extras, starts StickerActivity and finishes.
 */
package com.km.cutpaste.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.demo.appp.StaticVariables;
import com.demo.appp.StickerActivity;
import com.him.devv.camera.effects.R;

import java.text.DecimalFormat;

public class CropActivity extends Activity implements View.OnClickListener {

	RelativeLayout mainCrop;
	CropImageView upper;
	LowerView lower;
	RelativeLayout cropViewContainer;
	LinearLayout iconContainer;

	LinearLayout.LayoutParams iconParams;
	ImageView rotateLeft, rotateRight, flipVertical, flipHorizontal,
			applyCrop;
	RelativeLayout.LayoutParams applyParams;

	ImageView free, insta, oneToOne, oneToTwo, threeToFour, nineToSixtn,
			fourToThree, twoToOne, sixtnToNine;

	/**
	 * Tag values set on the ratio icons and the apply button. onClick forwards any tag other than
	 * the rotate/flip tags and APPLY unchanged to upper.setModeButton.
	 */
	String FREE = "free", INSTA = "insta", ONE_ONE = "1:1", ONE_TWO = "1:2",
			THREE_FOUR = "3:4", SIXTN_NINE = "16:9", FOUR_THREE = "4:3",
			TWO_ONE = "2:1", NINE_SIXTN = "9:16", APPLY = "APPLY";

	/**
	 * Rotate and flip tags, passed verbatim to upper.setRotationFlip. MODE_FLIPX is attached to
	 * the flipHorizontal view and MODE_FLIPY to flipVertical.
	 */
	final String MODE_ROTATELEFT = "RotateLeft",
			MODE_ROTATERIGHT = "RotateRight", MODE_FLIPX = "FlipVertical",
			MODE_FLIPY = "FlipHorizontal";

	/**
	 * Sizes are derived only from screen width. For a width of 1080: iconSize 135, LRMargin 30,
	 * TBMargin 10 (1080/99 truncates).
	 */
	int screenWidth, screenHeight, iconSize, LRMargin, TBMargin;
	DisplayMetrics displayMetrics;

	int ICON_COLOR = Color.argb(255, 110, 110, 110);
	int SELECTED_COLOR = Color.argb(255, 0, 182, 153);

	/**
	 * The apply branch of onClick proceeds only while this is true.
	 */
	boolean canApplyBeClicked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		logHeap("++++ Crop ++++");

		mainCrop = (RelativeLayout) findViewById(R.id.mainCrop);

		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		iconSize = screenWidth / 8;
		LRMargin = screenWidth / 36;
		TBMargin = screenWidth / 99;

		// ---- add apply view

		applyParams = new RelativeLayout.LayoutParams(screenWidth / 9,
				screenWidth / 9);
		applyParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		applyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		applyParams.rightMargin = LRMargin;

		applyCrop = (ImageView) findViewById(R.id.applyCrop);
		applyCrop.setColorFilter(ICON_COLOR);
		applyCrop.setPadding(9, 9, 9, 9);
		applyCrop.setImageResource(R.drawable.apply);
		applyCrop.setLayoutParams(applyParams);
		applyCrop.setTag(APPLY);
		applyCrop.setOnClickListener(this);

		// ---- rotate, flip icons

		RelativeLayout.LayoutParams rotateLeftParams = new RelativeLayout.LayoutParams(
				screenWidth / 9, screenWidth / 9);
		rotateLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The four top icons are laid out manually. Icon i (0-based) sits at (i+1) × (width/36) +
		// i × (width/9), so at width 1080 the left edges are 30, 180, 330 and 480.
		rotateLeftParams.leftMargin = (screenWidth / 36);

		rotateLeft = new ImageView(this);
		rotateLeft.setPadding(8, 8, 8, 8);
		rotateLeft.setColorFilter(ICON_COLOR);
		rotateLeft.setImageResource(R.drawable.rotate_minus);
		rotateLeft.setLayoutParams(rotateLeftParams);
		rotateLeft.setTag(MODE_ROTATELEFT);
		rotateLeft.setOnClickListener(this);

		RelativeLayout.LayoutParams rotateRightParams = new RelativeLayout.LayoutParams(
				screenWidth / 9, screenWidth / 9);
		rotateRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rotateRightParams.leftMargin = ((screenWidth / 36) * 2)
				+ (screenWidth / 9);

		rotateRight = new ImageView(this);
		rotateRight.setPadding(8, 8, 8, 8);
		rotateRight.setImageResource(R.drawable.rotate_plus);
		rotateRight.setLayoutParams(rotateRightParams);
		rotateRight.setTag(MODE_ROTATERIGHT);
		rotateRight.setColorFilter(ICON_COLOR);
		rotateRight.setOnClickListener(this);

		RelativeLayout.LayoutParams flipHorizontalParams = new RelativeLayout.LayoutParams(
				screenWidth / 9, screenWidth / 9);
		flipHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		flipHorizontalParams.leftMargin = ((screenWidth / 36) * 3)
				+ ((screenWidth / 9) * 2);

		flipHorizontal = new ImageView(this);
		flipHorizontal.setPadding(8, 8, 8, 8);
		flipHorizontal.setImageResource(R.drawable.flip_horizontal);
		flipHorizontal.setLayoutParams(flipHorizontalParams);
		flipHorizontal.setTag(MODE_FLIPX);
		flipHorizontal.setColorFilter(ICON_COLOR);
		flipHorizontal.setOnClickListener(this);

		RelativeLayout.LayoutParams flipVerticalParams = new RelativeLayout.LayoutParams(
				screenWidth / 9, screenWidth / 9);
		flipVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		flipVerticalParams.leftMargin = ((screenWidth / 36) * 4)
				+ ((screenWidth / 9) * 3);

		flipVertical = new ImageView(this);
		flipVertical.setPadding(8, 8, 8, 8);
		flipVertical.setImageResource(R.drawable.flip_vertical);
		flipVertical.setLayoutParams(flipVerticalParams);
		flipVertical.setTag(MODE_FLIPY);
		flipVertical.setColorFilter(ICON_COLOR);
		flipVertical.setOnClickListener(this);

		// Added directly to the root layout, so these icons overlay whatever the XML places at the
		// top.
		mainCrop.addView(flipHorizontal);
		mainCrop.addView(flipVertical);
		mainCrop.addView(rotateLeft);
		mainCrop.addView(rotateRight);

		// ---- crop ratios

		iconContainer = (LinearLayout) findViewById(R.id.cropRatiosContainer);
		cropViewContainer = (RelativeLayout) findViewById(R.id.cropImageView);

		// One LayoutParams instance is shared by all nine ratio icons, so they all get the same
		// size and margins.
		iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		iconParams.leftMargin = LRMargin;
		iconParams.rightMargin = LRMargin;

		// --- free icon
		{
			free = new ImageView(this);
			// Fixed ids 81120 to 81128 are assigned in the same order the icons are added to the
			// container.
			free.setId(81120);
			free.setImageResource(R.drawable.crop_free);
			free.setTag(FREE);
			// Free starts highlighted, as the initially selected ratio.
			free.setColorFilter(SELECTED_COLOR);
			free.setLayoutParams(iconParams);
			free.setOnClickListener(this);

			iconContainer.addView(free);
		}
		// --- insta icon
		{
			insta = new ImageView(this);
			insta.setId(81121);
			insta.setImageResource(R.drawable.insta_size);
			insta.setTag(INSTA);
			insta.setColorFilter(ICON_COLOR);
			insta.setLayoutParams(iconParams);
			insta.setOnClickListener(this);

			iconContainer.addView(insta);
		}

		// --- one to one icon
		{
			oneToOne = new ImageView(this);
			oneToOne.setId(81122);
			oneToOne.setImageResource(R.drawable.crop_1_1);
			oneToOne.setTag(ONE_ONE);
			oneToOne.setColorFilter(ICON_COLOR);
			oneToOne.setLayoutParams(iconParams);
			oneToOne.setOnClickListener(this);

			iconContainer.addView(oneToOne);
		}
		// one to two icon
		{
			oneToTwo = new ImageView(this);
			oneToTwo.setId(81123);
			oneToTwo.setImageResource(R.drawable.crop_1_2);
			oneToTwo.setTag(ONE_TWO);
			oneToTwo.setColorFilter(ICON_COLOR);
			oneToTwo.setLayoutParams(iconParams);
			oneToTwo.setOnClickListener(this);

			iconContainer.addView(oneToTwo);
		}
		// three to four icon
		{
			threeToFour = new ImageView(this);
			threeToFour.setId(81124);
			threeToFour.setImageResource(R.drawable.crop_3_4);
			threeToFour.setTag(THREE_FOUR);
			threeToFour.setColorFilter(ICON_COLOR);
			threeToFour.setLayoutParams(iconParams);
			threeToFour.setOnClickListener(this);
			iconContainer.addView(threeToFour);
		}

		// nine to sixteen icon
		{
			nineToSixtn = new ImageView(this);
			nineToSixtn.setId(81125);
			nineToSixtn.setImageResource(R.drawable.crop_9_16);
			nineToSixtn.setTag(NINE_SIXTN);
			nineToSixtn.setColorFilter(ICON_COLOR);
			nineToSixtn.setLayoutParams(iconParams);
			nineToSixtn.setOnClickListener(this);
			iconContainer.addView(nineToSixtn);
		}
		// two to one icon
		{
			twoToOne = new ImageView(this);
			twoToOne.setId(81126);
			twoToOne.setImageResource(R.drawable.crop_2_1);
			twoToOne.setTag(TWO_ONE);
			twoToOne.setColorFilter(ICON_COLOR);
			twoToOne.setLayoutParams(iconParams);
			twoToOne.setOnClickListener(this);
			iconContainer.addView(twoToOne);
		}
		{
			// four to three icon
			fourToThree = new ImageView(this);
			fourToThree.setId(81127);
			fourToThree.setImageResource(R.drawable.crop_4_3);
			fourToThree.setTag(FOUR_THREE);
			fourToThree.setColorFilter(ICON_COLOR);
			fourToThree.setLayoutParams(iconParams);
			fourToThree.setOnClickListener(this);
			iconContainer.addView(fourToThree);
		}
		// sixteen to nine icon
		{
			sixtnToNine = new ImageView(this);
			sixtnToNine.setId(81128);
			sixtnToNine.setImageResource(R.drawable.crop_16_9);
			sixtnToNine.setTag(SIXTN_NINE);
			sixtnToNine.setColorFilter(ICON_COLOR);
			sixtnToNine.setLayoutParams(iconParams);
			sixtnToNine.setOnClickListener(this);

			iconContainer.addView(sixtnToNine);
		}

		configureViews();
	}

	/**
	 * Fractions of screen width removed from the vertical space available to the image.
	 */
	double TOP_MARGIN = 0.0, BOTTOM_MARGIN = 0.3;

	public void configureViews() {
		// Available height for the image. For a 1080×1920 screen: 1920 − 1080×0.3 − 0 = 1596.
		int deviceHeight = (int) (screenHeight - (screenWidth * BOTTOM_MARGIN) - (screenWidth * TOP_MARGIN));
		int deviceWidth = screenWidth;

		Bitmap temp;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image dimensions into options; no pixels are allocated.
		options.inJustDecodeBounds = true;
		String hd_adress = getApplicationContext().getCacheDir()
				+ "/input_hd.png";
		BitmapFactory.decodeFile(hd_adress, options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;

		double imageRatio = (imageWidth * 1.0) / imageHeight;

		// Fit to width first, then fall back to fitting height. A 3000×2000 image (ratio 1.5)
		// gives 1080×720, which fits. A 2000×4000 image (ratio 0.5) gives 1080×2160, which exceeds
		// 1596, so it becomes 798×1596.
		int reqWidth = deviceWidth;
		int reqHeight = (int) (reqWidth / imageRatio);
		if (reqHeight > deviceHeight) {
			reqHeight = deviceHeight;
			reqWidth = (int) (reqHeight * imageRatio);
		}

		// Odd dimensions are bumped up by one, e.g. 721 becomes 722, so both sides end up even.
		if (reqWidth % 2 == 1)
			reqWidth++;
		if (reqHeight % 2 == 1)
			reqHeight++;

		int sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// The second pass decodes pixels at the chosen sample size, without density scaling.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inScaled = false;

		// On OutOfMemoryError the decode is retried at twice, then four times, the sample size. A
		// third failure propagates out of this method.
		try {
			temp = BitmapFactory.decodeFile(hd_adress, options);
		} catch (OutOfMemoryError e) {
			try {
				options.inSampleSize = sampleSize * 2;
				temp = BitmapFactory.decodeFile(hd_adress, options);
				e.printStackTrace();
			} catch (OutOfMemoryError e1) {
				options.inSampleSize = sampleSize * 4;
				temp = BitmapFactory.decodeFile(hd_adress, options);
				e1.printStackTrace();
			}
		}

		// Whatever size the sampled decode produced, the bitmap is rescaled to exactly
		// reqWidth×reqHeight.
		Bitmap tempScaladBitmap = Bitmap.createScaledBitmap(temp, reqWidth,
				reqHeight, true);

		// The source is recycled only when it differs from the scaled result. If they compare
		// equal, temp is left alone, since createScaledBitmap can hand back the source itself when
		// the size already matches.
		if (!tempScaladBitmap.sameAs(temp))
			temp.recycle();

		// The lower view holds the scaled bitmap plus a separate mutable ARGB_8888 copy in
		// mBitmap.
		lower = new LowerView(getApplicationContext());
		lower.bitmap = tempScaladBitmap;
		lower.mBitmap = tempScaladBitmap
				.copy(android.graphics.Bitmap.Config.ARGB_8888, true);

		upper = new CropImageView(getApplicationContext());
		// The overlay is initialized from the same scaled bitmap and linked to the lower view.
		upper.initialize(tempScaladBitmap, screenWidth, screenHeight, false);
		upper.setLowerView(lower);

		// Lower is added first so the crop overlay draws above it.
		cropViewContainer.addView(lower);
		cropViewContainer.addView(upper);
	}

	/**
	 * Returns a power-of-two decode divisor. It doubles while half of each image side, divided by
	 * the current value, still exceeds the requested side. Example: a 4000×3000 image with request
	 * 1080×810 has halves 2000×1500; both exceed the request at 1, but 1000 does not exceed 1080
	 * at 2, so the loop stops at 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int imageHeight = options.outHeight;
		final int imageWidth = options.outWidth;

		int inSampleSize = 1;

		if (imageHeight > reqHeight || imageWidth > reqWidth) {

			final int halfHeight = imageHeight / 2;
			final int halfWidth = imageWidth / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while (((halfHeight / inSampleSize) > reqHeight)
					&& ((halfWidth / inSampleSize) > reqWidth)) {
				inSampleSize *= 2;
			}
		}

		// Heap still obtainable: max − total + free. 95% of it is taken in MB as the budget.
		long freeSize = Runtime.getRuntime().maxMemory()
				- Runtime.getRuntime().totalMemory()
				+ Runtime.getRuntime().freeMemory();
		double fixedLeftOver = (0.95 * freeSize) / 1048576.0;
		// Estimated MB at 4 bytes per pixel for the sampled decode plus the scaled copy. For the
		// example, 2000×1500 gives about 11.44 MB and 1080×810 about 3.34 MB. If the sum exceeds
		// the budget, the divisor is doubled once, with no further check.
		double imageArea = (imageHeight * 1.0 / inSampleSize)
				* (imageWidth * 1.0 / inSampleSize) * 4.0 / 1048576.0;
		double inputArea = reqWidth * reqHeight * 4.0 / 1048576.0;

		Log.i("--- LEFTOVER CroP Activity ---", fixedLeftOver + "    total   ===  " + (imageArea + inputArea) + "     " + inSampleSize);

		if ((imageArea + inputArea) > fixedLeftOver) {
			inSampleSize *= 2;
		}

		return inSampleSize;
	}

	/**
	 * Reads the rotation matrix's 9 values and the crop bounds, rotation and size from the overlay
	 * before calling upper.release(), then hands them to StickerActivity as extras.
	 */
	void releaseFXN() {
		Intent i = new Intent(getApplicationContext(), StickerActivity.class);

		float values[] = new float[9];
		upper.rotateMatrix.getValues(values);
		
		i.putExtra("rotateMatrix", values);

		i.putExtra("left", upper.left);
		i.putExtra("right", upper.right);
		i.putExtra("top", upper.top);
		i.putExtra("bottom", upper.bottom);
		i.putExtra("rotate", upper.rotate);
		i.putExtra("width", upper.width);
		i.putExtra("height", upper.height);

		startActivity(i);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		if (upper != null) {
			upper.release();
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Every click clears all rotate/flip highlights, including clicks on ratio icons and
		// apply.
		rotateLeft.setColorFilter(ICON_COLOR);
		rotateRight.setColorFilter(ICON_COLOR);
		flipHorizontal.setColorFilter(ICON_COLOR);
		flipVertical.setColorFilter(ICON_COLOR);

		// Every view registered with this listener receives a tag in onCreate, so getTag() is
		// non-null for them.
		if (v.getTag().toString().equals(MODE_ROTATELEFT)
				|| v.getTag().toString().equals(MODE_ROTATERIGHT)
				|| v.getTag().toString().equals(MODE_FLIPX)
				|| v.getTag().toString().equals(MODE_FLIPY)) {

			if (v.getTag().toString().equals(MODE_ROTATELEFT)) {
				rotateLeft.setColorFilter(Color.argb(255, 0, 182, 153));
			} else if (v.getTag().toString().equals(MODE_ROTATERIGHT)) {
				rotateRight.setColorFilter(Color.argb(255, 0, 182, 153));
			} else if (v.getTag().toString().equals(MODE_FLIPX)) {
				flipHorizontal.setColorFilter(Color.argb(255, 0, 182, 153));
			} else if (v.getTag().toString().equals(MODE_FLIPY)) {
				flipVertical.setColorFilter(Color.argb(255, 0, 182, 153));
			}

			// The highlight applies even when upper is null; only the forwarding is skipped.
			if (upper != null) {
				Log.i("tag", "**** " + v.getTag().toString());
				upper.setRotationFlip(v.getTag().toString());
			}

		} else if (v.getTag().toString().equals(APPLY)) {
			if (canApplyBeClicked) {
				applyCrop.setColorFilter(Color.argb(255, 0, 182, 153));
				// Ratio highlights are cleared before leaving the screen.
				for (int i = 0; i < iconContainer.getChildCount(); i++)
					((ImageView) iconContainer.getChildAt(i))
							.setColorFilter(ICON_COLOR);

				releaseFXN();
			}
		} else {
			// Ratio branch: only one ratio icon stays highlighted, and the clicked tag is passed
			// to the overlay.
			for (int i = 0; i < iconContainer.getChildCount(); i++)
				((ImageView) iconContainer.getChildAt(i))
						.setColorFilter(ICON_COLOR);

			if (upper != null) {
				((ImageView) v).setColorFilter(SELECTED_COLOR);
				upper.setModeButton(v.getTag().toString());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resumes the overlay, then records the current display size in the shared StaticVariables
		// fields.
		if (upper != null) {
			upper.resume();
		}

		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		StaticVariables.screenWidth = displayMetrics.widthPixels;
		StaticVariables.screenHeight = displayMetrics.heightPixels;
	}

	@Override
	protected void onDestroy() {

		// Releases both views and removes them from their container. This also runs after
		// releaseFXN has already released upper and called finish.
		if (upper != null) {
			upper.release();
		}

		if (lower != null) {
			lower.release();
		}

		upper = null;
		lower = null;

		if (cropViewContainer != null) {
			cropViewContainer.removeAllViews();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Logs native-heap and Java-heap figures in MB with two decimals. The Runtime values are
	 * divided as longs before the Double is made, so they always print as whole MB such as 12.00.
	 */
	public static void logHeap(String Tag) {
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / 1048576.0;
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		Log.d(Tag, "debug. =================================");
		Log.d(Tag,
				"debug.heap native: allocated " + df.format(allocated)
						+ "MB of " + df.format(available) + "MB ("
						+ df.format(free) + "MB free)");
		Log.d(Tag,
				"debug.memory: allocated: "
						+ df.format(new Double(Runtime.getRuntime()
								.totalMemory() / 1048576))
						+ "MB of "
						+ df.format(new Double(Runtime.getRuntime()
								.maxMemory() / 1048576)) + "MB ("
						+ df.format(new Double(Runtime.getRuntime()
								.freeMemory() / 1048576)) + "MB free)");
	}

}
