/*
 * Runs whole notifications through the listener service to the speech engine. The contacts saved
 * before each test decide who is spoken; chat builds messaging-style notifications, and post
 * delivers one and reports the spoken text. A null result means either that no engine was created
 * or that it started with nothing waiting.
 */
package com.mivorix.free.model;

import android.app.Notification;
import android.app.Person;
import android.content.Context;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;

import com.mivorix.free.notifications.NotificationByNotificationService;
import com.mivorix.free.preferences.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A notification posted to the listener service, built as the system builds it, and what is
 * spoken for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakMessagesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Shared with TalkingContactsTest. insertOrUpdate replaces a contact stored under the same
     * name rather than adding a second one.
     */
    static void saveContact(String name, String nickName, boolean isGroup, boolean speakAloud) {
        TalkingContactRecord contact = new TalkingContactRecord();
        contact.name = name;
        contact.nickName = nickName;
        contact.isGroup = isGroup;
        contact.speakAloud = speakAloud;
        new TalkingContactRecordHelper().insertOrUpdate(contact, RuntimeEnvironment.getApplication());
    }

    /**
     * Ana Lopez speaks as "Ana", Bob is stored but silent, and Family is a speaking group whose
     * nick name is "the family".
     */
    @Before
    public void contacts() {
        saveContact("Ana Lopez", "Ana", false, true);
        saveContact("Bob", "", false, false);
        saveContact("Family", "the family", true, true);
    }

    /**
     * Every message comes from the same sender, and the last one added is the newest. A null group
     * makes a one-to-one conversation.
     */
    private Notification chat(String group, String sender, String... messages) {
        Notification.MessagingStyle style = new Notification.MessagingStyle(new Person.Builder().setName("Me").build());
        for (String message : messages) {
            style.addMessage(message, System.currentTimeMillis(), new Person.Builder().setName(sender).build());
        }
        style.setConversationTitle(group).setGroupConversation(group != null);
        return new Notification.Builder(context, "chats").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setStyle(style).build();
    }

    /** Posts the notification and returns what was spoken once the speech engine started. */
    private String post(String packageName, Notification notification) {
        NotificationByNotificationService service = Robolectric.setupService(NotificationByNotificationService.class);
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        // No engine means nothing was to be spoken, since TalkingContactActionsBusiness creates
        // one only after a contact or group matched.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (speech == null) {
            return null;
        }
        // The engine's start is fired by hand with SUCCESS. SpeakerManager then speaks the message
        // it held while waiting, or nothing if speak returned early in quiet time.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(speech).getLastSpokenText();
    }

    @Test
    public void newestMessageOfSpeakingContactIsSpokenWithItsNickName() {
        // Only the newest message, "see you asap", is spoken. Its abbreviation is expanded by
        // default, and the sender is replaced by the nick name.
        assertEquals("Message from Ana: see you as soon as possible",
                post("org.example.chat", chat(null, "Ana Lopez", "hello", "see you asap")));
    }

    @Test
    public void messageInSpeakingGroupIsSpokenWithGroupName() {
        // Carl is not a saved contact, yet the message is spoken because Family is a speaking
        // group; its nick name ends the text.
        assertEquals("Message from Carl: hi all, in the group the family",
                post("org.example.chat", chat("Family", "Carl", "hi all")));
    }

    @Test
    public void plainNotificationGivesTitleAsSenderAndTextAsMessage() {
        Notification plain = new Notification.Builder(context, "chats").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Ana Lopez").setContentText("call me").build();
        assertEquals("Message from Ana: call me", post("org.example.chat", plain));
    }

    @Test
    public void nothingSpokenForSilentOrUnknownSenderNorForThisApp() {
        // Bob is saved without speakAloud, so the speaking-contact lookup skips him, just as it
        // skips the unknown Zoe.
        assertNull(post("org.example.chat", chat(null, "Bob", "hello")));
        assertNull(post("org.example.chat", chat(null, "Zoe", "hello")));
        // Posted under this app's own package, the notification is dropped by NotificationsHelper
        // before any lookup.
        assertNull(post(context.getPackageName(), chat(null, "Ana Lopez", "hello")));
    }

    @Test
    public void nothingSpokenInQuietTime() {
        // The period runs from one hour before now to one hour after, so the current time always
        // falls inside it, even when it crosses midnight.
        SimpleDateFormat hours = new SimpleDateFormat("HH:mm");
        long now = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PreferencesHelper.QUIET_TIME_ACTIVE, true)
                .putString(PreferencesHelper.START_QUIET_TIME, hours.format(new Date(now - 3600000)))
                .putString(PreferencesHelper.END_QUIET_TIME, hours.format(new Date(now + 3600000)))
                .commit();
        assertNull(post("org.example.chat", chat(null, "Ana Lopez", "hello")));
    }
}
