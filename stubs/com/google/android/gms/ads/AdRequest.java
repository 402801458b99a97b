/*
 * Stand-in for the Google Mobile Ads SDK, which no open registry serves: only the members that
 * AdsLogic calls, enough to let the app's ad code run. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /**
     * Answers a load later on the main looper: loaded when the ad unit id is not empty, else
     * failed.
     */
    public void answerLoad(String adUnitId, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(adUnitId == null || adUnitId.isEmpty() ? failed : loaded);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
