/*
 * Keeps two instants in epoch milliseconds in the app's private preferences, where 0 means never
 * stored: the end of the ad-free reward period, and the next time an interstitial may be shown.
 * applyReward extends the reward end by the days calculateDelayedDaysForAction picks for an
 * action, and writes the same instant into the interstitial slot. hasAdds and isInRewardPeriod
 * read the reward end, while readAndUpdateNextTimeToShowInterstitialAdd reads and advances the
 * interstitial slot. setContext must come first, because every preference access and the date text
 * use the context; preference failures are swallowed, and a failed read gives 0.
 */
package com.mivorix.free.adds;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivorix.free.R;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class AdsManager {

    private static final String PREFS_NAME = "TalkingMessengerPrefs";
    private static final String NEXT_TIME_TO_SHOW_ADD = "nextTimeToShowAdd";
    private static final String NEXT_REWARDED_TIME_TO_SHOW_ADD = "nextRewardedTimeToShowAdd";

    /**
     * Gap in days between scheduled interstitials once one is due.
     */
    private static final int NUM_DAYS_TO_NEXT_ADD = 4;

    private boolean hasAdds = true;

    private Context context;

    public static final int ACTION_CLICKED_ON_BANNER = 1;
    public static final int ACTION_CLICKED_ON_INTERSTITIAL = 2;
    public static final int ACTION_VIEW_REWARDED = 3;
    public static final int ACTION_CLICKED_ON_REWARDED = 4;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * false for as long as a stored reward end lies in the future.
     */
    public boolean hasAdds() {
        if (hasAdds && isInRewardPeriod() == false) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With nothing stored, the first call stores now and returns false; any later call then finds
     * that instant in the past, returns true and stores now plus 4 days. A stored time still in
     * the future returns false and writes nothing.
     */
    public boolean readAndUpdateNextTimeToShowInterstitialAdd() {
        boolean showInterstitialAdd = false;
        boolean updateRequired = false;
        try {
            DateTime nextTimeToShowInterstitialAdd = null;

            TimeZone timeZone = TimeZone.getDefault();
            long milliseconds = readNextTimeToShowInterstitialAdd();

            if (milliseconds == 0) {
                nextTimeToShowInterstitialAdd = DateTime.now(timeZone);
                showInterstitialAdd = false;
                updateRequired = true;
            } else {
                nextTimeToShowInterstitialAdd = DateTime.forInstant(milliseconds, timeZone);

                if (nextTimeToShowInterstitialAdd.isInThePast(timeZone)) {
                    showInterstitialAdd = true;
                    updateRequired = true;
                    nextTimeToShowInterstitialAdd = DateTime.now(timeZone).plusDays(NUM_DAYS_TO_NEXT_ADD);
                }
            }

            if (updateRequired) {
                milliseconds = nextTimeToShowInterstitialAdd.getMilliseconds(timeZone);
                storeNextTimeToShowInterstitialAdd(milliseconds);
            }
        } catch (Exception e) {
        }

        return showInterstitialAdd;
    }

    private void storeNextTimeToShowInterstitialAdd(long milliseconds) {
        try {
            // commit writes synchronously, so a read right after sees the new value.
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(NEXT_TIME_TO_SHOW_ADD, milliseconds);
            editor.commit();
        } catch (Exception e) {
        }
    }

    private long readNextTimeToShowInterstitialAdd() {
        long milliseconds = 0;

        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            milliseconds = settings.getLong(NEXT_TIME_TO_SHOW_ADD, 0);
        } catch (Exception e) {
        }

        return milliseconds;
    }

    /**
     * Extends from the later of now and the stored end. For a banner click (3 days), an end 2 days
     * ahead becomes 5 days ahead, while an end that passed yesterday becomes now plus 3. Returns
     * the new end.
     */
    public long applyReward(int daysDelay) {
        long milliseconds = 0;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            DateTime nextRewardDelay = null;

            milliseconds = readNextTimeToShowAdd();

            if (milliseconds == 0) {
                nextRewardDelay = DateTime.now(timeZone);
            } else {
                nextRewardDelay = DateTime.forInstant(milliseconds, timeZone);
                if (nextRewardDelay.isInThePast(timeZone)) {
                    nextRewardDelay = DateTime.now(timeZone);
                }
            }

            nextRewardDelay = nextRewardDelay.plusDays(daysDelay);
            milliseconds = nextRewardDelay.getMilliseconds(timeZone);
            storeNextTimeToShowAdd(milliseconds);
            // Once the reward ends, the interstitial slot lies in the past, so the next schedule
            // check shows an interstitial at once.
            storeNextTimeToShowInterstitialAdd(milliseconds);
        } catch (Exception e) {
        }

        return milliseconds;
    }

    private void storeNextTimeToShowAdd(long milliseconds) {
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(NEXT_REWARDED_TIME_TO_SHOW_ADD, milliseconds);
            editor.commit();
        } catch (Exception e) {
        }
    }

    public long readNextTimeToShowAdd() {
        long milliseconds = 0;

        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            milliseconds = settings.getLong(NEXT_REWARDED_TIME_TO_SHOW_ADD, 0);
        } catch (Exception e) {
        }

        return milliseconds;
    }

    /**
     * null only when no reward end was ever stored; otherwise the text of the stored end, whether
     * past or future.
     */
    public String getDateForNextAdds() {
        String dateForNextAdds = null;
        long milliseconds = readNextTimeToShowAdd();
        if (milliseconds != 0) {
            dateForNextAdds = getTextForDate(milliseconds);
        }
        return dateForNextAdds;
    }

    /**
     * true only for a stored end above 0 that is still in the future.
     */
    public boolean isInRewardPeriod() {
        boolean inRewardPeriod = false;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            long milliseconds = readNextTimeToShowAdd();
            if (milliseconds > 0) {
                DateTime nextTimeToShowAdd = DateTime.forInstant(milliseconds, timeZone);
                inRewardPeriod = nextTimeToShowAdd.isInTheFuture(timeZone);
            }
        } catch (Exception e) {
        }

        return inRewardPeriod;
    }

    /**
     * A banner click gives 3 days, a rewarded view 7, a click on an interstitial or rewarded ad
     * 15; any other code gives 0.
     */
    public int calculateDelayedDaysForAction(int action) {
        int daysDelayed = 0;

        switch (action) {
            case ACTION_CLICKED_ON_BANNER:
                daysDelayed = 3;
                break;

            case ACTION_CLICKED_ON_INTERSTITIAL:
                daysDelayed = 15;
                break;

            case ACTION_VIEW_REWARDED:
                daysDelayed = 7;
                break;

            case ACTION_CLICKED_ON_REWARDED:
                daysDelayed = 15;
                break;
        }

        return daysDelayed;
    }

    /**
     * Formatted in the default zone, like the reward end itself, so the shown day is the local
     * day on which the reward ends.
     */
    public String getTextForDate(long milliseconds) {

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(milliseconds);
        // The pattern comes from resources and the locale from the current configuration, so the
        // text follows the app's language.
        String format = context.getResources().getString(R.string.Reward_Date_Format);
        Locale locale = context.getResources().getConfiguration().locale;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());

        return simpleDateFormat.format(date.getTime());
    }
}
