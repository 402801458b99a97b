/*
 * Shows the ad reward options. On view creation it builds an AdsLogic with this fragment as the
 * banner, interstitial and rewarded listener. It then fills the current ad status and the reward
 * days for each action, and shows progress spinners for ads that have not loaded yet. Later
 * AdsLogic callbacks switch each option between loading, ready (button wired to onClick) and
 * unavailable, and refresh the status after a reward or a click. Every callback swallows any
 * exception from its view updates. Resume, pause and destroy are forwarded to the current
 * AdsLogic.
 */
package com.mivorix.free.rewards;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivorix.free.R;
import com.mivorix.free.adds.AdsLogic;
import com.mivorix.free.adds.AdsManager;
import com.mivorix.free.adds.BannerListener;
import com.mivorix.free.adds.InterstitialListener;
import com.mivorix.free.adds.RewardedInterstitialListener;
import com.mivorix.free.tts.SpeakerManager;

public class FragmentRewards extends Fragment implements
        View.OnClickListener, RewardedInterstitialListener,
        InterstitialListener, BannerListener {
    /**
     * A click within 800 ms of the last accepted click is ignored.
     */
    private final static int LAPSE_AVOID_DOUBLE_CLICK = 800; // In milliseconds
    /**
     * Holds the elapsedRealtime of the last accepted click, so it is updated only when a click
     * passes the check.
     */
    private long lastClickTime = 0;
    private AdsLogic adsLogic;
    private View rootView;
    private LinearLayout progressRewardedInterstitialLoadAdd, clickRewardLayout;
    private LinearLayout progressInterstitialLoadAdd, clickInterstitialLayout;
    private LinearLayout threeOptionsRewardLayout;
    private TextView textRewardsCannotLoad;
    private TextView textDisabledAddsUntilDate;
    private TextView textRewardForBanner;
    private TextView textRewardForRewardedVideo;
    private TextView textRewardForInterstitial;
    private TextView textResultInterstitialReward;
    private TextView textResultVideoReward;
    private Button watchInterstitialButton;
    private Button watchVideoButton;
    private SpeakerManager speakerManager = null;

    public FragmentRewards() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_rewards, container, false);

        threeOptionsRewardLayout = rootView.findViewById(R.id.three_reward_options_layout);
        textRewardsCannotLoad = rootView.findViewById(R.id.rewards_cannot_load);

        textRewardForBanner = rootView.findViewById(R.id.reward_rule_banner);
        textRewardForRewardedVideo = rootView.findViewById(R.id.show_reward_for_videos);
        textRewardForInterstitial = rootView.findViewById(R.id.result_reward_touch_interstitial);

        textDisabledAddsUntilDate = rootView.findViewById(R.id.adds_disabled_until_date);
        // This uses the same id as textRewardForRewardedVideo, so both fields hold the same
        // TextView.
        textResultVideoReward = rootView.findViewById(R.id.show_reward_for_videos);

        progressRewardedInterstitialLoadAdd = rootView.findViewById(R.id.progress_rewarded_load);
        clickRewardLayout = rootView.findViewById(R.id.click_reward_layout);
        watchVideoButton = rootView.findViewById(R.id.watch_video_button);

        // This uses the same id as textRewardForInterstitial, so both fields hold the same
        // TextView.
        textResultInterstitialReward = rootView.findViewById(R.id.result_reward_touch_interstitial);

        progressInterstitialLoadAdd = rootView.findViewById(R.id.progress_interstitial_load);
        clickInterstitialLayout = rootView.findViewById(R.id.click_interstitial_layout);
        watchInterstitialButton = rootView.findViewById(R.id.watch_interstitial_button);

        // This must run after every findViewById above, because it and the callbacks it triggers
        // write to those fields.
        startSearchAddsLoad(rootView);
        return rootView;
    }

    /**
     * A new AdsLogic is made each time the view is created, with this fragment passed as every
     * listener; the banner of the one it replaces is destroyed first.
     */
    private void startSearchAddsLoad(View rootView) {
        if (adsLogic != null) {
            adsLogic.destroyAdd();
        }
        adsLogic = new AdsLogic();
        // A false result replaces the three options with the cannot-load message below.
        boolean success = getAdsLogic().init(getActivity(),
                rootView, true, true, true, true,
                this, this, this);
        // The status and rule texts are filled before success is checked, so they appear even when
        // init fails.
        showRewardStatus();
        showRewardsWhenClick();
        if (success) {
            // Only an ad that is not loaded yet gets the spinner; an ad that is already loaded
            // keeps its layout as inflated.
            if (!getAdsLogic().isRewardedInterstitialAddLoaded()) {
                clickRewardLayout.setVisibility(View.GONE);
                progressRewardedInterstitialLoadAdd.setVisibility(View.VISIBLE);
            }
            if (!getAdsLogic().isInterstitialAddLoaded()) {
                clickInterstitialLayout.setVisibility(View.GONE);
                progressInterstitialLoadAdd.setVisibility(View.VISIBLE);
            }
        } else {
            threeOptionsRewardLayout.setVisibility(View.GONE);
            textRewardsCannotLoad.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null date from getDateForNextAdds selects the ads-enabled message; any other value is put
     * into the disabled-until message.
     */
    private void showRewardStatus() {
        String generalMessage = getActivity().getString(R.string.About_Adds_enabled);
        String endReward = getAdsLogic().getDateForNextAdds();
        if (endReward != null) {
            generalMessage = String.format(
                    getActivity().getString(R.string.About_Adds_disabled_until_date),
                    endReward);
        }
        textDisabledAddsUntilDate.setText(generalMessage);
    }

    private void showRewardsWhenClick() {
        String generalMessageBanner;
        // Each rule shows the days AdsLogic returns for one action: a banner click, a watched
        // video and an interstitial click.
        generalMessageBanner = String.format(
                getActivity().getString(R.string.About_rewards_reward_rule_banner),
                getAdsLogic().calculateDelayedDaysForAction(AdsManager.ACTION_CLICKED_ON_BANNER));
        textRewardForBanner.setText(generalMessageBanner);

        String generalMessageRewarded;
        generalMessageRewarded = String.format(
                getActivity().getString(R.string.About_rewards_rewarded_videos_available),
                getAdsLogic().calculateDelayedDaysForAction(AdsManager.ACTION_VIEW_REWARDED));
        textRewardForRewardedVideo.setText(generalMessageRewarded);

        String generalInterstitial;
        generalInterstitial = String.format(
                getActivity().getString(R.string.About_rewards_rewarded_touch_interstitial),
                getAdsLogic().calculateDelayedDaysForAction(AdsManager.ACTION_CLICKED_ON_INTERSTITIAL));
        textRewardForInterstitial.setText(generalInterstitial);
    }

    /**
     * The click listener is attached only here, once the rewarded ad is ready.
     */
    private void showRewardedAddReady() {
        progressRewardedInterstitialLoadAdd.setVisibility(View.GONE);
        clickRewardLayout.setVisibility(View.VISIBLE);
        watchVideoButton.setVisibility(View.VISIBLE);
        watchVideoButton.setOnClickListener(this);
    }

    /**
     * The layout stays visible with only the button hidden, so its other content is still shown.
     */
    private void showNoRewardedAvailable() {
        progressRewardedInterstitialLoadAdd.setVisibility(View.GONE);
        clickRewardLayout.setVisibility(View.VISIBLE);
        watchVideoButton.setVisibility(View.GONE);
    }

    private void hideClickReward() {
        clickRewardLayout.setVisibility(View.GONE);
    }

    /**
     * The container is looked up again on each call; removing its children drops the banner view,
     * and the null check covers a layout without it.
     */
    private void hideBannerLayout() {
        LinearLayout linearLayout = rootView.findViewById(R.id.linearLayoutAdview);
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.GONE);
        }
    }

    private void showInterstitialAddReady() {
        progressInterstitialLoadAdd.setVisibility(View.GONE);
        clickInterstitialLayout.setVisibility(View.VISIBLE);
        watchInterstitialButton.setVisibility(View.VISIBLE);
        watchInterstitialButton.setOnClickListener(this);
    }

    private void showNoInterstitialAvailable() {
        progressInterstitialLoadAdd.setVisibility(View.GONE);
        clickInterstitialLayout.setVisibility(View.VISIBLE);
        watchInterstitialButton.setVisibility(View.GONE);
    }

    /**
     * Rereads the date from AdsLogic, so the status text shows whatever AdsLogic reports after the
     * reward.
     */
    private void showFinalReward() {
        showRewardStatus();
    }

    /**
     * Handles clicks on the watch video and watch interstitial buttons.
     */
    @Override
    public void onClick(View v) {
        // For example, a click at 10,000 ms is accepted, one at 10,500 ms is ignored (500 < 800),
        // and one at 11,000 ms is accepted, because ignored clicks do not move lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < LAPSE_AVOID_DOUBLE_CLICK) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        int viewId = v.getId();
        // The two checks are independent, and a view matches at most one id.
        if (viewId == R.id.watch_video_button) {
            getAdsLogic().showInterstitialRewardedAdd();
        }

        if (viewId == R.id.watch_interstitial_button) {
            getAdsLogic().showInterstitialAdd();
        }

    }

    @Override
    public void onBannerClicked() {
        // The user touched the banner
        try {
            // The status is refreshed before the banner is removed, so the new status shows even
            // though the banner is gone.
            showFinalReward();
            hideBannerLayout();
        } catch (Exception er) {
            // The banner is not attached
        }
    }

    @Override
    public void onRewardedAddLoadedFailed() {
        // The add was not loaded
        try {
            showNoRewardedAvailable();
        } catch (Exception er) {
            // The view is not attached
        }
    }

    @Override
    public void onRewardedAddLoadedSucceeded() {
        // The add was loaded
        try {
            showRewardedAddReady();
        } catch (Exception er) {
            // The view is not attached
        }
    }

    @Override
    public void onRewarded() {
        // You are rewarded
        try {
            // After a reward the whole click layout is hidden; only the rewarded load callbacks
            // make it visible again.
            showFinalReward();
            hideClickReward();
        } catch (Exception er) {
            // The view is not attached
        }
    }

    @Override
    public void onRewardedAddDismissed() {
        // User closed video
        try {
            // It is hidden even without a reward.
            hideClickReward();
        } catch (Exception er) {
            // The view is not attached
        }
    }

    @Override
    public void onRewardedAdClicked() {
        // User clicked ad
        try {
            showFinalReward();
            hideClickReward();
        } catch (Exception er) {
            // The view is not attached
        }
    }

    @Override
    public void onInterstitialAddLoadedFailed() {
        // Fail loading interstitial
        try {
            showNoInterstitialAvailable();
        } catch (Exception er) {
            // The view is not attached
        }
    }

    @Override
    public void onInterstitialAddLoadedSucceeded() {
        // The interstitial was loaded
        try {
            showInterstitialAddReady();
        } catch (Exception er) {
            // The view is not attached
        }
    }

    @Override
    public void onInterstitialDismissed() {
        // Close the interstitial
        try {
            // Unlike a dismissed rewarded ad, the layout stays visible with only the button
            // hidden.
            showNoInterstitialAvailable();
        } catch (Exception er) {
            // The view is not attached
        }
    }

    @Override
    public void onInterstitialClicked() {
        // User touched interstitial
        try {
            // Only the status text changes; the interstitial layout is left as it was.
            showFinalReward();
        } catch (Exception er) {
            // The view is not attached
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Goes to whichever AdsLogic the latest onCreateView built.
            getAdsLogic().resumeAdd();
        } catch (Exception er) {
            // Something was wrong resuming the ads
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            getAdsLogic().pauseAdd();
        } catch (Exception er) {
            // Something was wrong pausing the ads
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If no view was ever created, adsLogic is null, and the resulting NullPointerException is
        // swallowed here.
        try {
            getAdsLogic().destroyAdd();
        } catch (Exception er) {
            // Something was wrong destroying the ads
        }
    }

    /**
     * Returns null until the first onCreateView.
     */
    public AdsLogic getAdsLogic() {
        return adsLogic;
    }

}
