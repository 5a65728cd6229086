/*
 * Holds app-wide constants and shared static state: preference keys, cache file names, server base
 * URLs, sticker settings, and the screen size fields that MainActivity fills in for other screens.
 * getBaseUrl picks the local or remote base from IS_LOCAL, and SHOP_PROFILE_URL is built from it
 * once when the class is initialised.
 */
package com.demo.appp;

import android.content.Context;

public class StaticVariables {
    public static final String SHARED_PREF_ONLINE = "Shared_pref_online";
    public static final String INTENT_IMAGE_TO_SHARE_ADDRESS = "imageToShareAddress";
    public static final String DYNAMIC_ITEM_TYPE = "DynamicItem";
    public static final String DYNAMIC_ITEM_TYPE_QUOTES = "Quotes";
    public static final String DYNAMIC_ITEM_TYPE_STICKERS = "stickers";
    public static final String TEMPERORY_DYNAMIC_ITEM = "tempDynamicItem";
    public static final String TEMPERORY_OVERLAY_ITEM = "tempOverlayItem";
    public static final String LAST_REFRESH_SUCCESS = "lastRefreshSuccess";
    public static final String RALVENO_AD_DISPLAYED = "ralvenoAdDisplayed";

    public static final String BASE_URL_LOCAL = "http://192.168.0.10:8888";
     public static final String BASE_URL_DEV_9 = "http://api-nine.example";

    public static final String BASE_URL_DEV_3 = "http://api-three.example";

    public static final String HEADER_FILE_SIZE = "FileSize";
    public static final String HEADER_FILE_NAME = "FileName";
    public static final int MAX_UTILS_SAVE_SIZE = 1600;
    public static final String AFTER_SAVE_NOTIFICATION = "Noise Remover";
    public static final String LAST_DYNAMIC_REFRESH_TIME = "lastDynamicRefreshTime";
    public static final String PLAYSTORE_ADDRESS = "https://play.google.com/store/apps/details?id=com.ralveno.camera.photoeditor";
    public static final String REGISTERED_EMAIL = "RegisteredEmail";
    public static final String REGISTERED_EMAIL_NONE = "none";
    public static final String LAST_SAVED_LOC_TAG = "lastSavedLocation";
    public static final String LAST_SAVED_LOC_PREF = "lastSavedPref";
    public static final String LAST_OPENED_TIME = "lastOpenedTime";

    public static final String IS_LICENCE_CHECKED = "IS_LICENCE_CHECKED";
    public static final String LICENCE_RESULT = "LICENCE_RESULT";
    public static final String LICENCE_CHECKER_PREFFERENCE_FILE = "filekohli";

    public static final String APP_TYPE = "free";
    public static final String CACHED_OVERLAY_NAME = "overlay-data-cached.txt";
    public static final String CACHED_PROFILE_NAME = "profile-data-cached.txt";
    public static final String CACHED_STICKER_NAME = "sticker-data-cached";
    public static final String CACHED_QUOTES_NAME = "quotes-data-cached";
    public static final String SAVE_FOLDER_NAME = "Snap Camera";
    public static final String INPUT_HD_NAME = "input_hd.png";

    /**
     * Compile-time constant; false selects BASE_URL_DEV_3 in getBaseUrl and the "-9" cache names.
     */
    public static final boolean IS_LOCAL = false;

    /**
     * Zero until MainActivity's onCreate writes them; onActivityResult refreshes them.
     */
    public static int screenWidth = 0, screenHeight = 0;
    public static float scaleDownFactor = 1.0f;

    public static String getBaseUrl() {
        return IS_LOCAL ? BASE_URL_LOCAL : BASE_URL_DEV_3;
    }

    /**
     * Returns the sticker endpoint on BASE_URL_DEV_9 whatever IS_LOCAL is set to.
     */
    public static String getStickerUrl(Context context) {
        return  BASE_URL_DEV_9 +"/getStickers";
    }

    /**
     * Computed once when the class is initialised, from getBaseUrl.
     */
    public static final String SHOP_PROFILE_URL = getBaseUrl() + "/profile";
    public static int adViewHeight = 0;

    /**
     * Matches type without regard to case, e.g. "STICKERS" gives "sticker-data-cached-9.txt". Any
     * other type returns null, and a null type throws.
     */
    public static String getDynamicCacheName(String type, Context context) {
        if (type.equalsIgnoreCase(DYNAMIC_ITEM_TYPE_STICKERS)) {
             return IS_LOCAL ? "sticker-data-cached.txt" : CACHED_STICKER_NAME + "-9.txt";
        } else if (type.equalsIgnoreCase(DYNAMIC_ITEM_TYPE_QUOTES)) {
            return IS_LOCAL ? "quotes-data-cached.txt" : CACHED_QUOTES_NAME + "-9.txt";
        }
        return null;
    }

    //Sticker activity stuff
    public static String stickerFolder = "sticker_categories";
    public static String defaultStickerDisplayed = "a";
    public static String stickerCategoryClicked = "a";
    public static String stickerIconNameClicked = "stickerIconNameClicked";
    public static String stickerCategoryMainFolder = "tattoos";
}
