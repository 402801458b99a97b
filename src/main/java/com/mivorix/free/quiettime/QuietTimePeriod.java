/*
 * Holds one quiet period as seconds after midnight, given in the constructor or through the
 * setters; QuietTime treats the start as inclusive and the end as exclusive.
 */
package com.mivorix.free.quiettime;

public class QuietTimePeriod {

    private long startTimeInSeconds;
    private long endTimeInSeconds;

    public QuietTimePeriod(long startTimeInSeconds, long endTimeInSeconds) {
        this.setStartTimeInSeconds(startTimeInSeconds);
        this.setEndTimeInSeconds(endTimeInSeconds);
    }

    public long getStartTimeInSeconds() {
        return startTimeInSeconds;
    }

    public void setStartTimeInSeconds(long startTimeInSeconds) {
        this.startTimeInSeconds = startTimeInSeconds;
    }

    public long getEndTimeInSeconds() {
        return endTimeInSeconds;
    }

    public void setEndTimeInSeconds(long endTimeInSeconds) {
        this.endTimeInSeconds = endTimeInSeconds;
    }

}
