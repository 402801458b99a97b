/*
 * Decides whether an incoming notification is spoken, then speaks it. The sender and group names
 * are each looked up among speaking contacts, the text is built from whichever nick names were
 * found, and a fresh speech engine is started for it.
 */
package com.mivorix.free.model;

import android.content.Context;

import com.mivorix.free.notifications.IncomingNotification;
import com.mivorix.free.preferences.PreferencesDto;
import com.mivorix.free.tts.SpeakerManager;

import java.util.List;

public class TalkingContactActionsBusiness {

	/**
	 * Speaks the notification only when its sender or its group is a contact that speaks aloud,
	 * using the stored nick names.
	 */
	public void performIncomingNotificationProcess (Context context, IncomingNotification notification,
													PreferencesDto preferencesDto) {

		TalkingContactRecordHelper recordHelper = new TalkingContactRecordHelper();
		TalkingContactRecord contact = findSpeakingContact(recordHelper, notification.getSender());
		TalkingContactRecord group = findSpeakingContact(recordHelper, notification.getGroup());

		// A sender nobody marked as speaking is still spoken when the group is, with only the
		// group nick name set.
		if (contact == null && group == null) {
			return;
		}

		String text = new TextToVoiceAdapter().getTextForNotification(context, notification,
				contact == null ? null : contact.nickName,
				group == null ? null : group.nickName, preferencesDto);

		SpeakerManager speaker = new SpeakerManager();
		speaker.init(context);
		speaker.speak(preferencesDto, text);
	}

	/**
	 * Null or empty names return null without a lookup; with several matches the first one listed
	 * wins.
	 */
	private TalkingContactRecord findSpeakingContact (TalkingContactRecordHelper recordHelper, String name) {
		if (!StringHelper.isNotEmpty(name)) {
			return null;
		}
		List<TalkingContactRecord> found = recordHelper.findSpeakingContactsByName(name);
		return found.isEmpty() ? null : found.get(0);
	}
}
