package com.midebex.army.photosuit.editor.utils.adutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Loads AdMob banner, native and interstitial ads for AdLoader and forwards their callbacks to the
 * project's AdListener. AdLoader makes a new instance for every call.
 */
public class AdmobAdLoader {

    /**
     * Static so a later instance can show the interstitial an earlier one loaded. It holds the
     * application context, not an activity.
     */
    private static InterstitialAd interstitialAd;

    private final Activity activity;

    private ProgressDialog progressDialog;

    public AdmobAdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the held interstitial with a new one and starts loading it.
     */
    public void loadInterstitialAd(Activity activity, String unitId) {
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void LoadBanner(Activity activity, FrameLayout frameLayout, String unitId, AdListener listener) {
        loadAdView(activity, frameLayout, unitId, AdSize.BANNER, listener);
    }

    /**
     * The banner is as wide as the frame, or as the screen while the frame is not laid out yet.
     */
    public void LoadAdaptiveBanner(Activity activity, FrameLayout frameLayout, String unitId, AdListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        int widthPixels = frameLayout.getWidth();
        if (widthPixels == 0) {
            widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        }
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (widthPixels / density));
        loadAdView(activity, frameLayout, unitId, adSize, listener);
    }

    /**
     * Only the request and its callbacks are handled: no native ad view is built, so nothing is
     * added to frameLayout and mediumAd (the size of such a view) is not used.
     */
    public void LoadNativeAd(Activity activity, String unitId, FrameLayout frameLayout, boolean mediumAd, AdListener listener) {
        new com.google.android.gms.ads.AdLoader.Builder(activity, unitId)
                .withAdListener(forward(listener))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shown while AdLoader waits one second before showing the interstitial.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading Ad...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The new AdView replaces whatever the frame held before.
     */
    private void loadAdView(Activity activity, FrameLayout frameLayout, String unitId, AdSize adSize, AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(unitId);
        adView.setAdListener(forward(listener));
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private static com.google.android.gms.ads.AdListener forward(final AdListener listener) {
        return new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                listener.onLoadError(loadAdError.toString());
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        };
    }
}
