/*
 * Opens the system screen where the user grants notification access, and checks whether access is
 * granted by looking for this package's name in the secure setting that lists enabled notification
 * listeners.
 */
package com.mivorix.free.notifications;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NotificationListenerServiceHelper {

    private static String NOTIFICATION_LISTENER_SERVICE_SETTINGS_INTENT = Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS;

    public static void startSettings (Context context) {

        Intent intent;

        intent = new Intent(NOTIFICATION_LISTENER_SERVICE_SETTINGS_INTENT);
        context.startActivity(intent);

    }

    public static boolean isProcessingNotifications (Context context)
    {
        String enabledNotificationListeners;
        boolean result;
        String serviceName;

        // The setting holds colon-separated component names such as package/class. A plain
        // substring check on the package name counts any listener from this package, and a null
        // setting means no listener is enabled.
        enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        serviceName = context.getPackageName();

        result = enabledNotificationListeners != null && enabledNotificationListeners.contains(serviceName);

        return result;
    }

}
