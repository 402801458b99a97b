/*
 * Drives TextToVoiceAdapter with settings read from real shared preferences: each change is
 * written, then the whole PreferencesDto is read again. Changes persist within a test, so a later
 * call keeps the earlier ones.
 */
package com.mivorix.free.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mivorix.free.notifications.IncomingNotification;
import com.mivorix.free.preferences.PreferencesDto;
import com.mivorix.free.preferences.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The rules that build the spoken text.
 */
@RunWith(RobolectricTestRunner.class)
public class TextToVoiceAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TextToVoiceAdapter adapter = new TextToVoiceAdapter();

    private PreferencesDto preferences(String key, Object value) {
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, (String) value).commit();
        }
        return PreferencesHelper.readPreferences(context);
    }

    /**
     * The sender is "Ana Lopez" with nick name "Ana" and no group nick name, so a group is spoken
     * by its raw name.
     */
    private String speak(PreferencesDto preferences, String group, String message) {
        return adapter.getTextForNotification(context, new IncomingNotification("Ana Lopez", group, message),
                "Ana", null, preferences);
    }

    @Test
    public void durationsAreSpokenAsMinutesAndSeconds() {
        PreferencesDto preferences = preferences(PreferencesHelper.TRANSLATE_ABBREVIATIONS, false);
        // "(1:05)" becomes "1 minutes 5 seconds". A zero minute part is dropped and spaces inside
        // the brackets are allowed, while "(75:00)" is left as written.
        assertEquals("song 1 minutes 5 seconds, clip 30 seconds, film (75:00)",
                adapter.improveMessageReading(context, preferences, "song (1:05), clip ( 0:30 ), film (75:00)"));
        assertEquals("Message from Ana: song 1 minutes 5 seconds", speak(preferences, null, "song (1:05)"));
        // Abbreviation translation is still off from the first write, and now the duration option
        // is off too.
        preferences = preferences(PreferencesHelper.SPEAK_CONTENTS_LENGTH, false);
        assertEquals("song (1:05)", adapter.improveMessageReading(context, preferences, "song (1:05)"));
    }

    @Test
    public void abbreviationsAreReplacedOnlyAtWordBounds() {
        PreferencesDto preferences = PreferencesHelper.readPreferences(context);
        // Matching ignores case, so "BRB" is expanded, and punctuation keeps the word bounds.
        // "brbx" and "xlol" stay because neither is a whole abbreviation.
        assertEquals("be right back, by the way. laughing out loud thanks? brbx xlol",
                adapter.improveMessageReading(context, preferences, "BRB, btw. lol thx? brbx xlol"));
        preferences = preferences(PreferencesHelper.TRANSLATE_ABBREVIATIONS, false);
        assertEquals("brb", adapter.improveMessageReading(context, preferences, "brb"));
    }

    @Test
    public void linksAndProfileMarksAreRemoved() {
        PreferencesDto preferences = PreferencesHelper.readPreferences(context);
        // The link is cut out, leaving its two neighbouring spaces, and the @ and # marks are
        // stripped while their words remain.
        assertEquals("look  now ana tag",
                adapter.parseMessageContent(context, "look https://example.com/a now @ana #tag", preferences));
        // A bare domain with a path counts as a link too; here only a single space is left.
        assertEquals("look at ok", adapter.parseMessageContent(context, "look at site.com/page ok", preferences));
    }

    @Test
    public void theThreeIntroductions() {
        // The default introduction is MESSAGE_FROM, spoken as "Message from" followed by the nick
        // name.
        assertEquals("Message from Ana: hi", speak(PreferencesHelper.readPreferences(context), null, "hi"));
        assertEquals("Ana: hi", speak(preferences(PreferencesHelper.SENDER_INTRODUCTION, "NAME"), null, "hi"));
        assertEquals("Ana says: hi", speak(preferences(PreferencesHelper.SENDER_INTRODUCTION, "CONTACT_SAYS"), null, "hi"));
    }

    @Test
    public void groupNameIsSpokenOnlyWhenItsOptionIsOn() {
        assertEquals("Message from Ana: hi, in the group Work",
                speak(PreferencesHelper.readPreferences(context), "Work", "hi"));
        // With the option off, the group is dropped even though one was given.
        assertEquals("Message from Ana: hi", speak(preferences(PreferencesHelper.SPEAK_GROUP_NAME, false), "Work", "hi"));
    }
}
