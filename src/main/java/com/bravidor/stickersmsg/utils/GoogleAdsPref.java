/*
 * Wraps three ad formats around unit ids stored in PrefManager, building a fresh AdRequest on each
 * call. Banner and native calls load into a layout the caller supplies and switch its visibility
 * on the outcome. loadInterstitialAd shows the ad as soon as it loads, and each path it handles
 * (dismissed, failed to show or failed to load) ends in the same open call.
 */
package com.bravidor.stickersmsg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravidor.stickersmsg.Manager.PrefManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Banner, native and interstitial ads through the Google Mobile Ads API, with the unit ids kept in
 * PrefManager. A slot whose ad fails to load is hidden; an interstitial opens its Intent once the
 * ad is closed or has failed.
 */
public class GoogleAdsPref {

    Context mContext;
    PrefManager prefManager;

    /**
     * The context builds the views and ads; loadInterstitialAd also casts it to Activity, so that
     * method needs an Activity context.
     */
    public GoogleAdsPref(Context context) {
        this.mContext = context;
        prefManager = new PrefManager(context);
    }

    public void bannerGoogleAds(final RelativeLayout bannerLayout) {
        AdView adView = new AdView(mContext);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(prefManager.getString(PrefManager.bannerAdsIdAndroid));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The slot becomes visible only after an ad has actually loaded.
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                bannerLayout.setVisibility(View.GONE);
            }
        });
        // Clearing the layout first keeps repeated calls from stacking several banners in one
        // slot.
        bannerLayout.removeAllViews();
        bannerLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void nativeGoogleAds(final FrameLayout frameLayout) {
        new AdLoader.Builder(mContext, prefManager.getString(PrefManager.nativeAdsIdAndroid))
                .forNativeAd(nativeAd -> {
                    // Renders only the ad's headline, as a plain TextView; the other native assets
                    // are not shown.
                    TextView headline = new TextView(mContext);
                    headline.setText(nativeAd.getHeadline());
                    // Removes any earlier ad view from the frame before adding the new one.
                    frameLayout.removeAllViews();
                    frameLayout.addView(headline);
                    frameLayout.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        frameLayout.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows an interstitial, then starts the given Intent; null starts nothing.
     */
    public void loadInterstitialAd(final Intent intent) {
        InterstitialAd.load(mContext, prefManager.getString(PrefManager.interstitialAdsIdAndroid),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The callback is attached before show, so both a dismissal and a failure
                        // to show are caught.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                open(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                open(intent);
                            }
                        });
                        // Shown as soon as it loads, so how long the wait lasts depends on the
                        // load time.
                        ad.show((Activity) mContext);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A failed load goes straight to the Intent, so the user still moves on
                        // without seeing an ad.
                        open(intent);
                    }
                });
    }

    private void open(Intent intent) {
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }
}
