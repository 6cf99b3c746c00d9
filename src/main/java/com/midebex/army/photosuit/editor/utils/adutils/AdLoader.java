/*
 * Loads ad settings and shows AdMob ads. createAds fetches Firebase Remote Config, parses the
 * "more_apps" JSON into DataHelper.customAdModel and stores the show interval. Only after that
 * fetch completes does it start a second fetch. That fetch parses the ad-unit JSON into an
 * AdMobModel, initializes MobileAds, starts an interstitial load and publishes the model in
 * DataHelper.adMobModel. The show methods do nothing while DataHelper.adMobModel is null, so they
 * only take effect once that asynchronous chain has finished. All shared state lives in the static
 * fields of DataHelper and in this singleton.
 */
package com.midebex.army.photosuit.editor.utils.adutils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.midebex.army.photosuit.editor.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.util.Random;

public class AdLoader {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AdLoader mManager;

    /**
     * Set to true only when the first fetch in createAds succeeds; nothing in this class sets it
     * back to false.
     */
    public static boolean isSucess = false;

    public static AdLoader getInstance() {
        if (mManager == null) {
            mManager = new AdLoader();
        }
        return mManager;
    }

    /**
     * Assigned in createAds, so loadAdIds and setAdMobData's caller chain need createAds to have
     * run first, or this is still null.
     */
    FirebaseRemoteConfig firebaseRemoteConfig;

    /**
     * Starts the whole chain: config fetch, then custom-ad parsing, then the interval, then
     * loadAdIds. Everything after the fetch runs in the completion callback, not before this
     * method returns.
     */
    public void createAds(final Activity activity) {

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setConfigSettingsAsync(
               new FirebaseRemoteConfigSettings.Builder().build());
        // The XML defaults supply values for keys that were never fetched, so the getString and
        // getLong calls below still return something when offline.
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // A cache expiration of 0 asks for fresh values on every call. Tying the listener to the
        // activity means it is dropped if that activity stops before the fetch completes.
        firebaseRemoteConfig.fetch(0).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // On failure the code below still runs, using the last activated or default
                // values.
                if (task.isSuccessful()) {
                    firebaseRemoteConfig.activateFetched();
                    isSucess = true;
                }
                Log.e("TAG", "onComplete: "+task.isSuccessful() );
                String responsedata = firebaseRemoteConfig.getString("more_apps");
                Log.e("TAG", "onComplete:responsedata "+responsedata);

                // An empty value skips parsing and leaves customAdModel as it was, possibly null,
                // which CustomADs then reports with a toast.
                if (responsedata != null && responsedata.length() > 0) {
                    DataHelper.customAdModel = new Gson().fromJson(responsedata, CustomAdModel.class);
                }
                long value = firebaseRemoteConfig.getLong("ShowTimeInterval");
                // The remote value is in seconds and is stored in milliseconds, for example 30
                // becomes 30000.
                DataHelper.setITimeInterval(value);
                // Chained here so the ad-id fetch starts only after the first fetch has finished.
                loadAdIds(activity);
            }
        });

    }

    public void loadAdIds(final Activity activity) {
        ConfigCustomGoogleAD(activity);
    }

    /**
     * Performs a second fetch without an activity scope, then reads the "Admob_Id" key. Even a
     * failed fetch still reaches setAdMobData with the cached or default string.
     */
    private void ConfigCustomGoogleAD(final Activity activity) {
                firebaseRemoteConfig.fetch(0)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                                if (task.isSuccessful()) {
                                    firebaseRemoteConfig.activateFetched();
                                }

                                String remoteConfigGoogle = firebaseRemoteConfig.getString(DataHelper.GOOGLE_AD_MOB);
                                Log.e("Admob----->", "RemoteConfigCustomShowPlatform: "+remoteConfigGoogle);

                                setAdMobData(activity,remoteConfigGoogle);

                            }
                        });

    }

    /**
     * Parses the ad-unit JSON. An empty string leaves DataHelper.adMobModel untouched, so every
     * show method stays a no-op.
     */
    public void setAdMobData(Activity activity,String remoteConfigGoogle) {

        if (!TextUtils.isEmpty(remoteConfigGoogle)){

            Gson gson=new Gson();
            AdMobModel adMobModel=gson.fromJson(remoteConfigGoogle,AdMobModel.class);

            if (adMobModel != null) {

                // MobileAds is initialized with the app id before the first interstitial load is
                // requested.
                setAdMobMetadata(activity,adMobModel.getApp_id());
                AdmobAdLoader admobAdLoader = new AdmobAdLoader(activity);
                admobAdLoader.loadInterstitialAd(activity,adMobModel.getInterstitial_ad_id());

                // Assigned last, so the banner, native and interstitial methods only become active
                // after initialization and the first interstitial load have been started.
                DataHelper.adMobModel=adMobModel;
            }
        }

    }
    /**
     * Puts the app id into the application's meta-data bundle and then initializes MobileAds with
     * it. A NameNotFoundException is only printed, and initialization still runs.
     */
    private void setAdMobMetadata(Activity context,String app_id) {
        try {
            ApplicationInfo appInfo;
            PackageManager packageManager = context.getPackageManager();
            // Without GET_META_DATA, metaData is not filled in.
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            //Admob App Id
            bundle.putString("com.google.android.gms.ads.APPLICATION_ID", app_id);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //Initialize AdMob
        MobileAds.initialize(context, app_id);
    }

    /**
     * Loads an adaptive banner into frameLayout, showing the frame on success and hiding it on
     * error. Without a model, nothing happens and the frame keeps its current visibility.
     */
    public void showAdaptivBannerAd(final Activity context, final FrameLayout frameLayout) {

        if (DataHelper.adMobModel != null) {

            AdmobAdLoader adMobLoader = new AdmobAdLoader(context);
            adMobLoader.LoadAdaptiveBanner(context,frameLayout,DataHelper.adMobModel.getBanner_ad_id(), new AdListener() {
                @Override
                public void onAdLoaded() {
                    frameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadError(String errorCode) {
                    Log.e("errorCode---->", "onLoadError: "+errorCode );
                    frameLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {
                }
            });

        }

    }

    /**
     * Same as showAdaptivBannerAd but with a regular banner. Any exception thrown while starting
     * the load is printed instead of propagated.
     */
    public void showBannerAd(final Activity context, final FrameLayout frameLayout) {

        try {

            if (DataHelper.adMobModel != null) {

                AdmobAdLoader adMobLoader = new AdmobAdLoader(context);
                adMobLoader.LoadBanner(context, frameLayout, DataHelper.adMobModel.getBanner_ad_id(), new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        frameLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadError(String errorCode) {
                        Log.e("errorCode---->", "onLoadError: " + errorCode);
                        frameLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a native ad into frameLayout and passes mediumAd through unchanged to LoadNativeAd.
     * Visibility follows the load result, as with the banners.
     */
    public void showNativeAd(final Activity context, final FrameLayout frameLayout, boolean mediumAd) {

        try {

            if (DataHelper.adMobModel != null) {
                AdmobAdLoader admobAdLoader = new AdmobAdLoader(context);
                admobAdLoader.LoadNativeAd(context,DataHelper.adMobModel.getNative_ad_id(), frameLayout,mediumAd,  new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        frameLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadError(String errorCode) {
                        Log.e("errorCode---->", "onLoadError: " + errorCode);
                        frameLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

            }

        } catch (Exception e) {
            Log.e("NativeAdException","showNativeAd: "+e.toString());
            e.printStackTrace();
        }

    }

    /**
     * adInt sets how often an ad shows: 1 always tries, and larger values try about once in adInt
     * calls. For adInt = 3, nextInt returns 0, 1 or 2, and only 1 proceeds. adInt must be at least
     * 1, because nextInt throws before the try block is reached for zero or negative bounds.
     */
    public void showInterstitialAd(final Activity context,int adInt) {

        int randomInt = 1;
        if (adInt != 1) {
            randomInt = new Random().nextInt(adInt);
        }

        if (randomInt == 1) {

            try {

                if (DataHelper.adMobModel != null) {

                    final AdmobAdLoader admobAdLoader = new AdmobAdLoader(context);
                    // If there is no interstitial object, nothing is shown or loaded on this call.
                    if (admobAdLoader.getInterstitialAd() != null) {

                        if (admobAdLoader.getInterstitialAd().isLoaded()) {
                            // A progress indicator covers the 1000 ms delay before the ad is
                            // shown.
                            admobAdLoader.showProgress();

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    admobAdLoader.dismissProgress();
                                    // Storing the time before show() gives
                                    // DataHelper.isTimeToShowInterstitial the moment of this
                                    // display.
                                    DataHelper.setShowedInterstitialTime();
                                    admobAdLoader.getInterstitialAd().show();
                                }
                            },1000);

                            // This listener is set synchronously, so it is already in place when
                            // the delayed show() runs.
                            admobAdLoader.getInterstitialAd().setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // Reloads after closing so the next call finds a ready ad.
                                    admobAdLoader.loadInterstitialAd(context,DataHelper.adMobModel.getInterstitial_ad_id());
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    // Hides the progress indicator so it does not stay on screen
                                    // after a failure.
                                    admobAdLoader.dismissProgress();
                                }
                            });

                        } else  {
                            // If the ad is not ready, this call only starts a load and shows
                            // nothing.
                            admobAdLoader.loadInterstitialAd(context,DataHelper.adMobModel.getInterstitial_ad_id());
                        }

                    }

                }

            } catch (Exception e) {
                Log.e("InterstitialAdException","showInterstitialAd: "+e.toString());
                e.printStackTrace();
            }

        }

    }

}
