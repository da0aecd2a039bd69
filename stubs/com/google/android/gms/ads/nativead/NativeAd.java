// Stand-in for the Google Mobile Ads SDK, which no registry serves here and which is not rebuilt:
// only the members that utils.GoogleAdsPref calls. No ad ever fills.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
