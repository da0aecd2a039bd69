// Stand-in for the Google Mobile Ads SDK, which no registry serves here and which is not rebuilt:
// only the members that utils.GoogleAdsPref calls. No ad ever fills.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The answer of the stand-in to every load. */
    public static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
