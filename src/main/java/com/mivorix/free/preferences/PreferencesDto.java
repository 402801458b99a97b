/*
 * Plain holder of the speech settings. Its fields are package-private so PreferencesHelper, in the
 * same package, fills them directly; code outside reads them through the getters.
 */
package com.mivorix.free.preferences;

/**
 * The user's settings, as PreferencesHelper read them.
 */
public class PreferencesDto {

    boolean speakContentsLength;
    boolean translateAbbreviations;
    String senderIntroduction;
    boolean speakGroupName;
    boolean quietTimeActive;
    /**
     * Kept as text and not parsed here; the default period, 23:00 to 07:00, runs across midnight.
     */
    String startQuietTime;
    String endQuietTime;

    public boolean isSpeakContentsLength() {
        return speakContentsLength;
    }

    public boolean isTranslateAbbreviations() {
        return translateAbbreviations;
    }

    /**
     * MESSAGE_FROM, NAME or CONTACT_SAYS.
     */
    public String getSenderIntroduction() {
        return senderIntroduction;
    }

    public boolean isSpeakGroupName() {
        return speakGroupName;
    }

    public boolean isQuietTimeActive() {
        return quietTimeActive;
    }

    /**
     * "hour:minute", as is every quiet time value.
     */
    public String getStartQuietTime() {
        return startQuietTime;
    }

    public String getEndQuietTime() {
        return endQuietTime;
    }
}
