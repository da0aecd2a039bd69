// Stand-in for the Google Mobile Ads SDK, which no registry serves here and which is not rebuilt:
// only the members that utils.GoogleAdsPref calls. No ad ever fills.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
