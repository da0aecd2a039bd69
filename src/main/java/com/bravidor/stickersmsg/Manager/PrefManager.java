/*
 * Reads and writes one private SharedPreferences file through typed getters and setters, keyed by
 * the public string constants. The constructor opens the file and creates one editor that every
 * setter and remove reuse. Each write is committed before the method returns, so a getter called
 * afterwards sees the new value. When a key is absent, getters fall back to defaults: true for
 * booleans, 0 for ints and an empty string for strings.
 */
package com.bravidor.stickersmsg.Manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lint warning is silenced because the editor is created in the constructor but only committed
 * later, inside each setter.
 */
@SuppressLint("CommitPrefEdits")
public class PrefManager {

    // Shared preferences file name
    private static final String PREF_NAME = "WAMsgApp";

    public static final String interstitialClickOld = "interstitialClickOld";
    public static final String interstitialClick = "interstitialClick";
    public static final String CountryCode = "CountryCode";
    public static final String WB_TREE_URI = "wb_tree_uri";
    public static final String WA_TREE_URI = "wa_tree_uri";

    public static final String openAppAdsIdAndroid = "openAppAdsIdAndroid";
    public static final String bannerAdsIdAndroid = "bannerAdsIdAndroid";
    public static final String nativeAdsIdAndroid = "nativeAdsIdAndroid";
    public static final String interstitialAdsIdAndroid = "interstitialAdsIdAndroid";
    public static final String nativeAdsIdListAndroid = "nativeAdsIdListAndroid";
    public static final String showIdsAndroid = "showIdsAndroid";


    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        // commit writes to disk synchronously on the calling thread and returns whether the write
        // succeeded; that result is ignored here.
        editor.commit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        // A key that was never written reads as true, so callers cannot tell an unset flag from
        // one set to true.
        return pref.getBoolean(key, true);
    }

    public void remove(String key) {
        // Checking the key first skips a commit when there is nothing to remove.
        if (pref.contains(key)) {
            editor.remove(key);
            editor.commit();
        }
    }

    public String getString(String key) {
        if (pref.contains(key)) return pref.getString(key, "");
        return "";
    }

    public int getInt(String key) {
        return pref.getInt(key, 0);
    }

}
