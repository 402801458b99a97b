/*
 * Robolectric tests of the launcher and the About screen. Each test starts MainActivity, taps a
 * row and checks the intent the activity tried to start, the fragment now shown or the toast.
 * Started intents come from Robolectric's queue, so the access-settings intent fired at creation
 * is taken off first.
 */
package com.mivorix.free;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.mivorix.free.about.FragmentAbout;
import com.mivorix.free.rewards.FragmentRewards;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    private MainActivity activity;
    private Intent startIntent;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taking the settings intent here keeps it out of the queue that tap reads from.
        startIntent = shadowOf(activity).getNextStartedActivity();
        // The device has been up a while: the first tap is no double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns null when the tap started nothing, which the double-tap and missing-app tests rely
     * on.
     */
    private Intent tap(int rowId) {
        activity.findViewById(rowId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsAboutAndAsksForNotificationAccess() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FragmentAbout);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, startIntent.getAction());

        // Listing the app's listener component in this secure setting grants notification access,
        // so a second activity created afterwards opens no settings screen.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                "com.mivorix.free/com.mivorix.free.notifications.NotificationByNotificationService");
        MainActivity withAccess = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(withAccess).getNextStartedActivity());
    }

    @Test
    public void rateOpensStorePage() {
        Intent intent = tap(R.id.about_rate_app_layout);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The package id under Robolectric is com.mivorix.free, which gives this store link.
        assertEquals(Uri.parse("market://details?id=com.mivorix.free"), intent.getData());
    }

    @Test
    public void shareOffersStoreLinkThroughChooser() {
        Intent chooser = tap(R.id.about_share_app_layout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.mivorix.free"));
    }

    @Test
    public void helpOpensEmailToHelpAddress() {
        Intent email = tap(R.id.about_help_app_layout);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:" + activity.getString(R.string.About_help_email)), email.getData());
        assertEquals(activity.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rewardsOpensRewardsScreenOnBackStack() {
        activity.findViewById(R.id.about_reward_app_layout).performClick();
        // The replace transaction was only committed; it does not run until the main looper does.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FragmentRewards);
        // The single entry comes from the addToBackStack in rewardApp; the first About fragment
        // was added without one.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Times count from the last handled tap. A tap 799 ms later is dropped, and 1 ms more, 800 ms
     * in all, is enough. The dropped tap does not restart the window.
     */
    @Test
    public void tapWithin800msOfLastHandledOneIsDropped() {
        assertEquals(Intent.ACTION_VIEW, tap(R.id.about_rate_app_layout).getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertNull(tap(R.id.about_help_app_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Intent.ACTION_SENDTO, tap(R.id.about_help_app_layout).getAction());
    }

    @Test
    public void noAppForTheIntentShowsAToast() {
        // With activity checking on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException. AboutBusiness turns that into a toast instead of a started
        // intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(tap(R.id.about_rate_app_layout));
        assertEquals(activity.getString(R.string.About_no_app_for_action), ShadowToast.getTextOfLatestToast());
    }
}
