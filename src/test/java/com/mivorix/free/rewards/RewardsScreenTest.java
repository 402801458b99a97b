/*
 * Robolectric tests of the Rewards screen and the ad logic behind it. They cover status and rule
 * texts, buttons that appear once their ads load, how many ad-free days each kind of ad gives, and
 * when banners and full-screen ads show. Durations are read back from AdsManager as whole days
 * from now, and private ad fields are reached by reflection to fire their click callbacks.
 */
package com.mivorix.free.rewards;

import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.mivorix.free.MainActivity;
import com.mivorix.free.R;
import com.mivorix.free.adds.AdsLogic;
import com.mivorix.free.adds.AdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardsScreenTest {

    /**
     * A double, so the division in noAdsDaysFromNow keeps the fraction for rounding.
     */
    private static final double DAY = 24 * 3600 * 1000.0;

    private MainActivity activity;
    private FragmentRewards rewards;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the clock forward a second, as in AboutScreenTest, so the first tap is not dropped
        // as a double tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the Rewards screen from the About screen; the ads have not answered yet. */
    private void openRewards() {
        activity.findViewById(R.id.about_reward_app_layout).performClick();
        // Runs the replace now without idling the main looper, so the ad loads waiting on it have
        // not finished.
        activity.getSupportFragmentManager().executePendingTransactions();
        rewards = (FragmentRewards) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private View view(int id) {
        return rewards.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private long noAdsDaysFromNow(AdsManager adsManager) {
        // readNextTimeToShowAdd is in milliseconds. An end 7 days minus 3 ms away gives about
        // 6.99999997, which rounds to 7.
        return Math.round((adsManager.readNextTimeToShowAdd() - System.currentTimeMillis()) / DAY);
    }

    private Object loadedAd(String field) throws Exception {
        // The loaded ad objects are private in AdsLogic; reflection reaches them so their
        // full-screen callbacks can be fired as a click would fire them.
        Field ad = AdsLogic.class.getDeclaredField(field);
        ad.setAccessible(true);
        return ad.get(rewards.getAdsLogic());
    }

    @Test
    public void showsStatusRulesAndEachButtonOnceItsAdLoads() {
        openRewards();
        assertEquals("Ads are enabled", text(R.id.adds_disabled_until_date));
        assertEquals("Touch the banner: 3 days without ads", text(R.id.reward_rule_banner));
        assertEquals("Watch a video to the end: 7 days without ads", text(R.id.show_reward_for_videos));
        assertEquals("Touch a full screen ad: 15 days without ads", text(R.id.result_reward_touch_interstitial));
        // Before the looper runs, each full-screen ad shows a progress spinner and its button row
        // is hidden.
        assertEquals(View.VISIBLE, view(R.id.progress_rewarded_load).getVisibility());
        assertEquals(View.GONE, view(R.id.click_reward_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.progress_interstitial_load).getVisibility());
        assertEquals(View.GONE, view(R.id.click_interstitial_layout).getVisibility());

        // Running the looper completes the ad loads, swapping each spinner for its button and
        // adding one banner view.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.progress_rewarded_load).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.watch_video_button).getVisibility());
        assertEquals(View.GONE, view(R.id.progress_interstitial_load).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.watch_interstitial_button).getVisibility());
        assertEquals(1, ((LinearLayout) view(R.id.linearLayoutAdview)).getChildCount());
    }

    @Test
    public void watchingVideoGivesSevenDaysAndSpeaksItTouchingGivesFifteenMore() throws Exception {
        openRewards();
        shadowOf(getMainLooper()).idle();
        RewardedInterstitialAd video = (RewardedInterstitialAd) loadedAd("rewardedInterstitialAd");
        view(R.id.watch_video_button).performClick();

        AdsManager adsManager = rewards.getAdsLogic().getAdsManager();
        // The seven days are already granted after the click, with no callback fired by hand.
        assertEquals(7, noAdsDaysFromNow(adsManager));
        String date = adsManager.getDateForNextAdds();
        assertEquals("Ads are disabled until " + date, text(R.id.adds_disabled_until_date));
        assertEquals(View.GONE, view(R.id.click_reward_layout).getVisibility());
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Starting the engine by hand releases the thank-you message that was waiting for it.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Thank you. 7 more days without ads, until " + date, shadowOf(speech).getLastSpokenText());

        // Touching the video ad adds 15 days to the existing end, not to now, so 7 + 15 = 22.
        video.getFullScreenContentCallback().onAdClicked();
        assertEquals(22, noAdsDaysFromNow(adsManager));
    }

    @Test
    public void touchingInterstitialGivesFifteenDaysAndClosingItHidesItsButton() throws Exception {
        openRewards();
        shadowOf(getMainLooper()).idle();
        InterstitialAd interstitial = (InterstitialAd) loadedAd("interstitial");
        view(R.id.watch_interstitial_button).performClick();
        // The button is already hidden right after the ad is shown.
        assertEquals(View.GONE, view(R.id.watch_interstitial_button).getVisibility());

        interstitial.getFullScreenContentCallback().onAdClicked();
        assertEquals(15, noAdsDaysFromNow(rewards.getAdsLogic().getAdsManager()));
        assertEquals("Ads are disabled until " + rewards.getAdsLogic().getDateForNextAdds(),
                text(R.id.adds_disabled_until_date));
    }

    @Test
    public void touchingBannerGivesThreeDaysAndRemovesIt() {
        openRewards();
        shadowOf(getMainLooper()).idle();
        // Clicking the banner view grants 3 days, removes the banner from its container and hides
        // the container.
        rewards.getAdsLogic().getAdView().performClick();
        assertEquals(3, noAdsDaysFromNow(rewards.getAdsLogic().getAdsManager()));
        LinearLayout adLayout = (LinearLayout) view(R.id.linearLayoutAdview);
        assertEquals(0, adLayout.getChildCount());
        assertEquals(View.GONE, adLayout.getVisibility());

        AdsLogic adsLogic = rewards.getAdsLogic();
        // Leaving the screen destroys the fragment, and the banner with it, which leaves AdsLogic
        // without an AdView.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertNull("the banner is destroyed with the screen", adsLogic.getAdView());
    }

    @Test
    public void withoutNetworkOnlyCannotLoadMessageShows() {
        // Set before openRewards, so the screen is created already without a network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openRewards();
        assertEquals(View.VISIBLE, view(R.id.rewards_cannot_load).getVisibility());
        assertEquals(View.GONE, view(R.id.three_reward_options_layout).getVisibility());
    }

    @Test
    public void rewardsStackOnFutureEndDateAndStartFromNowAfterAPastOne() {
        AdsManager adsManager = new AdsManager();
        adsManager.setContext(activity);
        // Rewards stack: 3 days, then 7 days added to that end, give 10.
        adsManager.applyReward(3);
        adsManager.applyReward(7);
        assertEquals(10, noAdsDaysFromNow(adsManager));
        assertTrue(adsManager.isInRewardPeriod());

        // Writes an end two days in the past straight into the stored preferences; 86400000 ms is
        // one day.
        activity.getSharedPreferences("TalkingMessengerPrefs", 0).edit()
                .putLong("nextRewardedTimeToShowAdd", System.currentTimeMillis() - 2 * 86400000L).commit();
        assertFalse(adsManager.isInRewardPeriod());
        // After a past end, a new reward counts from now, so 3 days remain, not the 1 that -2 + 3
        // would give.
        adsManager.applyReward(3);
        assertEquals(3, noAdsDaysFromNow(adsManager));
    }

    private AdsLogic adsOnAnyScreen(boolean forceUseInterstitial, View layout) {
        AdsLogic adsLogic = new AdsLogic();
        // Asserts that init accepted its arguments, then runs the looper so ad loading finishes
        // before the caller checks anything.
        assertTrue(adsLogic.init(activity, layout, forceUseInterstitial, true, true, false, null, null, null));
        shadowOf(getMainLooper()).idle();
        return adsLogic;
    }

    @Test
    public void interstitialShowsEveryFourDaysUnlessForced() throws Exception {
        View layout = View.inflate(activity, R.layout.fragment_rewards, null);
        AdsLogic scheduled = adsOnAnyScreen(false, layout);
        // The first call shows nothing and the ad stays loaded; a second call a few milliseconds
        // later shows it and uses it up.
        scheduled.showInterstitialAdd();
        assertTrue("none on the first call", scheduled.isInterstitialAddLoaded());
        Thread.sleep(5);
        scheduled.showInterstitialAdd();
        assertFalse(scheduled.isInterstitialAddLoaded());

        // A new AdsLogic shows none, as one was shown less than four days ago.
        AdsLogic again = adsOnAnyScreen(false, layout);
        again.showInterstitialAdd();
        assertTrue("not again within 4 days", again.isInterstitialAddLoaded());

        // Forcing the interstitial shows it at once despite that recent showing.
        AdsLogic forced = adsOnAnyScreen(true, layout);
        forced.showInterstitialAdd();
        assertFalse(forced.isInterstitialAddLoaded());
    }

    @Test
    public void bannerShowsUnlessInRewardPeriodAndIsDestroyedOnce() {
        View layout = View.inflate(activity, R.layout.fragment_rewards, null);
        AdsLogic withAds = adsOnAnyScreen(false, layout);
        assertEquals(1, ((LinearLayout) layout.findViewById(R.id.linearLayoutAdview)).getChildCount());
        // destroyAdd releases the banner, leaving getAdView null.
        withAds.destroyAdd();
        assertNull(withAds.getAdView());

        // During a reward period, a new AdsLogic on the same layout adds no banner and hides its
        // container.
        withAds.getAdsManager().applyReward(3);
        AdsLogic inRewardPeriod = adsOnAnyScreen(false, layout);
        LinearLayout adLayout = layout.findViewById(R.id.linearLayoutAdview);
        assertEquals(View.GONE, adLayout.getVisibility());
        assertEquals(0, adLayout.getChildCount());
        assertNull(inRewardPeriod.getAdView());
    }
}
