/*
 * Handles a reminder broadcast for one challenge. It reads the challenge id from the intent's
 * "uid" extra and reloads and recalculates the challenge list from the database. It then registers
 * that challenge's alarm again and posts its notification.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardevo.stone.mylibrary.ATimer;

import java.util.Calendar;

public class Notification_receiver extends BroadcastReceiver {

    Challenge m_challenge;
    ChallengeList m_challengeList;
    ATimer m_aTimer;
    Calendar m_alarmCalendar;

    @Override
    public void onReceive(Context context, final Intent intent) {
        // -1 serves as the marker for a missing extra, so a broadcast without an id, or one for a
        // challenge no longer stored, is ignored.
        long lUID = intent.getLongExtra("uid", -1L);
        if (lUID == -1L){
            return;
        }

        m_challengeList = new ChallengeList(context);
        m_challengeList.LoadDataBase();
        m_challengeList.Calculation();
        m_challenge = m_challengeList.GetChallengeByID(lUID);
        if (m_challenge == null){
            return;
        }
        m_challenge.SetAlarmTime();//다시등록 해주기.
        m_challenge.NotifyAlarm();
    }
}
