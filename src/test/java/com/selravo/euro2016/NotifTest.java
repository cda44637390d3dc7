/*
 * Tests the reminder that the app schedules with AlarmManager and the notification that the alarm
 * posts. Starting MainActivity, or a boot broadcast, sets a single alarm, checked through
 * Robolectric's record of scheduled alarms. Firing the alarm's pending intent posts one
 * notification, and tapping it opens MainActivity.
 */
package com.selravo.euro2016;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selravo.euro2016.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifTest extends AppTest {

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void startSchedulesOneReminderFourToEightDaysAheadOnlyOnce() {
        // now is taken before the start, so the day difference counts from the day the alarm was
        // set.
        LocalDateTime now = LocalDateTime.now();
        start(0);

        assertEquals(1, alarms().size());
        long at = alarms().get(0).triggerAtTime;
        LocalDateTime when = LocalDateTime.ofInstant(Instant.ofEpochMilli(at), ZoneId.systemDefault());
        long days = ChronoUnit.DAYS.between(now.toLocalDate(), when.toLocalDate());
        assertTrue(days >= 4 && days <= 8);
        // The alarm must fall 4 to 8 days ahead, at 5 minutes past one of the listed hours.
        assertTrue(Arrays.asList(14, 17, 18, 19, 20, 21, 22).contains(when.getHour()));
        assertEquals(5, when.getMinute());

        // A second start must keep the single alarm at its time, neither adding another nor moving
        // it.
        start(0);
        assertEquals(1, alarms().size());
        assertEquals(at, alarms().get(0).triggerAtTime);
    }

    @Test
    public void theAlarmPostsTheReminderThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start(0);

        // Sends the alarm's PendingIntent by hand, as the system does when the alarm fires.
        alarms().get(0).operation.send();
        settle();

        List<Notification> posted = shadowOf((NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notif_message), notification.extras.getString(Notification.EXTRA_TEXT));

        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        // getSavedIntents returns every intent the PendingIntent holds, and the last one is the
        // activity started on top.
        assertEquals(MainActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    @Test
    public void bootSchedulesTheReminderWhenNoneIsSet() {
        // A fresh application has no alarm yet, so the boot broadcast must set exactly one.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();

        assertEquals(1, alarms().size());
    }
}
