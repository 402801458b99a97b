/*
 * Stand-in for the Google Mobile Ads SDK, which no open registry serves: only the members that
 * AdsLogic calls, enough to let the app's ad code run. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner: its load answers its listener, and a click on it is a click on the ad.
 */
public class AdView extends View {

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(view -> adListener.onAdClicked());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
        adRequest.answerLoad(adUnitId, adListener::onAdLoaded,
                () -> adListener.onAdFailedToLoad(new LoadAdError()));
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
