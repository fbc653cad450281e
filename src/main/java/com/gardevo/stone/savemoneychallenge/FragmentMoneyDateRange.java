/*
 * The wizard step that picks a start date, a period type and a number of periods, and previews the
 * amount that can be saved. The start date field defaults to today as M/D/YYYY, and a
 * DatePickerDialog rewrites it in the same form. Radio buttons set m_challenge.m_nPeriodType to 1,
 * 2 or 3 and cap the slider at 365, 52 or 12. Each slider move shows the count and recomputes the
 * preview through CalculationFinalMoney, using the base money from the earlier step. Next appears
 * only while the count is above zero. Next copies the date and count into the shared challenge and
 * advances the pager.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class FragmentMoneyDateRange extends Fragment {

    private Context mContext;
    EditText        m_etStartDate;
    TextView        m_tvLableDaysRange;
    RadioGroup      m_rgPeriod;
    MainActivity mainActivity;
    Button       mBtnNext;
    TextView     m_tvTotalCanSaveMoney;
    private SeekBar m_sbTotalDays;
    private TextView m_tvTotalDays;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_money_date_range, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mContext = getActivity();

        mainActivity = (MainActivity) getActivity();

        super.onActivityCreated(savedInstanceState);

        m_rgPeriod = this.getView().findViewById(R.id.rgPeriod);

        m_etStartDate = this.getView().findViewById(R.id.etDateStart);

        m_tvTotalCanSaveMoney = this.getView().findViewById(R.id.tvTotalCanSaveMoney);
        mBtnNext = this.getView().findViewById(R.id.btnNext);
        m_tvLableDaysRange = this.getView().findViewById(R.id.tvLableDaysRange);

        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, so January shows as 1. Month and day are not
        // zero-padded.
        m_etStartDate.setText((c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE) + "/" + c.get(Calendar.YEAR));

        // The slider starts at 0, so Next starts hidden and disabled. The slider listener in
        // bindViews is what shows it.
        mBtnNext.setEnabled(false);
        mBtnNext.setText(">>");
        mBtnNext.setVisibility(View.GONE);

        //next
        if(mBtnNext != null) {
            mBtnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // m_tvTotalDays only ever holds String.valueOf(slider progress), so it parses
                    // as a non-negative integer. At 0 the click does nothing. Its unit depends on
                    // m_nPeriodType, not always days.
                    int nTotalDays = Integer.parseInt(m_tvTotalDays.getText().toString());

                    if( nTotalDays > 0){
                        String strStartDate = m_etStartDate.getText().toString();
                        // The date is stored as the same unpadded M/D/YYYY text shown in the
                        // field.
                        mainActivity.m_challenge.setM_strStartDate(strStartDate);
                        mainActivity.m_challenge.setM_nTotalDays(nTotalDays);

                        //set to next page
                        mainActivity.setCurrentItem(1, true);

                    }
                }
            });
        }

        Button   btnUpStep =this.getView().findViewById(R.id.btnUpStep);
        btnUpStep.setText("<<");
        if(btnUpStep != null) {
            btnUpStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).setCurrentItem(-1, true);
                }
            });
        }

        if(m_etStartDate != null) {
            m_etStartDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Get Current Date
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    Log.e("Date Selected", "Month: " + (monthOfYear + 1) + " Day: " + dayOfMonth + " Year: " + year);
                                    // The preview amount is not recomputed here. It changes only
                                    // on the next slider move, which reads this field again.
                                    m_etStartDate.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);

                                }
                            }, mYear, mMonth, mDay);

                    datePickerDialog.setTitle("Select date");

                    datePickerDialog.show();
                }
            });
        }

        // Must run before the radio listener is attached, because that listener uses
        // m_sbTotalDays, which is assigned here.
        bindViews();

        // This listener fires only on a change of checked button, so the starting type comes from
        // bindViews, not from here.
        m_rgPeriod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rbtnEveryDay:
                        mainActivity.m_challenge.m_nPeriodType = 1;
                        m_tvLableDaysRange.setText(getResources().getString(R.string.days));
                        // Lowering the max also lowers the current progress when it is above the
                        // new max. For example, 100 becomes 52 on switching to weeks.
                        m_sbTotalDays.setMax(365);
                        break;
                    case R.id.rbtnEveryWeek:
                        mainActivity.m_challenge.m_nPeriodType = 2;
                        m_tvLableDaysRange.setText(getResources().getString(R.string.weeks));
                        m_sbTotalDays.setMax(52);
                        break;
                    case R.id.rbtnEveryMonth:
                        mainActivity.m_challenge.m_nPeriodType = 3;
                        m_tvLableDaysRange.setText(getResources().getString(R.string.months));
                        m_sbTotalDays.setMax(12);
                        break;
                }
            }
        });
    }

    private void bindViews() {

        m_sbTotalDays = getView().findViewById(R.id.sb_normal);
        m_tvTotalDays = getView().findViewById(R.id.tvTotalDays);

        // The slider and its label start in step at 0, which the Next handler relies on when it
        // parses the label.
        m_sbTotalDays.setProgress(0);
        m_tvTotalDays.setText(String.valueOf(0));

        // Type 1 pairs with the every-day choice and the "days" label. Only the radio listener
        // changes it afterwards.
        mainActivity.m_challenge.m_nPeriodType = 1;

        m_sbTotalDays.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label holds the raw count, whose unit follows m_nPeriodType. For example, 10
                // means ten weeks when the type is 2.
                m_tvTotalDays.setText(String.valueOf(progress));

                String  strStartDate = m_etStartDate.getText().toString();
                // The count passed on is the slider progress in the current unit. The start date
                // is read from the field at this moment, so a later date change is not reflected
                // until the slider moves again.
                long saveMoney = mainActivity.m_challenge.CalculationFinalMoney(mainActivity.m_challenge.m_nBaseMoney, strStartDate, progress);

                m_tvTotalCanSaveMoney.setText("$ " + String.valueOf(saveMoney));

                // Both visibility and enabled state are switched together, so a count of 0 can
                // never be submitted through this button.
                if(progress == 0){
                    mBtnNext.setEnabled(false);
                    mBtnNext.setVisibility(View.GONE);
                }else{
                    mBtnNext.setVisibility(View.VISIBLE);
                    mBtnNext.setEnabled(true);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
