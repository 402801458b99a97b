/*
 * Answers whether the current moment falls in the user's quiet period, and builds the texts shown
 * and spoken about it. Each check builds a new QuietTime from the preference start and end strings
 * and tests the current time in the timezone read at construction. The spoken text gives the
 * current time, and when quiet time is on also the end time, as 24-hour hours and minutes in the
 * resource locale.
 */
package com.mivorix.free.quiettime;

import android.content.Context;

import com.mivorix.free.R;
import com.mivorix.free.preferences.PreferencesDto;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class QuietScheduleHelper {
    /**
     * One 24-hour pattern is used for both the current time and the end time in the spoken
     * message.
     */
    private static final String TIME_FORMAT = "HH:mm";

    /**
     * Read once in the constructor, so a later change of the default zone does not reach this
     * instance.
     */
    private TimeZone timezone;

    public QuietScheduleHelper() {
        timezone = TimeZone.getDefault();
    }

    public boolean inQuietSchedule(PreferencesDto p) {
        boolean result = false;
        try {
            QuietTime quietTime = new QuietTime(p.isQuietTimeActive(),
                    p.getStartQuietTime(), p.getEndQuietTime());
            // Any exception, such as a start or end string that is not hours and minutes split by
            // a colon, leaves the result false, so broken preferences mean no quiet time.
            result = quietTime.inQuietTime(DateTime.now(timezone));
        } catch (Exception e) {
            // Invalid dates
        }
        return result;
    }

    public String calculateQuietTimeText(PreferencesDto p, Context context) {
        return String.format(context.getResources().getString(R.string.Quiet_time_period),
                p.getStartQuietTime(), p.getEndQuietTime());
    }

    public String calculateQuietTimeSpokenText(PreferencesDto p, Context context, boolean quietTimeIsOn) {
        DateTime now = DateTime.now(timezone);
        // SimpleDateFormat.format accepts a Number as epoch milliseconds, so the date4j value is
        // converted first.
        long timeInMilliseconds = now.getMilliseconds(timezone);

        Locale currentLocale = context.getResources().getConfiguration().locale;
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT, currentLocale);
        String currentTimeStr = formatter.format(Long.valueOf(timeInMilliseconds));

        String endPeriodTime = "";
        if (quietTimeIsOn) {
            endPeriodTime = calculateQuietTimeMessage(now, p.getEndQuietTime(), TIME_FORMAT, currentLocale);
            return String.format(context.getResources().getString(R.string.Start_quiet_time_period_message),
                    currentTimeStr, endPeriodTime);

        } else {
            return String.format(context.getResources().getString(R.string.End_quiet_time_period_message),
                    currentTimeStr);
        }
    }

    /**
     * Splits on the colon and parses the first piece; non-digits throw NumberFormatException,
     * which calculateQuietTimeSpokenText does not catch.
     */
    private int getHour(String timeStr) {
        String[] timeArray = timeStr.split(":");
        return Integer.parseInt(timeArray[0]);
    }

    private int getMinute(String timeStr) {
        String[] timeArray = timeStr.split(":");
        return Integer.parseInt(timeArray[1]);
    }

    /**
     * Puts the end hour and minute on today's date, converts that to milliseconds and formats it
     * again; for example, an end of "6:5" comes out as "06:05".
     */
    private String calculateQuietTimeMessage(DateTime now, String endTime,
                                             String format, Locale currentLocale) {
        Integer year = now.getYear();
        Integer month = now.getMonth();
        Integer day = now.getDay();
        Integer hour = getHour(endTime);
        Integer minute = getMinute(endTime);

        DateTime tempTime = new DateTime(year, month,
                day, hour, minute, 0, 0);

        long timeInMilliseconds = tempTime.getMilliseconds(timezone);
        SimpleDateFormat tempFormatter = new SimpleDateFormat(format, currentLocale);
        return tempFormatter.format(Long.valueOf(timeInMilliseconds));
    }
}
