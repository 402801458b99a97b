/*
 * Checks the quiet-time texts built from the default settings, and the period check itself,
 * including a period that runs across midnight.
 */
package com.mivorix.free.quiettime;

import android.content.Context;

import com.mivorix.free.preferences.PreferencesDto;
import com.mivorix.free.preferences.PreferencesHelper;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuietTimeTest {

    @Test
    public void periodAndSpokenStartAndEndTexts() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesDto preferences = PreferencesHelper.readPreferences(context);
        QuietScheduleHelper helper = new QuietScheduleHelper();

        // The defaults from PreferencesHelper give 23:00 to 07:00 even though quiet time is
        // inactive.
        assertEquals("Quiet time from 23:00 to 07:00", helper.calculateQuietTimeText(preferences, context));
        // The current time varies, so only its hh:mm shape is matched; the flag chooses between
        // the "until" and the "over" sentence.
        assertTrue(helper.calculateQuietTimeSpokenText(preferences, context, true)
                .matches("It is \\d\\d:\\d\\d\\. Quiet time until 07:00"));
        assertTrue(helper.calculateQuietTimeSpokenText(preferences, context, false)
                .matches("It is \\d\\d:\\d\\d\\. Quiet time is over"));
    }

    @Test
    public void periodAcrossMidnightStartsInclusiveAndEndsFiveSecondsEarly() {
        QuietTime night = new QuietTime(true, "23:00", "06:00");
        assertTrue(night.inQuietTime(new DateTime("2026-01-01 23:00:00")));
        assertTrue(night.inQuietTime(new DateTime("2026-01-01 03:00:00")));
        assertTrue(night.inQuietTime(new DateTime("2026-01-01 05:59:54")));
        // The period ends five seconds early: 05:59:54 is quiet and 05:59:55 is not, while the
        // start, 23:00:00, is already quiet.
        assertFalse(night.inQuietTime(new DateTime("2026-01-01 05:59:55")));
        assertFalse(night.inQuietTime(new DateTime("2026-01-01 12:00:00")));
        // When inactive, the same night period is not quiet even at 03:00.
        assertFalse(new QuietTime(false, "23:00", "06:00").inQuietTime(new DateTime("2026-01-01 03:00:00")));
        // A period inside one day, 13:00 to 14:00, includes 13:30.
        assertTrue(new QuietTime(true, "13:00", "14:00").inQuietTime(new DateTime("2026-01-01 13:30:00")));
    }
}
