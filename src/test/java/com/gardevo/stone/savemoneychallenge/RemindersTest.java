/*
 * Covers reminders. An alarm fires for a challenge, and Notification_receiver posts the notice and
 * registers the next alarm. The boot broadcast registers every challenge again, and a notice opens
 * home on its challenge. ATimer and ACalendar supply the date and alarm-time arithmetic. Alarms
 * are read from the shadowed AlarmManager and notices from the shadowed NotificationManager. A
 * firing is simulated by sending the scheduled PendingIntent or a broadcast and then idling the
 * main looper so the receivers run. Expected times come from at(), which is built from the current
 * day, so they hold on whatever day the tests run.
 */
package com.gardevo.stone.savemoneychallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gardevo.stone.mylibrary.ACalendar;
import com.gardevo.stone.mylibrary.ATimer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RemindersTest extends AppTestCase {

    /**
     * Both helpers fetch the shadow of the application's service afresh on each call.
     */
    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The channel that Android 8 and later show the notification on; null where none is registered. */
    static NotificationChannel channelOf(Notification notification) {
        return ((NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(notification.getChannelId());
    }

    /** Today at hour:minute, moved on by count of field. */
    static long at(int hour, int minute, int field, int count) {
        // Example: at(0, 0, WEEK_OF_YEAR, 1) is midnight on the same weekday next week. Seconds
        // and milliseconds are zeroed so the result can equal an alarm set to the minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(field, count);
        return calendar.getTimeInMillis();
    }

    /**
     * Stores a challenge with base 10 and the given period type (1 daily, 2 weekly, 3 monthly
     * below), then sets its HH:mm alarm time and saves it with UpdateRecord.
     */
    static Challenge storeWithAlarm(String name, int periodType, String alarmTime) {
        Challenge challenge = storeChallenge(name, 10, periodType, 5, 1, 0);
        challenge.setM_strAlarmTime(alarmTime);
        new DBSaveMoney(getApplication()).UpdateRecord(challenge);
        return challenge;
    }

    @Test
    public void aFiredAlarmRegistersTheNextOneAndPostsTheReminder() throws Exception {
        Challenge challenge = storeWithAlarm("Trip", 2, "00:00");
        // 00:00 today has already passed, so SetAlarmTime schedules the weekly alarm a week ahead.
        // Sending its PendingIntent does what the alarm going off would, and the receiver then
        // registers the next one, again next week at 00:00.
        challenge.SetAlarmTime();

        alarms().getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager.ScheduledAlarm next = alarms().getNextScheduledAlarm();
        assertEquals(at(0, 0, Calendar.WEEK_OF_YEAR, 1), next.triggerAtTime);
        assertEquals(challenge.GetUID(), shadowOf(next.operation).getSavedIntent().getLongExtra("uid", -1));
        // The title is the app name in brackets, and the text is notification_content, a space and
        // the challenge name. Tapping the notice opens LaunchActivity with the uid.
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("[" + getApplication().getString(R.string.app_name) + "]",
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(getApplication().getString(R.string.notification_content) + " Trip",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(LaunchActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(challenge.GetUID(), opens.getLongExtra("uid", -1));
    }

    @Test
    public void twoRemindersEachOpenTheirOwnChallengeOnAChannel() throws Exception {
        Challenge trip = storeWithAlarm("Trip", 1, "00:00");
        Challenge car = storeWithAlarm("Car", 1, "00:00");
        for (Challenge challenge : new Challenge[]{trip, car}) {
            // Notices are looked up by the uid cast to int, so the two challenges get two notices
            // and neither replaces the other.
            getApplication().sendBroadcast(new Intent(getApplication(), Notification_receiver.class).putExtra("uid", challenge.GetUID()));
            ShadowLooper.idleMainLooper();
        }

        for (Challenge challenge : new Challenge[]{trip, car}) {
            Notification notification = notifications().getNotification((int) challenge.GetUID());
            assertEquals(challenge.GetUID(), shadowOf(notification.contentIntent).getSavedIntents()[0].getLongExtra("uid", -1));
            // A registered channel is required because Android 8 and later do not show a notice
            // whose channel id is unknown.
            assertNotNull(channelOf(notification));
        }
    }

    @Test
    public void aBroadcastWithoutAStoredUidDoesNothing() {
        storeWithAlarm("Trip", 1, "00:00");
        // Neither a broadcast without a uid nor one whose uid no challenge has (99) schedules an
        // alarm or posts a notice.
        getApplication().sendBroadcast(new Intent(getApplication(), Notification_receiver.class));
        getApplication().sendBroadcast(new Intent(getApplication(), Notification_receiver.class).putExtra("uid", 99L));
        ShadowLooper.idleMainLooper();

        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void theReminderOpensHomeOnItsChallenge() throws Exception {
        storeChallenge("Trip", 10, 1, 5, 1, 1);
        Challenge car = storeChallenge("Car", 10, 1, 5, 1, 0);

        // Launching with Car's uid ends on HomeActivity showing Car and makes Car the picked
        // challenge in the database.
        Intent launch = new Intent(getApplication(), LaunchActivity.class).putExtra("uid", car.GetUID());
        Activity screen = follow(Robolectric.buildActivity(LaunchActivity.class, launch).setup().get());

        assertEquals("Car", ((HomeActivity) screen).m_challenge.GetChallengeName());
        assertEquals(car.GetUID(), new DBSaveMoney(getApplication()).QueryChallengeRecordByPicked().GetUID());
    }

    @Test
    public void afterABootEveryChallengeGetsItsAlarmAgainAndANotice() {
        storeWithAlarm("Trip", 1, "00:00");
        storeWithAlarm("Car", 3, "23:59");

        // Boot registers one alarm and posts one notice per stored challenge, each titled ending
        // with next_reminder. Example: the daily 00:00 alarm has passed today, so it moves to
        // tomorrow; the monthly 23:59 alarm is still ahead and stays today.
        getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(2, scheduled.size());
        assertEquals(at(23, 59, Calendar.DATE, 0), scheduled.get(0).triggerAtTime);
        assertEquals(at(0, 0, Calendar.DATE, 1), scheduled.get(1).triggerAtTime);
        List<Notification> notices = notifications().getAllNotifications();
        assertEquals(2, notices.size());
        for (Notification notice : notices) {
            assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
                    .endsWith(getApplication().getString(R.string.next_reminder)));
            assertNotNull(channelOf(notice));
        }
    }

    @Test
    public void anAlarmTimeAlreadyPastMovesOnByOnePeriod() {
        ATimer timer = new ATimer(getApplication());
        // GetAlarmCalendar gives today at the given HH:mm, and checkAlarmTime moves it on only
        // once that time has passed. 23:59 therefore stays today even for type 2, while 00:00
        // moves on by one day, week or month for types 1, 2 and 3.
        Calendar ahead = timer.GetAlarmCalendar("23:59");
        timer.checkAlarmTime(ahead, 2);
        assertEquals(at(23, 59, Calendar.DATE, 0), ahead.getTimeInMillis());

        int[] fields = {Calendar.DATE, Calendar.WEEK_OF_YEAR, Calendar.MONTH};
        for (int type = 1; type <= 3; type++) {
            Calendar past = timer.GetAlarmCalendar("00:00");
            timer.checkAlarmTime(past, type);
            assertEquals(at(0, 0, fields[type - 1], 1), past.getTimeInMillis());
        }
    }

    @Test
    public void datesParsePaddedOrNotAndRemainingCountsByPeriod() {
        ACalendar calendar = new ACalendar(getApplication());
        // Dates are month/day/year. 3/7/2026 and 03/07/2026 parse alike, 7/9/2026 gives month
        // index 6 because Calendar counts from 0, and both non-dates and month 13 give null.
        assertEquals(calendar.GetNewCalendarFromDate("3/7/2026").getTimeInMillis(),
                calendar.GetNewCalendarFromDate("03/07/2026").getTimeInMillis());
        assertEquals(6, calendar.GetNewCalendarFromDate("7/9/2026").get(Calendar.MONTH));
        assertNull(calendar.GetNewCalendarFromDate("soon"));
        assertNull(calendar.GetNewCalendarFromDate("13/1/2026"));

        // RemainingDay counts in the period's unit. An end 15 days ahead gives 15 for daily and 2
        // for weekly (15 / 7 truncated), and an end two months ahead gives 2 for monthly.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 15);
        assertEquals(15, calendar.RemainingDay(1, format.format(end.getTime())));
        assertEquals(2, calendar.RemainingDay(2, format.format(end.getTime())));
        end = Calendar.getInstance();
        end.add(Calendar.MONTH, 2);
        assertEquals(2, calendar.RemainingDay(3, format.format(end.getTime())));
    }
}
