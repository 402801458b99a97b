/*
 * Stand-in for the Google Mobile Ads SDK, which no open registry serves: only the members that
 * AdsLogic calls, enough to let the app's ad code run. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
