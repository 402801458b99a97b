/*
 * Hosts every screen in one container, starting with the About fragment. The access check runs on
 * each onCreate, so the settings screen opens again every time the activity is created without
 * access.
 */
package com.mivorix.free;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.mivorix.free.about.FragmentAbout;
import com.mivorix.free.notifications.NotificationListenerServiceHelper;

/**
 * The launcher: shows the About screen and, without notification access, opens the system's
 * notification-access settings.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A recreated activity gets its fragment back from the saved state, so adding one here
        // again would put a second About screen in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new FragmentAbout())
                    .commit();
        }

        if (!NotificationListenerServiceHelper.isProcessingNotifications(this)) {
            NotificationListenerServiceHelper.startSettings(this);
        }
    }
}
