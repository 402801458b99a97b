/*
 * Callbacks AdsLogic fires for interstitial loads, dismissal and clicks.
 */
package com.mivorix.free.adds;

public interface InterstitialListener {
    void onInterstitialAddLoadedSucceeded();

    void onInterstitialAddLoadedFailed();

    void onInterstitialDismissed();

    void onInterstitialClicked();
}
