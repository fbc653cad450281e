/*
 * The final wizard step, where the user picks a daily alarm time and commits the challenge.
 * Tapping the time field opens a 24-hour TimePickerDialog. The dialog writes the chosen time into
 * the field as "HH:mm" and into a static Calendar that starts at 09:00:00 today. The Next button
 * copies the field text into the host activity's shared m_challenge, marks it picked and stores it
 * through DBSaveMoney. It then calls SetAlarmTime on the challenge, starts HomeActivity and
 * finishes the host activity. The back button moves the host pager back one step.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class FragmentMoneyAlarmClockSetting extends Fragment {
    /**
     * Static, so all instances share one Calendar. Each run of onActivityCreated resets it, and
     * the picker replaces only its hour and minute.
     */
    private static Calendar m_alarmCalendar;
    MainActivity mainActivity;
    private TextView m_tvAlarmTime;
    private EditText m_etAlarmTime;
    private DBSaveMoney m_dbSaveMoney;
    Context m_context;
    ProgressBar m_pBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is captured here so it is set before onActivityCreated uses it
        // for the spinner tint and for DBSaveMoney.
        m_context = getActivity().getApplicationContext();
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_money_alarm_clock_setting, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainActivity = (MainActivity) getActivity();

        m_tvAlarmTime = getView().findViewById(R.id.tvAlarmTime);

        m_pBar = getView().findViewById(R.id.pBar);
        // SRC_IN keeps the spinner's shape and replaces its color with moneybag_background.
        m_pBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(m_context, R.color.moneybag_background), PorterDuff.Mode.SRC_IN);

        //Set Calendar
        m_alarmCalendar = Calendar.getInstance();
        // This default of 09:00 matches the 9, 0 start values the picker dialog is given below.
        m_alarmCalendar.set(Calendar.HOUR_OF_DAY, 9);
        m_alarmCalendar.set(Calendar.MINUTE,  0);
        m_alarmCalendar.set(Calendar.SECOND,  0);

        //next
        Button btnNext = this.getView().findViewById(R.id.btnNext);
        if(btnNext != null) {
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // m_etAlarmTime is assigned later in this method, but clicks only arrive after
                    // onActivityCreated returns, so the field is set by then. If the user never
                    // opens the picker, the saved text is whatever the layout put in the field.
                    String strAlarmTime = m_etAlarmTime.getText().toString();
                    mainActivity.m_challenge.setM_strAlarmTime(strAlarmTime);

                    mainActivity.m_challenge.setM_nPicked(1);

                    //Save last setting to profile
                    mainActivity.m_challenge.CheckSettingSetDefault();

                    //Save last setting to DB
                    m_dbSaveMoney = new DBSaveMoney(m_context);
                    // CleanAllRecordPicked runs before AddRecord, so it acts only on rows stored
                    // earlier, not on the record being added.
                    m_dbSaveMoney.CleanAllRecordPicked();
                    m_dbSaveMoney.AddRecord(mainActivity.m_challenge);

                    mainActivity.m_challenge.SetAlarmTime();
                    m_pBar.setVisibility(View.VISIBLE);

                    {//Go back to the home page
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        // HomeActivity receives the extra "AD2" with value 1.
                        intent.putExtra("AD2", 1);
                        // With CLEAR_TOP, if a HomeActivity is already in the task, the activities
                        // above it are removed rather than a second copy being stacked on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    // Finishing MainActivity keeps Back on the home screen from returning into the
                    // wizard.
                    mainActivity.finish();
                }
            });
        }

        //previous step
        Button btnUpStep = this.getView().findViewById(R.id.btnUpStep);
        btnUpStep.setText("<<");
        if (btnUpStep != null) {
            btnUpStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Other steps pass 1 to move forward, so -1 moves the pager back one page.
                    mainActivity.setCurrentItem(-1, true);
                }
            });
        }

        //Setting time picker
        m_etAlarmTime = this.getView().findViewById(R.id.etTimePick);
        if(m_etAlarmTime != null) {
            m_etAlarmTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog always opens at 09:00 in 24-hour mode, even if a different time
                    // was picked before.
                    TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Each part is zero-padded to two digits, so hour 7 and minute 5 give
                            // "07:05".
                            m_etAlarmTime.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                            m_alarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            m_alarmCalendar.set(Calendar.MINUTE,  minute);
                        }
                    }, 9, 0, true);

                    timePicker.show();
                }
            });
        }
    }

    private View.OnTouchListener otl = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    m_etAlarmTime.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                    m_alarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    m_alarmCalendar.set(Calendar.MINUTE,  minute);
                }
            }, 9, 0, true);

            timePicker.show();

            return true;
        }
    };
}
