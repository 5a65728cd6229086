/*
 * A sticker picker screen that shows a tray of pack icons and a grid of that pack's stickers. On
 * creation it decodes a background image, sizes the grid from the screen metrics, and builds the
 * tray from subfolders of the app's internal sticker folder. The grid adapter and the tray share
 * the stickerIcons list. Tapping a tray icon refills that list in place and notifies the adapter;
 * tapping a grid item returns that item's image tag as the activity result and finishes.
 * InflateDynamicTray must run before the adapter is built, because it creates the list the adapter
 * receives.
 */
package com.demo.appp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvivia.sticker.server.CustomAlertDialogNew;
import com.welvivia.sticker.server.DynamicAdapter;
import com.welvivia.sticker.server.ProfileResponse;
import com.welvivia.sticker.server.StickerCategoryResponse;
import com.him.devv.camera.effects.R;
import com.km.cutpaste.main.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DynamicPackActivity extends FragmentActivity {

	private static final String TAG = "DynamicPackActicity";
	RelativeLayout.LayoutParams gridViewParams;
	GridView gridview;
	ProgressDialog pdDownload;
	DisplayImageOptions displayOptions;
	private final int RESILT_CODE_COIN_PURCHASE_ACTIVITY = 1;

	int screenWidth;
	int screenHeight;

	ImageLoader imageLoader;
	/**
	 * Recomputed for every entry of each pack folder while the tray is built, and read only during
	 * that build.
	 */
	boolean isDefaultCategory;

	com.welvivia.sticker.server.CustomAlertDialogNew customAlertDialog;

	CustomDialog pdConnecting;
	ImageView coverImageView;

	LinearLayout quickEditScrollView;
	HorizontalScrollView quotes_scrollView;

	String currentPackId;
	SharedPreferences onlinePref;
	private long timeToDownload = 0;
	String folderName;
	DisplayMetrics displayMetrics;
	DynamicAdapter dynamicGridAdapter;
	ProfileResponse profile;
	String itemType;
	/**
	 * Shared by reference with dynamicGridAdapter, so it is only ever emptied and refilled, never
	 * replaced after the adapter exists. It stays null when the sticker folder is not a directory.
	 */
	ArrayList<File> stickerIcons;
	

	ImageView papaIv;
	RelativeLayout papa;
	
	/**
	 * Kept as a field so onDestroy can recycle it after detaching it from papaIv.
	 */
	Bitmap papaBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dynamic_pack);
		
		papaIv = (ImageView) findViewById(R.id.dummy_iv);
		papaIv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled false the drawable is decoded at its stored pixel size, with no density
		// scaling.
		options.inScaled = false;
		papaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blur_dpa, options);
		papaIv.setScaleType(ImageView.ScaleType.FIT_XY);
		papaIv.setImageBitmap(papaBitmap);
		
		
		
		logHeap("---DPA---");
		Log.i("in DPA", "in DPA ****");

		// 31457280 bytes is 30 × 1024 × 1024, a 30 MB disk cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).diskCacheSize(31457280)
				.build();

		displayMetrics = new DisplayMetrics();

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		StaticVariables.screenWidth = screenWidth;
		StaticVariables.screenHeight = screenHeight;

		gridview = (GridView) findViewById(R.id.quotes_gridview);

		// The loader is initialised with this config before it is fetched and used by the
		// adapter's image loading.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageOnLoading(R.drawable.spinner_small)
				.showImageOnFail(R.drawable.error_small)
				.resetViewBeforeLoading(true).build();

		// With itemType fixed to "stickers", the else branch runs here and the grid keeps its
		// layout-defined column count.
		itemType = "stickers";
		
		if (itemType.equals("Quotes")) {
			downloadCategory = getString(R.string.categoryQuotesDownload);
			gridview.setNumColumns(1);
		} else {
			downloadCategory = getString(R.string.categoryQuotesDownload);
		}

		quickEditScrollView = (LinearLayout) findViewById(R.id.quotes_scrollView_linearLayout);
		quotes_scrollView = (HorizontalScrollView) findViewById(R.id.quotes_scrollView);

		gridViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Places the grid above the tray's scroll view so the two do not overlap.
		gridViewParams.addRule(RelativeLayout.ABOVE,
				quotes_scrollView.getId());
		// Margins and spacing scale with the screen width. For a 1080 px screen, 1080 × 0.0175 =
		// 18.9, which truncates to 18 px; the horizontal spacing of 1080 × 0.00875 = 9.45 becomes
		// 9 px.
		gridViewParams.leftMargin = (int) (screenWidth * 0.0175);
		gridViewParams.topMargin = (int) (screenWidth * 0.0175);
		gridViewParams.bottomMargin = (int) (screenWidth * 0.0175);
		gridViewParams.rightMargin = (int) (screenWidth * 0.0175);
		gridview.setVerticalSpacing((int) (screenWidth * 0.0175));
		gridview.setHorizontalSpacing((int) (screenWidth * 0.00875));
		gridview.setLayoutParams(gridViewParams);

		// This call must come before the adapter is created, since it assigns stickerIcons and
		// preloads the default pack.
		InflateDynamicTray();
		

		dynamicGridAdapter = new DynamicAdapter(
				getApplicationContext(), itemType,stickerIcons);
		dynamicGridAdapter.setScreenWidth(screenWidth, screenHeight);

		gridview.setAdapter(dynamicGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent returnIntent = new Intent();
				// The grid item's image tag is sent back under
				// StaticVariables.stickerIconNameClicked.
				returnIntent.putExtra(StaticVariables.stickerIconNameClicked, ((ImageView)v.findViewById(R.id.dynamic_item_image)).getTag().toString());
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {

		// Back still reports RESULT_OK, but with empty strings for both extras, so the caller sees
		// an empty sticker name when nothing was picked.
		Intent returnIntent = new Intent();
		returnIntent.putExtra(StaticVariables.stickerIconNameClicked,"");
		returnIntent.putExtra("tempDynamicItem","");
		setResult(RESULT_OK, returnIntent);
		finish();
		super.onBackPressed();
	}

	

	@Override
	protected void onResume() {

		super.onResume();

		// Metrics are re-read on every resume, so StaticVariables holds the current screen size,
		// for example after a rotation.
		displayMetrics = new DisplayMetrics();

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		StaticVariables.screenWidth = screenWidth;
		StaticVariables.screenHeight = screenHeight;

		if (itemType.equals("Quotes")) {
			getString(R.string.screenQuotesActivity);
		} else {
			getString(R.string.screenStickerActivity);
		}
	}

	
	
	
	@SuppressWarnings("deprecation")
	private void InflateDynamicTray() {
		
		// The packs live under the app's private files directory, in the subfolder named by
		// StaticVariables.stickerFolder.
		File currentStickersFile = new File(getApplicationContext()
				.getFilesDir() + "/" + StaticVariables.stickerFolder);
		
	
				// Show out all the categories as icon the in the row
		if (currentStickersFile.isDirectory()) {

		   stickerIcons = new ArrayList<File>();
			File[] fileArray = currentStickersFile.listFiles() ;

			// Packs are sorted by name ignoring case, so "animals" comes before "Birds" and tray
			// order does not depend on capitalisation.
			Arrays.sort( fileArray, new Comparator<File>()
			{
				@Override
				public int compare(File o1, File o2) { 

					return  o1.getName().compareToIgnoreCase(o2.getName());
				}

			});		    
			for (final File file : fileArray) {
				
				// Only names without a dot are treated as pack folders, so loose files at this
				// level are skipped.
				if(!file.getName().contains(".")){
					for (File f: file.listFiles()){
						
						if(file.getName().equals(StaticVariables.defaultStickerDisplayed)){
							isDefaultCategory = true;
						}else{
							isDefaultCategory = false;
						}
						
						// Each pack folder that holds an icon.png gets exactly one tray icon; a
						// folder without one gets no icon and no click handler.
						if (f.getName().equals("icon.png")){

							final View iconContainer = (View) getLayoutInflater().inflate(R.layout.dynamic_lock_icon_layout, null);

							// Icons are square, one sixth of the screen width. On a 1080 px screen
							// that is 180 px, with 30 px side margins (1080/35) and 15 px top and
							// bottom margins (1080/70).
							LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams(screenWidth/6, screenWidth/6);
							
							iconContainerParams.setMargins(screenWidth/35, screenWidth/70,screenWidth/35, screenWidth/70);
							iconContainer.setLayoutParams(iconContainerParams);

							ImageView baseIcon = (ImageView)iconContainer.findViewById(R.id.dynamic_base_icon);
							baseIcon.setImageURI(Uri.fromFile(f));
							
							// Add to main layout
							quickEditScrollView.addView(iconContainer);
							// The click handler reads this tag to find which pack folder to load.
							iconContainer.setTag(file.getAbsolutePath());//Set the tag to the absolute path of the pack folder
							
							
							// The default pack's stickers are loaded while the tray is built, so
							// the grid is filled before any icon is tapped.
							if(isDefaultCategory){
								
							for (final File temp: file.listFiles()){
								if(!temp.getName().equals("icon.png")){
									// Entries other than icon.png whose names contain "icon" are
									// treated as sticker folders. Their files are sorted
									// case-insensitively and appended in that order.
									if (temp.getName().contains("icon")){
								File[] fa = temp.listFiles();

								Arrays.sort( fa, new Comparator<File>()
								{
								    public int compare(File f1, File f2)
								    {
								        return  f1.getName().compareToIgnoreCase(f2.getName());
								    } 
								});
								for(File fee: fa){
									if (stickerIcons != null){
										stickerIcons.add(fee);
									}
									
								}
								
								}
								
								}
							}
							}
							iconContainer.setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v) {
							    	// The list is emptied in place rather than reassigned, so the
							    	// adapter keeps the same reference and sees the new contents.
							    	if (stickerIcons != null){int i = stickerIcons.size();
							    	for(int j =0 ; j< i ; j++){
							    		stickerIcons.remove(0);
							    	}
									stickerIcons.clear();
							    	}
							    	
									// The chosen pack's absolute path is published for other
									// screens through StaticVariables.
									StaticVariables.stickerCategoryClicked = v.getTag().toString();

									File foo = new File(v.getTag().toString());
									for (final File temp: foo.listFiles()){
										if(!temp.getName().equals("icon.png")){
											if (temp.getName().contains("icon")){
										File[] fa = temp.listFiles();

										Arrays.sort( fa, new Comparator<File>()
										{
										    public int compare(File f1, File f2)
										    {
										        return  f1.getName().compareToIgnoreCase(f2.getName());
										    } 
										});
										for(File fee: fa){
											stickerIcons.add(fee);
										}
										
										}
										
										}
									}
									
							    	
									// Notifying the adapter only after the refill finishes makes
									// the grid redraw once, with the new pack's stickers.
									dynamicGridAdapter.notifyDataSetChanged();
							    }
							});
						}
					}
					
				}
			
			
		}
		}
	}


	/**
	 * Showing always dismisses and replaces any dialog already on screen. Hiding dismisses and
	 * clears the field, but only if the dialog is currently showing.
	 */
	private void setProgressDialog(boolean visibility, String message) {
		if (visibility) {
			if (pdConnecting != null && pdConnecting.isShowing()) {
				pdConnecting.dismiss();
				pdConnecting = null;
			}
			pdConnecting = new CustomDialog(this);
			pdConnecting.setScreenDimens(screenWidth, screenHeight);
			pdConnecting.setMessage(message);
			pdConnecting.setCancelable(false);
			pdConnecting.show();
		} else {
			if (pdConnecting != null && pdConnecting.isShowing()) {
				pdConnecting.dismiss();
				pdConnecting = null;
			}
		}
	}


	private String downloadAction = "";
	/**
	 * Field initialisers run before onCreate, so the value assigned there is the one that stays.
	 */
	private String downloadCategory = "";
	private int currentCategoryNumber = 0;
	
	
	
	/**
	 * Orders packs by ascending getSortOrder: for orders 2 and 5 it returns -3, which puts the
	 * pack with order 2 first.
	 */
	public class SortPacks implements Comparator<StickerCategoryResponse> {

		@Override
		public int compare(StickerCategoryResponse pack1,
				StickerCategoryResponse pack2) {
			return pack1.getSortOrder() - pack2.getSortOrder();
		}

	}
	
	
	/**
	 * The image view is cleared before the bitmap is recycled, so the view never holds a recycled
	 * bitmap.
	 */
	@Override
	protected void onDestroy() {
		setProgressDialog(false, null);
		if (pdDownload != null && pdDownload.isShowing()) {
			pdDownload.dismiss();
		}
		if(papaIv!= null)
{
	papaIv.setImageBitmap(null);
}
		papaIv = null;
		
		if(papaBitmap!= null){
			papaBitmap.recycle();
		}
		
		papaBitmap = null;
		
		super.onDestroy();
	}
	
	
	public static void logHeap(String Tag)
	{
		// Native heap sizes are divided as doubles, so 5,767,168 bytes prints as 5.50.
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize())
				/ new Double((1024 * 1024));
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		Log.d(Tag, "debug. =================================");
		Log.d(Tag, "debug.heap native: allocated "
				+ df.format(allocated) + "MB of "
				+ df.format(available) + "MB (" + df.format(free)
				+ "MB free)");
		// These Runtime figures use integer division before becoming Double, so they print as
		// whole megabytes with ".00".
		Log.d(Tag, "debug.memory: allocated: "
				+ df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576L))
				+ "MB of "
				+ df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576L))
				+ "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576L))
				+ "MB free)");
	}
	
}
