/*
 * Checks that one createNotification call registers a low-importance channel with the system. It
 * also checks that the call returns a notification on that channel with the speaking icon and the
 * app title.
 */
package com.mivorix.free.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.mivorix.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void createNotificationMakesItsChannelAndNotification() {
        Context context = RuntimeEnvironment.getApplication();
        Notification notification = new NotificationHelper().createNotification(context);

        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        assertEquals(R.drawable.notification_speak, notification.getSmallIcon().getResId());
        assertEquals("Talking Messages", notification.extras.getString(Notification.EXTRA_TITLE));
        // The channel is looked up from NotificationManager, so this fails unless
        // createNotification also created it.
        assertEquals(NotificationManager.IMPORTANCE_LOW, context.getSystemService(NotificationManager.class)
                .getNotificationChannel(NotificationHelper.CHANNEL_ID).getImportance());
    }
}
