package com.selravo.euro2016.notifs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Intercept android boot event to schedule notif
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms do not survive a reboot, so the notification is scheduled again here for any
        // broadcast received.
        UtilNotifs.scheduleNotif(context);
    }
}
