/*
 * Holds the parsed remote-config models as static fields and wraps one SharedPreferences file. It
 * also derives whether enough time has passed since the last interstitial. init must run before
 * any put or get method, because those methods use mShare, which only init assigns. The interval
 * and the last show time are both stored in milliseconds, so isTimeToShowInterstitial can compare
 * them directly.
 */
package com.midebex.army.photosuit.editor.utils.adutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Date;

public class DataHelper {
    private static final String PREF_NAME = "Remote_config_master";

    /**
     * Used both as the remote-config key (value in seconds) and as the preference key (value in
     * milliseconds).
     */
    public static final String ITIME_INTERVAL = "ShowTimeInterval";

    public static final String GOOGLE_AD_MOB = "Admob_Id";

    public static final String STORED_INTERSTITIAL_TIME = "stored_interstitial_time";

    public static CustomAdModel customAdModel;

    private static DataHelper mManager;

    private static SharedPreferences mShare;

    public static AdMobModel adMobModel;

    /**
     * Replaces the singleton and binds the preferences through the application context. An
     * instance obtained from getInstance alone has no preferences file to use.
     */
    public static void init(Context context) {
        mManager = new DataHelper();
        mShare = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static DataHelper getInstance() {
        if (mManager == null) {
            mManager = new DataHelper();
        }
        return mManager;
    }

    public void putBoolean(String key, boolean value) {
        mShare.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mShare.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mShare.edit().putLong(key, value).apply();
    }

    /**
     * Unset keys read as false, 0, 0f or "", depending on the getter.
     */
    public boolean getBoolean(String key) {
        return mShare.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean value) {
        return mShare.getBoolean(key, value);
    }

    public int getInt(String key) {
        return mShare.getInt(key, 0);
    }

    public long getLong(String key) {
        return mShare.getLong(key, 0);
    }

    public void putString(String key, String value) {
        mShare.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return mShare.getString(key, "");
    }

    public void puFloat(String key, float value) {
        Log.e("value---->", "puFloat: "+value );
        mShare.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key) {
        return mShare.getFloat(key, 0f);
    }

    /**
     * Returns true only when the active network is Wi-Fi or mobile. Any other network type, no
     * network, or a null context gives false.
     */
    public static Boolean isInternetAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (networkInfo != null) {
                if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                        || (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static long getCurrentTime() {
        Date date = new Date();
        return date.getTime();
    }

    public static void setShowedInterstitialTime() {
        DataHelper.getInstance().putLong(STORED_INTERSTITIAL_TIME, new Date().getTime());
    }

    public static long getShowedInterstitialTime() {
        return DataHelper.getInstance().getLong(STORED_INTERSTITIAL_TIME);
    }

    public static long getITimeInterval() {
        return DataHelper.getInstance().getLong(ITIME_INTERVAL);
    }

    /**
     * Converts seconds to milliseconds before storing, for example 60 becomes 60000.
     */
    public static void setITimeInterval(long itimeInterval) {
        DataHelper.getInstance().putLong(ITIME_INTERVAL, itimeInterval*1000);
    }

    /**
     * With nothing stored, the last show time reads as 0, so the result is true until an
     * interstitial is shown. With an interval of 30000 and a last show 10000 ms ago, 10000 >=
     * 30000 is false.
     */
    public static boolean isTimeToShowInterstitial() {
        long currentTime = getCurrentTime();
        long storedTime = getShowedInterstitialTime();
        return (currentTime - storedTime) >= getITimeInterval();
    }



}
