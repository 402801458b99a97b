/*
 * Wires AdMob banner, interstitial and rewarded interstitial ads into an activity, and turns ad
 * clicks and earned rewards into ad-free days. init stores the activity and listeners, clears the
 * banner container and, when a network is connected, initializes the SDK and starts each requested
 * load; the load callbacks keep the loaded ads in fields and notify the listeners. Banner clicks
 * reach this class as its AdListener, full-screen clicks arrive through callbacks set in the show
 * methods, and rewards arrive through onUserEarnedReward; all three feed performAddClickedActions,
 * which extends the stored schedule in AdsManager and speaks the new date. init must run first,
 * because it sets ctx and adsManager for every other method.
 */
package com.mivorix.free.adds;

import android.app.Activity;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.mivorix.free.R;
import com.mivorix.free.preferences.PreferencesHelper;
import com.mivorix.free.tts.SpeakerManager;

public class AdsLogic extends AdListener implements OnUserEarnedRewardListener {

    private int NUMBER_OF_DAYS_WITHOUT_ADDS_TO_REWARD = 7;

    /**
     * Found by id in init; its children are removed on each init, and the banner AdView is added
     * to it.
     */
    private LinearLayout linearLayoutAdview = null;

    private Activity ctx;

    private AdsManager adsManager;
    /**
     * Non-null only from a successful load until the ad is shown; isRewardedInterstitialAddLoaded
     * reports exactly this.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Same lifecycle as the rewarded ad: set by a successful load, cleared once the ad is shown or
     * a load fails.
     */
    private InterstitialAd interstitial;
    private AdView bannerAdView;

    private RewardedInterstitialListener rewardedInterstitialListener;
    private InterstitialListener interstitialListener;
    private BannerListener bannerListener;
    /**
     * Lets showInterstitialAdd bypass the stored four-day schedule; it is assigned only when init
     * is asked for interstitials.
     */
    private boolean forceUseInterstitial;

    /**
     * If the layout is null, ads are not initialized
     *
     * @return True if addLoaded, false if there is no internet
     */
    public boolean init(Activity activity, View layout,
                        boolean forceUseInterstitial,
                        boolean useBanner, boolean useInterstitial, boolean useRewardedInterstitial,
                        RewardedInterstitialListener rewardedInterstitialListener,
                        InterstitialListener interstitialListener, BannerListener bannerListener) {

        // Any of the three listeners may be null; every callback checks before calling one.
        this.ctx = activity;

        this.rewardedInterstitialListener = rewardedInterstitialListener;
        this.interstitialListener = interstitialListener;
        this.bannerListener = bannerListener;

        boolean addLoaded = false;

        // Any exception here is swallowed. A layout without the container throws at
        // removeAllViews, and init then returns false with nothing loaded.
        try {
            linearLayoutAdview = layout.findViewById(R.id.linearLayoutAdview);
            linearLayoutAdview.removeAllViews();

            // A new AdsManager is created on each init, replacing any manager set earlier through
            // setAdsManager.
            adsManager = new AdsManager();
            adsManager.setContext(ctx);

            // With no connection nothing loads and false is returned; the container is left
            // emptied, with its visibility unchanged.
            if (isNetworkAvailable()) {
                //initialize AdMobSDK
                MobileAds.initialize(ctx);

                // true means a network was found and the SDK was started, not that an ad has
                // loaded, since loads finish later. During a reward period hasAdds is false, and
                // nothing loads unless forceUseInterstitial is true; in that case every requested
                // format loads, the banner included.
                addLoaded = true;

                //check if we have adds, and show them if we need to
                if (!adsManager.hasAdds() && forceUseInterstitial == false) {

                    //there is no add in the adview
                    linearLayoutAdview.setVisibility(View.GONE);

                } else {

                    if (useRewardedInterstitial == true) {
                        configureInterstitialRewardedAdd();
                    }

                    if (useBanner == true) {
                        configureBannerAdd();
                    } else {
                        //there is no banner in the screen
                        linearLayoutAdview.setVisibility(View.GONE);
                    }

                    if (useInterstitial == true) {
                        // Stored only here, so without interstitials the flag stays false.
                        this.forceUseInterstitial = forceUseInterstitial;
                        configureInterstitialAdd();
                    }
                }
            }
        } catch (Exception e) {
        }

        return addLoaded;
    }

    /**
     * Starts an asynchronous load whose callback sets or clears the field and tells the listener.
     * If no request could be built, nothing loads and the listener hears nothing.
     */
    private void configureInterstitialRewardedAdd() {

        AdRequest adRequest = buildAddRequest();

        if (adRequest != null) {
            String adUnitID = ctx.getResources().getString(R.string.AdUnit_Id_InterstitialRewarded);

            RewardedInterstitialAd.load(ctx, adUnitID, adRequest, new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedInterstitialAd ad) {
                    rewardedInterstitialAd = ad;
                    if (rewardedInterstitialListener != null) {
                        rewardedInterstitialListener.onRewardedAddLoadedSucceeded();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    rewardedInterstitialAd = null;
                    if (rewardedInterstitialListener != null) {
                        rewardedInterstitialListener.onRewardedAddLoadedFailed();
                    }
                }
            });
        }
    }

    /**
     * Same flow as the rewarded load, but for the plain interstitial unit id.
     */
    private void configureInterstitialAdd() {

        AdRequest adRequest = buildAddRequest();

        if (adRequest != null) {
            String adUnitIdInterstitial = ctx.getResources().getString(R.string.AdUnit_Id_Interstitial);

            InterstitialAd.load(ctx, adUnitIdInterstitial, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    interstitial = interstitialAd;
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialAddLoadedSucceeded();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitial = null;
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialAddLoadedFailed();
                    }
                }
            });
        }
    }

    /**
     * The AdView is added to the container before it is sized and loaded. Registering this class
     * as its listener routes banner clicks to onAdClicked below. If no request can be built, the
     * view stays in the container without an ad.
     */
    private void configureBannerAdd() {
        try {
            bannerAdView = new AdView(ctx);
            linearLayoutAdview.addView(bannerAdView);

            //ADMOB ADD UNIT ID
            String adUnitId = ctx.getResources().getString(R.string.AdUnit_Id);
            bannerAdView.setAdUnitId(adUnitId);

            //Subscribe to add listener
            bannerAdView.setAdListener(this);

            AdRequest adRequest = buildAddRequest();
            if (adRequest != null) {

                //Define adaptive ad size depending on layout size
                AdSize adaptiveAdSize = getAdSize(bannerAdView);
                bannerAdView.setAdSize(adaptiveAdSize);

                //Load Ad in AdView
                bannerAdView.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns a pixel width into the dp width the adaptive size needs. For example, an AdView not
     * yet laid out reports 0, so the screen width is used: 1080 px at density 2.75 gives 392 dp,
     * since the cast truncates 392.7.
     */
    private AdSize getAdSize(AdView adView) {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        int adWidth;
        float widthPixels = adView.getWidth();
        if (widthPixels == 0) {
            widthPixels = getScreenWidth(ctx);
        }
        float density = this.ctx.getResources().getDisplayMetrics().density;
        adWidth = (int) (widthPixels / density);

        // Create the ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }

    @SuppressWarnings("deprecation")
    private int getScreenWidth(Activity activity) {
        // On API 30 and above, the width is the window bounds minus the left and right system-bar
        // insets; older versions use the default display's pixel width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;

        } else {

            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        }
    }

    /**
     * true only for an active, connected network; if the lookup itself throws, it still returns
     * true, so the ads are tried anyway.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Returns null only when the builder throws, and every caller then skips its load.
     */
    private AdRequest buildAddRequest() {
        AdRequest adRequest = null;

        try {
            adRequest = new AdRequest.Builder().build();
        } catch (Exception e) {
        }

        return adRequest;
    }

    public boolean isRewardedInterstitialAddLoaded() {
        return rewardedInterstitialAd != null;
    }

    public boolean isInterstitialAddLoaded() {
        return interstitial != null;
    }

    /**
     * Does nothing if no rewarded ad is held. The callback is attached before show so it receives
     * every event of this showing.
     */
    public void showInterstitialRewardedAdd() {
        try {
            if (rewardedInterstitialAd != null) {
                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (rewardedInterstitialListener != null) {
                            rewardedInterstitialListener.onRewardedAddDismissed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failure to show is reported through the listener's load-failed method.
                        if (rewardedInterstitialListener != null) {
                            rewardedInterstitialListener.onRewardedAddLoadedFailed();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the field on show stops the same ad from showing twice. Only
                        // init loads another.
                        rewardedInterstitialAd = null;
                    }

                    @Override
                    public void onAdClicked() {
                        // A click on the rewarded ad earns 15 days, and watching it earns 7 more
                        // through onUserEarnedReward. Each call extends from the later of now and
                        // the current end, so both together add 22 days.
                        performAddClickedActions(AdsManager.ACTION_CLICKED_ON_REWARDED);
                        if (rewardedInterstitialListener != null) {
                            rewardedInterstitialListener.onRewardedAdClicked();
                        }
                    }
                });
                // Passing this as the reward listener routes the earned reward to
                // onUserEarnedReward below.
                rewardedInterstitialAd.show(ctx, this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        performAddClickedActions(AdsManager.ACTION_VIEW_REWARDED);
        if (rewardedInterstitialListener != null) {
            rewardedInterstitialListener.onRewarded();
        }
    }

    public String getDateForNextAdds() {
        return adsManager.getDateForNextAdds();
    }

    public int calculateDelayedDaysForAction(int action) {
        return adsManager.calculateDelayedDaysForAction(action);
    }

    /**
     * With no ad loaded, the null check stops evaluation before the schedule is read or written.
     */
    public void showInterstitialAdd() {
        try {
            // When forced, the short-circuit skips readAndUpdateNextTimeToShowInterstitialAdd, so
            // forced shows don't advance the stored schedule.
            if (interstitial != null &&
                    (forceUseInterstitial == true || adsManager.readAndUpdateNextTimeToShowInterstitialAdd())) {
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (interstitialListener != null) {
                            interstitialListener.onInterstitialDismissed();
                        }
                    }

                    // A failure to show leaves the interstitial field set, so a later call can try
                    // the same ad again.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Only init loads another interstitial, so after this one is shown, later
                        // calls find null until init runs again.
                        interstitial = null;
                    }

                    @Override
                    public void onAdClicked() {
                        performAddClickedActions(AdsManager.ACTION_CLICKED_ON_INTERSTITIAL);
                        if (interstitialListener != null) {
                            interstitialListener.onInterstitialClicked();
                        }
                    }
                });
                interstitial.show(ctx);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the days for the action, moves both stored dates forward, then announces the
     * result. For a banner click: 3 days, then speech such as the formatted reward message with 3
     * and the new end date. Exceptions are swallowed, so ad callbacks never throw from here.
     */
    private void performAddClickedActions(int action) {
        try {
            int daysDelayed = adsManager.calculateDelayedDaysForAction(action);
            adsManager.applyReward(daysDelayed);
            speakResultsOfReward(daysDelayed);
        } catch (Exception e) {
        }
    }

    /**
     * Speaks only once a reward end has been stored. A new SpeakerManager is set up for each
     * message and uses the current preferences.
     */
    private void speakResultsOfReward(int daysDelayed) {
        try {
            String date = getDateForNextAdds();
            if (date != null) {
                String message = String.format(
                        ctx.getString(R.string.Add_Clicked_Message_Rewarded), daysDelayed, date);

                SpeakerManager speaker = new SpeakerManager();
                speaker.init(ctx);
                speaker.speak(PreferencesHelper.readPreferences(ctx), message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A banner click adds 3 ad-free days before the banner listener is told.
     */
    @Override
    public void onAdClicked() {
        try {
            performAddClickedActions(AdsManager.ACTION_CLICKED_ON_BANNER);
            if (bannerListener != null) {
                bannerListener.onBannerClicked();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The banner's load, failure, open and close events are not acted on.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    /**
     * Resumes the banner that pauseAdd paused, also after a click started a reward period.
     */
    public void resumeAdd() {
        // Resumes the banner if one was created.
        try {
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Also pauses a banner that was clicked in this session, like resumeAdd.
     */
    public void pauseAdd() {
        // Pauses the banner if one was created.
        try {
            if (bannerAdView != null) {
                bannerAdView.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Nulling the field after destroy makes later pause and resume calls skip the banner.
     */
    public void destroyAdd() {
        // Destroys the banner if one was created, also during a reward period.
        try {
            if (adsManager != null && bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception e) {
        }
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    /**
     * Any manager set here is replaced by the one the next init creates.
     */
    public void setAdsManager(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    /**
     * null until a banner is configured, and again after destroyAdd.
     */
    public AdView getAdView() {
        return bannerAdView;
    }
}
