/*
 * Builds alarm times from "HH:mm" text and schedules or cancels broadcasts through AlarmManager. A
 * caller takes today's time from GetAlarmCalendar and pushes it forward with checkAlarmTime if it
 * has passed. It then hands the time in milliseconds to setAlarmTime. cancelAlarm finds that alarm
 * only when given an equal intent and the same request code.
 */
package com.gardevo.stone.mylibrary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Alarm times and their AlarmManager broadcasts. Period types: 2 weeks, 3 months, anything else
 * days.
 */
public class ATimer {
    /**
     * The window, in milliseconds, within which an alarm may be delivered.
     */
    public long SecondMills = 1000;
    Context m_context;

    public ATimer(Context context) {
        m_context = context;
    }

    /**
     * Today at the "HH:mm" time, with seconds and milliseconds at 0.
     */
    public Calendar GetAlarmCalendar(String strTime) {
        // Expects an hour and a minute separated by a colon; "9:05" works, while text without a
        // colon throws on split[1].
        String[] split = strTime.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(split[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Moves a time that is not in the future on by one period.
     */
    public void checkAlarmTime(Calendar alarmCalendar, int nPeriodType) {
        // Changes the calendar passed in; a time equal to now counts as passed.
        if (!alarmCalendar.after(Calendar.getInstance())) {
            alarmCalendar.add(nPeriodType == 2 ? Calendar.WEEK_OF_YEAR : nPeriodType == 3 ? Calendar.MONTH : Calendar.DATE, 1);
        }
    }

    /**
     * Sends the intent as a broadcast at the given time. The request code tells the alarms apart,
     * so setting it again replaces the earlier alarm.
     */
    public void setAlarmTime(long lTimeMillis, long lWindowMillis, Intent intent, int nRequestCode) {
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and matching intent and
        // swaps in the new extras; FLAG_IMMUTABLE stops the receiver from altering it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(m_context, nRequestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device to deliver the
        // broadcast.
        getAlarmManager().setWindow(AlarmManager.RTC_WAKEUP, lTimeMillis, lWindowMillis, pendingIntent);
    }

    public void cancelAlarm(Intent intent, int nRequestCode) {
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no such alarm was
        // set, and then there is nothing to cancel.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(m_context, nRequestCode, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            getAlarmManager().cancel(pendingIntent);
            // Cancelling the PendingIntent as well means a later NO_CREATE lookup no longer finds
            // it.
            pendingIntent.cancel();
        }
    }

    /**
     * Whether the date has been reached: today or earlier.
     */
    public boolean CheckSetDateExceed(Calendar setCalendar) {
        // Compares to the millisecond: a calendar at today's midnight counts as reached, while one
        // later today does not.
        return !setCalendar.after(Calendar.getInstance());
    }

    AlarmManager getAlarmManager() {
        return (AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE);
    }
}
