/*
 * Stand-in for the Google Mobile Ads SDK, which no open registry serves: only the members that
 * AdsLogic calls, enough to let the app's ad code run. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
