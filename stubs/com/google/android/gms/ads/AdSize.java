/*
 * Stand-in for the Google Mobile Ads SDK, which no open registry serves: only the members that
 * AdsLogic calls, enough to let the app's ad code run. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
