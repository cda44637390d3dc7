/*
 * Schedules one reminder notification for a random moment a few days ahead, and builds the
 * notification it shows. scheduleNotif picks the moment and passes it to
 * scheduleNotificationIfNotSet, which sets an alarm only when no broadcast PendingIntent for
 * NotifPublisher with request code 0 exists yet. The alarm sends a broadcast to NotifPublisher
 * carrying the built Notification and the id 1 as extras; createNotification makes that
 * notification open MainActivity on tap and dismiss itself.
 */
package com.selravo.euro2016.notifs;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.selravo.euro2016.R;
import com.selravo.euro2016.activities.MainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Utility class to manage notifications
 */
public class UtilNotifs {

    /**
     * Days ahead of today, one chosen uniformly per call; HOURS holds hours of day on the 24-hour
     * clock.
     */
    private static final int[] DAYS = new int[] {4, 5, 6, 7, 8};
    private static final int[] HOURS = new int[] {14, 17, 18, 19, 20, 21, 22};
    private static final Random RANDOM = new Random();

    private static int randomDays() {
        return DAYS[RANDOM.nextInt(DAYS.length)];
    }

    private static int randomHours() {
        return HOURS[RANDOM.nextInt(HOURS.length)];
    }

    public static void scheduleNotif(Context context) {

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        // The day is added before the hour is overwritten, so the wait is not a whole number of
        // days: at 23:40 with 4 days and hour 14, the alarm lands 3 days 14 h 25 min later, at
        // 14:05. Seconds and milliseconds keep their current values.
        c.add(Calendar.DATE, randomDays());
        c.set(Calendar.HOUR_OF_DAY, randomHours());
        c.set(Calendar.MINUTE, 5);

        scheduleNotificationIfNotSet(context, context.getString(R.string.notif_message), c.getTimeInMillis());
    }

    public static void scheduleNotificationIfNotSet(Context context, String content, long date) {
        // FLAG_NO_CREATE makes getBroadcast return null instead of creating one; the match ignores
        // extras, so any earlier alarm set by scheduleNotification counts.
        boolean alarmUp = (PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotifPublisher.class),
                PendingIntent.FLAG_NO_CREATE) != null);

        if (!alarmUp) {
            scheduleNotification(context, content, date);
        }
    }

    public static void scheduleNotification(Context context, String content, long date) {
        Notification notification = createNotification(context, content);
        scheduleNotification(context, notification, date);
    }

    public static void scheduleNotification(Context context, Notification notification, long date) {

        Intent notificationIntent = new Intent(context, NotifPublisher.class);
        notificationIntent.putExtra(NotifPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotifPublisher.NOTIFICATION, notification);

        // Same request code and target as the check above, so this is the PendingIntent it finds;
        // FLAG_UPDATE_CURRENT swaps in the new extras, and AlarmManager replaces any alarm already
        // set for an equal PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, date,	pendingIntent);
    }

    public static Notification createNotification(Context context, String content) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(true);

        return builder.build();
    }
}
