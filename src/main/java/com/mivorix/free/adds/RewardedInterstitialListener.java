/*
 * Callbacks AdsLogic fires for rewarded interstitial loads, dismissal, rewards and clicks.
 */
package com.mivorix.free.adds;

public interface RewardedInterstitialListener {
    void onRewardedAddLoadedSucceeded();
    void onRewardedAddLoadedFailed();
    void onRewardedAddDismissed();
    void onRewarded();
    void onRewardedAdClicked();
}
