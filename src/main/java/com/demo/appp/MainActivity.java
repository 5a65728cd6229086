/*
 * Builds the home screen in code and routes the user's chosen picture to the crop screen. onCreate
 * measures the display, sizes and places the gallery, camera-workspace, games and credits views in
 * a RelativeLayout, and starts a WaitSpinner task that copies bundled assets and unpacks a zip
 * into internal storage on first launch. A gallery pick or a camera shot comes back through
 * onActivityResult, which writes the image to one fixed cache file named by
 * StaticVariables.INPUT_HD_NAME and then opens CropActivity. If an exception is caught there, the
 * gallery picker is opened again.
 */
package com.demo.appp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.games.threeinone.MainActivityGames;
import com.games.threeinone.StaticVariablesGames;
import com.google.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welvivia.sticker.server.CopytoData;
import com.him.devv.camera.effects.R;
import com.km.cutpaste.main.CropActivity;
import com.ralveno.artisticCamera.CameraWorkspace;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends Activity {

    ImageView camera, thirdIcon, galleryPicker, refer, shop, ralvenoIcon, fourthIcon, gameDaddy, moreApps, game;
    RelativeLayout mainContainer;
    TextView  credits;
    DisplayMetrics displayMetrics;
    public int screenWidth, screenHeight;
    int iconSize, LRMargin, LRMargin2, TMargin, appNameTMargin;
    int ICON_COLOR = Color.argb(255, 110, 110, 110);
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "com.welvivia.photoeditor.galaxy.fileprovider";
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result, so
     * the two values must differ.
     */
    private final int SELECT_PHOTO
            = 1;
    private final int CAMERA_REQUEST = 1888;
    Uri cameraImageUri;
    AdView mAdView;
    /**
     * Assigned by WaitSpinner.doInBackground before it calls copyData, which writes through it, so
     * that order must hold.
     */
    SharedPreferences CopyToAssets_Pref;
    /**
     * Loop index and bound for playAnimations; totalIcons must not exceed the four slots of
     * animatingViews.
     */
    int animatingNumber = 0, totalIcons = 4;

    /**
     * Preference file and key for the first-launch flag; the key reads as true until copyData has
     * unpacked the zip successfully.
     */
    String PREF_FILE = "GameActivityWithGamesWithoutOpenCv",FIRST_TIME_LAUNCH = "firstTimeLaunchWithGamesWithoutOpenCv";
    Bitmap gamedaddyBitmap;
    View animatingViews[];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The StartApp SDK is initialised with the shared app id before its splash is requested.
        StartAppSDK.init(this, StaticVariablesGames.startAppAppId, true);
        StartAppAd.showSplash(this, savedInstanceState);

        logHeap("==== MAin Act ====");
        // IMMERSIVE_STICKY exists only from KitKat (API 19) on, so older devices skip these flags;
        // onPause and onResume set them again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.activity_main);
        mAdView = (AdView) findViewById(R.id.adViewMA);
        // Devices listed here receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("48D4EB6FF93EC0D96EC03537E5677332").addTestDevice("2E7C6CBA97692B12A8B3C77BBDDCDAB6").addTestDevice("260997C887644C967709FCC83EEFA32C").addTestDevice("1F60016A301CF1E3C8C3E117F0CCA2EF").build();
        mAdView.loadAd(adRequest);

        mainContainer = (RelativeLayout) findViewById(R.id.frontPageContainer);
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Reads the display size in pixels; every margin below is a fraction of these two values.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Published so other screens can size their views without measuring again.
        StaticVariables.screenHeight = screenHeight;
        StaticVariables.screenWidth = screenWidth;
        // Icons are a quarter of the width, e.g. 1080 px wide gives 270 px icons.
        iconSize = (int) (screenWidth * 0.25f);
        // The cast applies to the product before integer division: 1080 gives 2160 / 5 = 432.
        LRMargin = (int) (screenWidth * 2f) / 5;
        // For 1080 x 1920: 1920 * 0.6 = 1152, minus 540 is 612, divided by 3 is 204; TMargin is
        // then 408 + 324 = 732.
        appNameTMargin = (int) (((screenHeight * (3.0 / 5.0)) - (screenWidth * 0.5)) / 3.0);
        TMargin = ((int) ((2 * appNameTMargin) + screenWidth * 0.3));
        // Mutable, unscaled decoding keeps the games banner bitmap at the resource's own pixel
        // size; it is used at the decode below.
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inMutable = true;
        options.inScaled = false;
        mainContainer.setBackgroundColor(Color.WHITE);
        mainContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The asset copy runs off the UI thread, so the screen is built while files are still
        // being written.
        WaitSpinner w = new WaitSpinner();
        w.execute();
        // Bottom margins add the smart banner height so the bottom icons sit above the ad.
        int adViewHeight = AdSize.SMART_BANNER.getHeightInPixels(getApplicationContext());

        galleryPicker = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // For a 270 px icon on a 1080 px screen the left margin is 135 and the right margin 675,
        // so the icon spans 135 to 405; game mirrors this and spans 675 to 945.
        params.setMargins(iconSize/2, 0,iconSize/2 + iconSize * 2 , screenHeight / 10 + adViewHeight);
        galleryPicker.setLayoutParams(params);
        galleryPicker.setImageResource(R.drawable.gallery_front);
        galleryPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // Only ACTION_UP launches the picker; returning true for every event keeps this
                // view receiving the gesture up to its ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                }


                return true;
            }
        });
        game = new ImageView(this);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.setMargins(iconSize/2 + iconSize * 2 ,0, iconSize/2, screenHeight / 10 + adViewHeight);
        game.setLayoutParams(params2);
        game.setImageResource(R.drawable.camera_front);
        game.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The button showing the camera image opens CameraWorkspace rather than the system
                // camera.
                Intent i = new Intent(MainActivity.this, CameraWorkspace.class);
                startActivity(i);
            }

        });

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // Placed at 40% of the width and width / 5 above the vertical centre; fourthIcon uses the
        // same offset below the centre.
        params3.setMargins((int) (screenWidth * 0.4), (int)((0.5*screenHeight)-(screenWidth/5)), 0, 0);
        camera = new ImageView(this);
        camera.setLayoutParams(params3);

        camera.setColorFilter(Color.WHITE);
        camera.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tinted black while pressed and white again on release, which also starts the
                // system camera.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    camera.setColorFilter(Color.BLACK);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    camera.setColorFilter(Color.WHITE);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // No EXTRA_OUTPUT is supplied, so the camera app returns a small bitmap in the
                    // "data" extra, which is read in onActivityResult.
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
                return true;
            }
        });

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // The subtraction makes a double that is truncated back to int, e.g. 1920 gives 960 - 0.05
        // = 959.95, so the margin is 959.
        params4.setMargins((int) (screenWidth * 0.15), (int) ((screenHeight/2)-0.05), 0, 0);
        thirdIcon = new ImageView(this);
        thirdIcon.setColorFilter(Color.WHITE);
        thirdIcon.setLayoutParams(params4);
        thirdIcon.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    thirdIcon.setColorFilter(Color.BLACK);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Release removes the filter entirely instead of restoring white, and no
                    // action is started.
                    thirdIcon.setColorFilter(null);
                }
                return true;
            }
        });
        credits = new TextView(getApplicationContext());
        credits.setText("Sticker Credits");
        credits.setId(972109);
        credits.setTextSize(16.0f);
        credits.setTextColor(Color.argb(255, 33, 150, 247));
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params6.topMargin = screenHeight / 30;
        params6.rightMargin = (screenWidth / 30);
        credits.setLayoutParams(params6);
        credits.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the sticker credits web page in whatever app handles ACTION_VIEW for that
                // address.
                String url = "http://emojione.com/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        gameDaddy = new ImageView(this);
        float scale = getResources().getDisplayMetrics().density;
        // Height is 66% of what remains after the ad, the bottom gap, the icon row, the 16-unit
        // text and two screenHeight / 30 gaps, e.g. 1920 x 1080, density 3, ad 150: 1920 - 150 -
        // 192 - 270 - 48 - 64 - 64 = 1132, times 0.66 gives 747.
        double ht = (screenHeight - adViewHeight -(screenHeight/10) - (screenWidth*0.25) -(16.0f*scale) -(screenHeight/30) - (screenHeight/30))*0.66;
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(screenWidth, (int)(ht));

        // Puts the banner below the credits text: two screenHeight / 30 gaps plus the text height,
        // e.g. 128 + 48 = 176 on a 1920 px screen at density 3.
        params7.topMargin = (int)((screenHeight/15) +(16.0f*scale)) ;


        gameDaddy.setLayoutParams(params7);
        gameDaddy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MainActivity.this, MainActivityGames.class);
                startActivity(i);
            }
        });
        // Decoded with the options above, so the bitmap is mutable and not density-scaled.
        gamedaddyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.whosyourdaddy, options);
        gameDaddy.setImageBitmap(gamedaddyBitmap);
        gameDaddy.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params5.setMargins((int) (screenWidth * 0.4), (int)((0.5*screenHeight)+(screenWidth/5)), 0, 0);

        fourthIcon = new ImageView(this);
        fourthIcon.setColorFilter(Color.WHITE);
        fourthIcon.setLayoutParams(params5);

        // The array order is the order in which playAnimations fades the views in.
        animatingViews = new View[4];
        animatingViews[0] = galleryPicker;
        animatingViews[1] = thirdIcon;
        animatingViews[2] = camera;
        animatingViews[3] = fourthIcon;

        // These three start invisible and disabled; playAnimations fades them to full alpha and
        // enables them, while galleryPicker is visible from the start.
        camera.setAlpha(0.0f);
        thirdIcon.setAlpha(0.0f);
        fourthIcon.setAlpha(0.0f);
        camera.setClickable(false);
        camera.setEnabled(false);
        thirdIcon.setClickable(false);
        thirdIcon.setEnabled(false);
        fourthIcon.setClickable(false);
        fourthIcon.setEnabled(false);

        mainContainer.addView(galleryPicker);
        mainContainer.addView(game);
        mainContainer.addView(credits);
        mainContainer.addView(gameDaddy);
        // Title image area: 80% of the width, with a height of 0.138 of the width, centred by a
        // 10% left margin.
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams((int) (screenWidth * 0.8), (int) (screenWidth * 0.138));
        params8.setMargins((int) (screenWidth * 0.1), (int) (((screenHeight / 2) - (screenWidth * 0.138))*0.6), 0, 0);
        ImageView textName = new ImageView(this);
        textName.setLayoutParams(params8);
    }

    @Override
    protected void onPause()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // mAdView comes from findViewById and is checked before use in each lifecycle method.
        if (mAdView != null)
        {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        if (mAdView != null) {
            mAdView.resume();
        }

    }

    @Override
    protected void onDestroy()
    {
        if (mAdView != null) {
            // The ad is destroyed before super.onDestroy so it is released while the activity is
            // still valid.
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Starts a 1100 ms alpha animation to 1 for each of the first totalIcons views at once, and
     * enables each view immediately rather than when its fade ends.
     */
    void playAnimations(View[] animatingViews){
        animatingNumber = 0;

        while(animatingNumber < totalIcons) {
            // A single target value makes the animation run from the view's current alpha, 0 for
            // the hidden icons.
            final ObjectAnimator animation1 = ObjectAnimator.ofFloat(animatingViews[animatingNumber], "alpha", new float[]{1f});
            animation1.setDuration(1100);
            animation1.setInterpolator(new AccelerateDecelerateInterpolator());
            animation1.start();
            animatingViews[animatingNumber].setClickable(true);
            animatingViews[animatingNumber].setEnabled(true);
            animatingNumber++;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode,
                imageReturnedIntent);

        android.util.Log.i("OnActivityResult in MSA", "OnActivityResult in MSA *****");
        // The display is measured again so StaticVariables holds the current size before
        // CropActivity starts.
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        StaticVariables.screenWidth = screenWidth;
        StaticVariables.screenHeight = screenHeight;
        switch (requestCode) {

            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        // A null result intent or null data throws here, and the outer catch
                        // reports it and reopens the picker.
                        final Uri imageUri = imageReturnedIntent.getData();
                        getApplicationContext().getContentResolver().getType(imageUri);
                        try (FileInputStream inputFile
                                    = (FileInputStream) getApplicationContext().getContentResolver().openInputStream(imageUri)) {
                            // Each pick overwrites the same cache file, so only the latest image
                            // is kept.
                            File newFile = new File(getApplicationContext().getCacheDir() + "/" + StaticVariables.INPUT_HD_NAME);
                            // An existing copy is deleted and recreated empty before the new data
                            // is written.
                            if (newFile.exists()) {
                                newFile.delete();
                                newFile.createNewFile();

                            }
                            FileOutputStream outputFile = new FileOutputStream(newFile);
                            copyFile(inputFile, outputFile);


                        } catch (Exception e) {
                            // Any failure while copying ends up here and goes on to the outer catch,
                            // which tells the user and reopens the picker.
                            e.printStackTrace();
                            throw e;
                        }

                        // Reached only when the copy finished without an exception.
                        Intent i = new Intent(getApplicationContext(), CropActivity.class);
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),"Sorry! Unable to open file\n  REDIRECTING...", Toast.LENGTH_LONG).show();

                        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        photoPickerIntent.setType("image/*");
                        // Each failure reopens the picker, so the user returns there until a pick
                        // succeeds or the picker is cancelled, which gives a result other than
                        // RESULT_OK that is ignored.
                        startActivityForResult(photoPickerIntent, SELECT_PHOTO);

                        e.printStackTrace();
                    }

                }
                break;
            case CAMERA_REQUEST:
                if (resultCode == RESULT_OK) {

                    try {
                        // Null extras or a missing "data" value throw here and send the user to
                        // the gallery picker.
                        Bitmap bitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");

                        // Writes to the same cache file the gallery path fills, so CropActivity
                        // gets either source the same way.
                        kohliSaveKaregaBitmap(bitmap);
                        android.util.Log.i("Camera se result aaya", "****Camera se result aaya  " + cameraImageUri);
                        Intent i = new Intent(getApplicationContext(), CropActivity.class);
                        startActivity(i);
                    } catch (Exception e) {

                        // A camera failure falls back to the gallery picker without a toast.
                        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                        e.printStackTrace();
                    }
                }
                break;
        }
    }



    /**
     * Saves the camera app's bitmap as the cached input that the crop screen opens.
     */
    void kohliSaveKaregaBitmap(Bitmap bitmap) throws IOException {
        // The stream creates or truncates the cache file; finally closes it even if compress
        // throws.
        FileOutputStream out = new FileOutputStream(new File(getApplicationContext().getCacheDir(), StaticVariables.INPUT_HD_NAME));
        try {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * Copies the whole source in one transferFrom call starting at offset 0 of the destination,
     * then closes both channels in finally, even on failure.
     */
    public void copyFile(FileInputStream sourceFile, FileOutputStream destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = sourceFile.getChannel();
            destination = destFile.getChannel();
            long val = destination.transferFrom(source, 0, source.size());

            // The transferred count is logged next to the source size, so a short transfer shows
            // in the log.
            android.util.Log.i("copy file file utils", "**** copy file file utils ----  " + val + "  " + source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Logs the native heap and the Java runtime memory in megabytes (bytes / 1048576) with exactly
     * two decimals.
     */
    public static void logHeap(String Tag) {
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / 1048576.0;
        Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Log.d(Tag, "debug. =================================");
        Log.d(Tag, "debug.heap native: allocated " + df.format(allocated) + "MB of "
                + df.format(available) + "MB (" + df.format(free) + "MB free)");
        // The runtime figures are divided as longs before becoming Double, so they print as whole
        // numbers such as 25.00.
        Log.d(Tag, "debug.memory: allocated: " + df.format(new Double(
                Runtime.getRuntime().totalMemory() / 1048576)) + "MB of "
                + df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576)) + "MB (" + df.format(new Double(
                Runtime.getRuntime().freeMemory() / 1048576)) + "MB free)");

    }

    /**
     * Its generic types are not used: doInBackground takes no input, returns null, and nothing
     * runs when it completes.
     */
    class WaitSpinner extends AsyncTask<String, String, String> {

        /**
         * Hands the asset folder "root" and the files directory to CopytoData, then unpacks
         * installables.zip from that directory. The first-launch flag is cleared only when
         * unpacking succeeds, so a failed unpack repeats the whole copy on the next launch.
         */
        public void copyData() {
            CopytoData copydata = new CopytoData(getApplicationContext());
            copydata.copyAssetFolder(getApplicationContext().getAssets(), "root", getApplicationContext().getFilesDir().getAbsolutePath());

            boolean copyFlag = unpackZip(getApplicationContext().getFilesDir() + "/", "installables.zip");
            if (copyFlag) {
                SharedPreferences.Editor edit = CopyToAssets_Pref.edit();
                edit.putBoolean(FIRST_TIME_LAUNCH, false);
                edit.apply();
            } else {
                SharedPreferences.Editor edit = CopyToAssets_Pref.edit();
                edit.putBoolean(FIRST_TIME_LAUNCH, true);
                edit.apply();

            }
        }


        public WaitSpinner() {

        }

        @Override
        protected String doInBackground(String... urls) {
            // Runs on the background thread and sets the field that copyData then writes through.
            CopyToAssets_Pref = getSharedPreferences(PREF_FILE, MODE_PRIVATE);
            // The default of true makes a fresh install copy the data.
            if (CopyToAssets_Pref.getBoolean(FIRST_TIME_LAUNCH, true)) {
                //we havent copied our assets before so lets copy them.
                copyData();
                Log.i("--- Copy Data ---- ","--- Copy Data ---- ");
            } else {
                //we have copied our assets before as values wereentered in shared pref in case of fist time entry
                //so just dont copy them
                Log.i("--- NOt Copying Data Not---- ","--- NOt Copying Data NOt ---- ");
            }

            File f = new File(getApplicationContext().getFilesDir().getAbsolutePath());
            // Lists the files directory and logs each entry.
            File[] files = f.listFiles();

            for (File file : files) {
                Log.i("------", file.getAbsolutePath());
            }


            return null;
        }

        /**
         * path must end with a separator, because entry names are appended to it directly. Returns
         * false on any IOException, leaving files already written in place, and true once every
         * entry is read.
         */
        private boolean unpackZip(String path, String zipname) {
            try (InputStream is = new FileInputStream(path + zipname);
                 ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is))) {
                String filename;
                ZipEntry ze;
                byte[] buffer = new byte[1024];
                int count;
                while ((ze = zis.getNextEntry()) != null) {

                    filename = ze.getName();

                    // Need to create directories if not exists, or
                    // it will generate an Exception...
                    if (ze.isDirectory()) {
                        File fmd = new File(path + filename);
                        fmd.mkdirs();
                        continue;
                    }

                    // Parent directories are not created here, so a file entry with no earlier
                    // directory entry fails to open, and unpackZip returns false.
                    try (FileOutputStream fout = new FileOutputStream(path + filename)) {
                        // cteni zipu a zapis
                        while ((count = zis.read(buffer)) != -1) {
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive.
                            fout.write(buffer, 0, count);
                        }
                    }
                    // Moves the stream past the current entry before getNextEntry reads the next
                    // one.
                    zis.closeEntry();
                }

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }


            return true;
        }


    }


}
