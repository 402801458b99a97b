/*
 * Builds a low-importance notification titled with the app name and carrying the
 * Announce_quiet_time_summary text. On Android O and later it first registers the CHANNEL_ID
 * channel, because a builder bound to a channel needs that channel to exist; re-creating an
 * existing channel does not fail. Below O, or when the NotificationManager is unavailable, it
 * returns the bare Notification made by the default constructor.
 */
package com.mivorix.free.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.mivorix.free.R;

public class NotificationHelper {

    /**
     * Changing this id creates a different channel, so settings the user applied to the old
     * channel do not carry over.
     */
    public static final String CHANNEL_ID = "com.talkingwhatsapp.free";
	
	public Notification createNotification (final Context context) {
		
			NotificationManager notificationManager;
			NotificationChannel channel;
			Notification.Builder builder;

			String channelName;
			String contentTitle;
			String contentText;
			Notification notification;
			notification = new Notification();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			    channelName = context.getResources().getString(R.string.app_name);

				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			    if (notificationManager!=null)
                {

                    // Low importance posts without sound. After the first creation, the user's
                    // channel settings take precedence, so later changes to the importance, lights
                    // or vibration calls here do not alter an existing channel.
                    channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);

                    channel.enableLights(true);
                    channel.enableVibration(true);
                    channel.setLightColor(Color.GREEN);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(channel);

                    contentTitle = context.getResources().getString(R.string.app_name);
                    contentText = context.getResources().getString(R.string.Announce_quiet_time_summary);

				    builder = new Notification.Builder(context, CHANNEL_ID).setContentTitle(contentTitle).setContentText(contentText)
                        .setSmallIcon(R.drawable.notification_speak);

                    notification = builder.build();

                }
			}

			return notification;
	}
}
