package com.mivorix.free.notifications;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import java.util.ArrayList;
import java.util.List;

public class NotificationsHelper {

	/**
	 * Nothing for this app's own notifications. A messaging-style notification gives its newest
	 * message with that message's sender, and the conversation title as group in a group
	 * conversation; any other gives its title as sender and its text as message.
	 */
	public List<IncomingNotification> buildNotificationsToSpeak (Context context, String packageName,
																 Notification notification) {

		List<IncomingNotification> notifications = new ArrayList<>();
		if (context.getPackageName().equals(packageName)) {
			return notifications;
		}

		NotificationCompat.MessagingStyle style =
				NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification);

		if (style != null && !style.getMessages().isEmpty()) {
			List<NotificationCompat.MessagingStyle.Message> messages = style.getMessages();
			NotificationCompat.MessagingStyle.Message newest = messages.get(messages.size() - 1);
			Person person = newest.getPerson();
			String group = style.isGroupConversation() ? toText(style.getConversationTitle()) : null;
			notifications.add(new IncomingNotification(person == null ? null : toText(person.getName()),
					group, toText(newest.getText())));
		} else {
			notifications.add(new IncomingNotification(
					toText(notification.extras.getCharSequence(Notification.EXTRA_TITLE)), null,
					toText(notification.extras.getCharSequence(Notification.EXTRA_TEXT))));
		}

		return notifications;
	}

	private static String toText (CharSequence text) {
		return text == null ? null : text.toString();
	}
}
