/*
 * Builds a fresh PreferencesDto on every call, so a setting changed since the last call is seen by
 * the next one. A key absent from storage takes the default written beside its read.
 */
package com.mivorix.free.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the user's settings from the default shared preferences.
 */
public class PreferencesHelper {

    /**
     * The keys are public so tests and other writers use the same names that readPreferences
     * reads. Renaming one loses the stored value, which then falls back to its default.
     */
    public static final String SPEAK_CONTENTS_LENGTH = "speak_contents_length";
    public static final String TRANSLATE_ABBREVIATIONS = "translate_abbreviations";
    public static final String SENDER_INTRODUCTION = "sender_introduction";
    public static final String SPEAK_GROUP_NAME = "speak_group_name";
    public static final String QUIET_TIME_ACTIVE = "quiet_time_active";
    public static final String START_QUIET_TIME = "start_quiet_time";
    public static final String END_QUIET_TIME = "end_quiet_time";

    @SuppressWarnings("deprecation")
    public static PreferencesDto readPreferences(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        PreferencesDto preferences = new PreferencesDto();

        // By default speech includes durations, abbreviation expansion and group names, and quiet
        // time is off.
        preferences.speakContentsLength = settings.getBoolean(SPEAK_CONTENTS_LENGTH, true);
        preferences.translateAbbreviations = settings.getBoolean(TRANSLATE_ABBREVIATIONS, true);
        preferences.senderIntroduction = settings.getString(SENDER_INTRODUCTION, "MESSAGE_FROM");
        preferences.speakGroupName = settings.getBoolean(SPEAK_GROUP_NAME, true);
        preferences.quietTimeActive = settings.getBoolean(QUIET_TIME_ACTIVE, false);
        preferences.startQuietTime = settings.getString(START_QUIET_TIME, "23:00");
        preferences.endQuietTime = settings.getString(END_QUIET_TIME, "07:00");

        return preferences;
    }
}
