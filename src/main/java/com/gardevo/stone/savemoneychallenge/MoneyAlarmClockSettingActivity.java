/*
 * Lets the user change the daily reminder time of the selected challenge, falling back to the
 * first challenge when none is picked. onCreate loads the challenge list from the database and
 * shows the stored time in a text field. Clicking that field opens a 24-hour time picker. Each
 * time chosen is written back to the challenge, persisted through the list, and the alarm is
 * registered again. The back button repeats the same save-and-register steps with whatever the
 * field shows, then closes the screen.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gardevo.stone.mylibrary.APrefPurchase;

import java.util.Calendar;

public class MoneyAlarmClockSettingActivity extends Activity {

    public ChallengeList m_challengeList;
    public Challenge m_challenge;
    private TextView            m_tvAlarmTime;
    private EditText            m_etAlarmTime;
    Context m_context;

    APrefPurchase   m_prefPurchase;

    private Calendar            m_alarmCalendar;
    private View.OnTouchListener otl = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            TimePickerDialog mTimePicker;
            mTimePicker = new TimePickerDialog(getApplicationContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(final TimePicker timePicker, final int selectedHour, final int selectedMinute) {
                    m_etAlarmTime.setText( String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                    m_alarmCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                    m_alarmCalendar.set(Calendar.MINUTE, selectedMinute);
                }
            }, 9, 0, true);//Yes 24 hour time
            mTimePicker.show();

            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_money_alarm_clock_setting);
        m_tvAlarmTime = findViewById(R.id.tvAlarmTime);
        m_context = this;

        //저장된 챌린지리스트 불러오기
        m_challengeList = new ChallengeList(m_context);
        m_challengeList.LoadDataBase();
        m_challenge = m_challengeList.GetPickedChallengeOrFirstChallenge();
        m_challenge.Calculation();

        //알람 시간 설정하기
        m_alarmCalendar= Calendar.getInstance();
        //알람 시간 설정
        int nHour = 9;//9시 0분으로 설정.
        int nMin = 0;//9시 0분으로 설정.
        // The calendar starts at 09:00:00 today. Seconds are zeroed so that a time picked later,
        // which sets only the hour and minute, lands on the exact minute.
        m_alarmCalendar.set(Calendar.HOUR_OF_DAY, nHour);
        m_alarmCalendar.set(Calendar.MINUTE, nMin);
        m_alarmCalendar.set(Calendar.SECOND, 0);

        Button btnNext = findViewById(R.id.btnNext);
        // There is no next step from this screen, so the forward button is disabled and hidden,
        // leaving only the back button.
        btnNext.setEnabled(false);
        btnNext.setVisibility(View.GONE);
        Button btnUpStep = findViewById(R.id.btnUpStep);
        btnUpStep.setText("<<");

        if (btnUpStep != null) {
            btnUpStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving on back keeps storage in step with the field even if the picker was
                    // never used. The challenge is updated in the list first, and the alarm is
                    // then registered again from the same challenge object.
                    String strAlarmTime = m_etAlarmTime.getText().toString();
                    m_challenge.setM_strAlarmTime(strAlarmTime);
                    m_challengeList.UpdateChallenge(m_challenge);
                    m_challenge.SetAlarmTime();//다시등록 해주기.
                    finish();
                }
            });
        }

        if ((m_etAlarmTime = findViewById(R.id.etTimePick)) != null) {
            final String strAlarmTime = m_challenge.getM_strAlarmTime();
            m_etAlarmTime.setText(strAlarmTime);
            m_etAlarmTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored time must have the form "HH:mm". For "21:30", split gives "21"
                    // and "30" and the picker opens at 21:30; a value without a colon, or with
                    // non-digits, throws here.
                    String[] split = strAlarmTime.split(":");
                    int nHour = Integer.valueOf(split[0]);
                    int nMinute = Integer.valueOf(split[1]);

                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(MoneyAlarmClockSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(final TimePicker timePicker, final int selectedHour, final int selectedMinute) {
                            // %02d pads each part to two digits, so 7 and 5 become "07:05". That
                            // keeps the same shape the split above parses.
                            m_etAlarmTime.setText(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                            m_alarmCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                            m_alarmCalendar.set(Calendar.MINUTE, selectedMinute);

                            // Each pick is saved and the alarm registered again right away, so
                            // leaving by the system back key still keeps the new time.
                            String strAlarmTime = m_etAlarmTime.getText().toString();
                            m_challenge.setM_strAlarmTime(strAlarmTime);
                            m_challengeList.UpdateChallenge(m_challenge);
                            m_challenge.SetAlarmTime();//다시등록 해주기.
                        }
                    }, nHour, nMinute, true);//Yes 24 hour time
                    mTimePicker.show();
                }
            });
        }
    }
}
