/*
 * On a received broadcast, rebuilds the challenge list from its database and recalculates it. It
 * then sets the alarms and notifications again through the list.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "BootReceiver";

    Challenge m_challenge;
    ChallengeList m_challengeList;
    Calendar m_alarmCalendar;
    @Override
    public void onReceive(Context context, Intent intent) {
        // A new list is built for each broadcast, and loading and calculation run before the alarm
        // and notification calls that follow.
        m_challengeList = new ChallengeList(context);
        m_challengeList.LoadDataBase();
        m_challengeList.Calculation();
        m_challengeList.SetAllAlarmWhenReboot();
        m_challengeList.SetAllNotifyWhenReboot();

    }

    private void scheduleAlarms(Context context, Calendar alarmCalendar) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
