/*
 * Converts the app's M/d/yyyy date text into Calendar values at local midnight, and measures how
 * far an end date is from today. RemainingDay builds both of its ends through
 * GetNewCalendarFromDate. It formats the current date as text and parses it back, so today also
 * starts at 00:00 and the difference between the two counts whole days.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the app's M/d/yyyy text.
 */
public class ACalendar {
    Context m_context;

    public ACalendar(Context context) {
        m_context = context;
    }

    /**
     * Parses M/d/yyyy, padded or not: "3/7/2026" and "03/07/2026" give the same day at 00:00.
     * Returns null for text that is not such a date.
     */
    public Calendar GetNewCalendarFromDate(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy", Locale.US);
        // Strict parsing refuses an impossible day such as the 30th of February instead of rolling
        // it into March.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(strDate, position);
        // parse stops where the pattern ends, so a date followed by extra characters leaves the
        // index short of the length and is refused.
        if (date == null || position.getIndex() != strDate.length()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Counts from today to the end date in the unit of the period type: 2 weeks, 3 months
     * (calendar months), anything else days.
     */
    public int RemainingDay(int nPeriodType, String strEndDate) {
        Calendar today = GetNewCalendarFromDate(new SimpleDateFormat("M/d/yyyy", Locale.US).format(new Date()));
        Calendar end = GetNewCalendarFromDate(strEndDate);
        // Rounding absorbs daylight-saving days of 23 or 25 hours: 23 hours give 0.958, which
        // rounds to 1 day.
        int nDays = (int) Math.round((end.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
        switch (nPeriodType) {
            case 2:
                // Integer division drops part weeks: 13 days give 1.
                return nDays / 7;
            case 3:
                // Counts month boundaries only and ignores the day: from the 31st of one month to
                // the 1st of the next gives 1.
                return (end.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
                        + end.get(Calendar.MONTH) - today.get(Calendar.MONTH);
            default:
                return nDays;
        }
    }
}
