package com.mivorix.free.quiettime;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

/**
 * This makes possible to create simple and complex rules for
 * checking quiet periods and if now is or not in quiet time.
 * <p>
 * Examples:
 * 1)
 * QuietTime qt = new QuietTime(true, "03:00","06:00"); // active
 * qt.inQuietTime(DateTime.now(timezone)); // true between 03:00 and 06:00
 * <p>
 * 2)
 * QuietTime qt = new QuietTime(true, "23:00","06:00"); // active
 * qt.inQuietTime(DateTime.now(timezone)); // depends on your timezone
 * <p>
 * 3)
 * QuietTime qt = new QuietTime(false, "23:00","06:00"); // inactive
 * qt.inQuietTime(DateTime.now(timezone)); // false
 */

public class QuietTime {
    private static final long HOURS_TO_SECONDS = 3600L;
    private static final long MINUTES_TO_SECONDS = 60L;
    private TimeZone timezone;
    private boolean quietTimeActive;
    private QuietTimePeriod firstPeriod;
    private QuietTimePeriod secondPeriod;

    public QuietTime(boolean quietTimeActive, String startTime, String endTime) {
        timezone = TimeZone.getDefault();
        this.quietTimeActive = quietTimeActive;
        calculatePeriods(startTime, endTime);
    }

    /**
     * Inactive always gives false. Only the hour, minute and second of now are used, never its
     * date.
     */
    public boolean inQuietTime(DateTime now) {
        boolean result = false;
        if (quietTimeActive) {
            if (!hasTwoPeriods()) {
                result = isInPeriod(now, firstPeriod);
            } else {
                result = isInPeriod(now, firstPeriod);
                if (!result) {
                    result = isInPeriod(now, secondPeriod);
                }
            }
        }
        return result;
    }

    private boolean hasTwoPeriods() {
        return secondPeriod != null;
    }

    /**
     * Checks if a time is in a QuietTimePeriod. For make it better, delay and known milliseconds
     * are increased 5 seconds to better-calculate the end of a quiet time.
     */
    private boolean isInPeriod(DateTime now, QuietTimePeriod quietTimePeriod) {
        // Seconds since midnight shifted 5 seconds ahead. Example: 05:59:56 gives 21596 + 5 =
        // 21601, already past a "06:00" end of 21600, so it is out of the period.
        long nowSeconds = (now.getHour() * HOURS_TO_SECONDS) + (now.getMinute() * MINUTES_TO_SECONDS)
                + now.getSecond() + 5;
        // Start is inclusive, end exclusive.
        return nowSeconds >= quietTimePeriod.getStartTimeInSeconds() &&
                nowSeconds < quietTimePeriod.getEndTimeInSeconds();
    }

    /**
     * This splits generates a first period for always en the first day (00:00),
     * and depending on the number of created periods, generates a second period that last to 23:59.
     * This makes easy to control things if a period last more than a day.
     */
    private void calculatePeriods(String startTime, String endTime) {
        // Seconds since midnight; "23:00" gives 82800.
        long startSeconds = (getHour(startTime) * HOURS_TO_SECONDS) + (getMinute(startTime) * MINUTES_TO_SECONDS);
        long endSeconds = (getHour(endTime) * HOURS_TO_SECONDS) + (getMinute(endTime) * MINUTES_TO_SECONDS);

        // A start later than the end crosses midnight and is split in two. Example:
        // "23:00"-"06:00" becomes [0, 21600) and [82800, 86405). Equal start and end give an empty
        // period, so inQuietTime is never true.
        boolean twoPeriods = startSeconds > endSeconds;
        if (twoPeriods) {
            firstPeriod = new QuietTimePeriod(0L, endSeconds);
            // 86400 is midnight counted in seconds; the 5 more cover the 5-second shift of now, so
            // the last seconds before midnight stay in the period.
            secondPeriod = new QuietTimePeriod(startSeconds, 86400L + 5);
        } else {
            firstPeriod = new QuietTimePeriod(startSeconds, endSeconds);
            // hasTwoPeriods relies on this null to select the single-period check.
            secondPeriod = null;
        }
    }

    private int getHour(String timeStr) {
        String[] timeArray = timeStr.split(":");
        return Integer.parseInt(timeArray[0]);
    }

    private int getMinute(String timeStr) {
        String[] timeArray = timeStr.split(":");
        return Integer.parseInt(timeArray[1]);
    }

}
