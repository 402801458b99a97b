package com.mivorix.free.notifications;

import com.mivorix.free.model.StringHelper;

/**
 * One message to speak: who sent it, the group it came in (or null) and its text.
 */
public class IncomingNotification {

	private final String sender;
	private final String group;
	private final String message;

	public IncomingNotification (String sender, String group, String message) {
		this.sender = sender;
		this.group = group;
		this.message = message;
	}

	public String getSender () {
		return sender;
	}

	public String getGroup () {
		return group;
	}

	public String getMessage () {
		return message;
	}

	public boolean hasMessageAndSender () {
		return StringHelper.isNotEmpty(sender) && StringHelper.isNotEmpty(message);
	}
}
