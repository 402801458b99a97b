/*
 * Receives posted notifications through the system notification listener and turns each into zero
 * or more IncomingNotification items via NotificationsHelper. Items that have both a message and a
 * sender go to TalkingContactActionsBusiness along with the preferences. Preferences are read once
 * per posted notification, and only when at least one item was built. Any exception is swallowed,
 * so one malformed notification does not stop the listener.
 */
package com.mivorix.free.notifications;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.mivorix.free.model.TalkingContactActionsBusiness;
import com.mivorix.free.preferences.PreferencesDto;
import com.mivorix.free.preferences.PreferencesHelper;

import java.util.List;

public class NotificationByNotificationService extends NotificationListenerService{

	/**
	 * Delegating to the superclass keeps the binding the system uses to deliver notifications to
	 * this listener.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	  public void onNotificationPosted (StatusBarNotification sbnNotification){
		
		NotificationsHelper notificationsHelper;
		List<IncomingNotification> listNotifications;
		IncomingNotification messageNotification;
		Notification nativeNotification;
		String packageName;
		PreferencesDto preferencesDto;
		TalkingContactActionsBusiness talkingContactActionsBusiness;
		
		try
		{
			notificationsHelper = new NotificationsHelper ();

			nativeNotification = sbnNotification.getNotification();
			packageName = sbnNotification.getPackageName();

			listNotifications = notificationsHelper.buildNotificationsToSpeak(this, packageName, nativeNotification);
			if (listNotifications!=null && listNotifications.size()>0){
				
				preferencesDto = PreferencesHelper.readPreferences(this);

				talkingContactActionsBusiness = new TalkingContactActionsBusiness();

				for (int index = 0; index < listNotifications.size(); index ++){
					messageNotification = listNotifications.get (index);
					// Items lacking either a sender or a message are skipped silently.
					if (messageNotification.hasMessageAndSender()){

						talkingContactActionsBusiness.performIncomingNotificationProcess(this, messageNotification, preferencesDto);

					}
				}
				
			}
		}
		catch (Exception ex){
			
		}
	}
	
    /**
     * Removed notifications are ignored; nothing is cancelled or cleaned up.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
	
	
	

}
