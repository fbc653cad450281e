/*
 * Models one savings challenge: base amount, start date, length in periods, period type (1 daily,
 * 2 weekly, 3 monthly), alarm time and a checked flag per period. Calculation picks the step and
 * the per-period amount, and CalculationPeriod appends one dated record per period to m_list with
 * running totals. The methods ending in New read totals, percentages and dates from that list; the
 * others read them from the fixed m_dashBoard array. Settings round-trip through the "SAVEMONEY"
 * preferences file, and checked flags can also come from a database cursor. SetAlarmTime and the
 * two notify methods drive the reminder through ATimer and a single notification channel.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gardevo.stone.mylibrary.ACalendar;
import com.gardevo.stone.mylibrary.ATimer;

import java.util.Calendar;

public class Challenge {

    private long m_uid;
    private String m_strName;
    private String m_strStartDate;
    public int m_nBaseMoney;
    private String m_strAlarmTime;

    /**
     * Fills unset fields: the base becomes 100 when it is 0, and a length of 0 becomes a
     * 365-period daily challenge, which also forces the period type back to 1. A null start date
     * becomes today in unpadded month/day/year form, so the seventh of March gives "3/7/" followed
     * by the year; an empty string is kept as it is.
     */
    public void CheckSettingSetDefault(){
        if( m_nBaseMoney == 0) {
            m_nBaseMoney = 100;
        }
        if( m_nTotalDays == 0) {
            m_nPeriodType = 1;
            m_nTotalDays = 365;
        }
        if( m_strStartDate == null) {
            String strStartDay;
            int month, day, year;
            Calendar today = Calendar.getInstance();
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH);
            // Calendar.MONTH counts from 0, so 1 is added to get the 1–12 month used in the date
            // string.
            month += 1;
            day = today.get(Calendar.DAY_OF_MONTH);
            strStartDay = month + "/" + day + "/" + year;
            m_strStartDate = strStartDay;
        }
    }

    public String getM_strEndDate() {
        return m_strEndDate;
    }

    public void setM_strEndDate(String m_strEndDate) {
        this.m_strEndDate = m_strEndDate;
    }

    public int getM_nPicked() {
        return m_nPicked;
    }

    public void setM_nPicked(int m_nPicked) {
        this.m_nPicked = m_nPicked;
    }

    private
    int   m_nPicked;
    private String m_strEndDate;

    /**
     * Fixed 366-entry per-day records, read by the methods without the New suffix and kept
     * separate from m_list.
     */
    DashBoardRecord[] m_dashBoard;
    /**
     * Checked flag per period, filled by SetChecked or LoadChallengeSetting and copied into each
     * record by CalculationPeriod, so it has to be filled before Calculation runs.
     */
    boolean[] m_checked;
    Context m_context;
    private int m_nMaxTotalDays;

    /**
     * Records appended by CalculationPeriod, one per period, in date order.
     */
    public DashBoardList m_list;

    public Challenge(Context context){
        int     i;
        this.m_context   = context;
        m_uid          = -1;
        m_nMaxTotalDays= 365;

        // Every slot is filled so indexed reads never meet null; the extra slot makes index 365
        // valid even though the load and save loops stop at 364.
        m_dashBoard = new DashBoardRecord[m_nMaxTotalDays + 1];
        for( i=0; i<m_dashBoard.length;i++) {
            m_dashBoard[i] = new DashBoardRecord();
        }

        m_checked   = new boolean[m_nMaxTotalDays + 1];
        m_aTimer = new ATimer(context);
        m_list = new DashBoardList();

    }

    public int getM_nTotalDays() {
        return m_nTotalDays;
    }

    public String getM_strStartDate() {
        return m_strStartDate;
    }

    public String getM_strAlarmTime() {
        return m_strAlarmTime;
    }

    public void setM_strAlarmTime(String m_strAlarmTime) {
        this.m_strAlarmTime = m_strAlarmTime;
    }

    public void setM_strStartDate(String m_strStartDate) {
        this.m_strStartDate = m_strStartDate;
    }

    /**
     * 1 is daily, 2 weekly and 3 monthly; the switches below treat any other value as daily.
     */
    public
    int m_nPeriodType = 1;
    /**
     * Localized "remaining" label for the current period type, set by Calculation.
     */
    public String m_strRemainingPeriodType;

    public int getM_nPeriodType() {
        return m_nPeriodType;
    }

    public void setM_nPeriodType(int m_nPeriodType) {
        this.m_nPeriodType = m_nPeriodType;
    }

    public void setM_nTotalDays(int m_nTotalDays) {
        this.m_nTotalDays = m_nTotalDays;
    }

    private int m_nTotalDays;
    private long m_nTotalMaxSaveMoney;

    // Multiplier per Calendar.DAY_OF_WEEK - 1: Sunday counts as 7, Monday as 1 ... Saturday as 6
    int[] m_nWeekdayMultiplier = {7, 1, 2, 3, 4, 5, 6};

    private Calendar m_alarmCalendar;
    static final String NOTIFICATION_CHANNEL_ID = "savemoney_reminder";
    private ATimer m_aTimer;
    public interface OnAppendListener{
        public int AppendRecord(Challenge challenge);
    }
    long GetUID() {
        return m_uid;
    }
    void SetUID(long uid) {
        m_uid = uid;
    }
    String GetStartDate() {
        return m_strStartDate;
    }
    public void SetChallengeName(String strName){
        this.m_strName = strName;
    }
    String GetChallengeName() {
        return this.m_strName;
    }

    /**
     * Integer.valueOf throws NumberFormatException for empty or non-numeric text and leaves the
     * old base in place; the return value is always 0.
     */
    public int SetBaseMoney(String strBaseMoney) {
        int     nRet = 0;
        this.m_nBaseMoney = Integer.valueOf(strBaseMoney);
        return nRet;
    }

    public int GetBaseMoney() {
        return this.m_nBaseMoney;
    }

    public int getM_nTotalMonths() {
        return this.m_nTotalMonths;
    }
    private int m_nTotalMonths;
    private int m_nTotalWeeks;
    /**
     * Writes zeros and empty strings so that, after the next load, CheckSettingSetDefault sees a
     * base and length of 0 and refills them. The alarm time is left as stored, and only flags 0 to
     * 364 are cleared.
     */
    public void ResetChallengeSetting() {
        int i;
        boolean   bChecked;

        SharedPreferences sharedPreferences = m_context.getSharedPreferences("SAVEMONEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("BaseMoney", 0);
        editor.putInt("TotalDays", 0);
        editor.putLong("UID", 0);
        editor.putString("StartDate", "");
        editor.putString("ChallengeName", "");
        editor.putInt("PeriodType", 1);

        for(i=0;i<m_nMaxTotalDays;i++) {
            bChecked = false;
            editor.putBoolean("DayChecked" + i, bChecked);
        }
        editor.apply();
    }
    /**
     * Updates m_list and m_dashBoard together so the New and array-based totals agree; the index
     * must exist in both.
     */
    public void SetCheck(int index, boolean bChecked) {
        m_list.SetChecked(index,  bChecked);
        m_dashBoard[index].bChecked = bChecked;
    }
    /**
     * Reads 365 consecutive integer columns starting at column index, so index 5 covers columns 5
     * to 369; 1 means checked and any other value unchecked. The cursor must already sit on a row,
     * and the return value is always 0.
     */
    public int SetChecked(Cursor cursor, int index) {
        int       nRet = 0;
        int     nFlag;
         for( int i=0;i<m_nMaxTotalDays;i++) {
            nFlag = cursor.getInt(index);
             if(nFlag == 1) {
                 m_dashBoard[i].bChecked = true;
                 m_checked[i]            = true;
            } else {
                m_dashBoard[i].bChecked = false;
                m_checked[i]            = false;
            }
            index++;
        }

        return nRet;
    }
    /**
     * A missing base or length comes back as 0 so CheckSettingSetDefault can spot an unset
     * challenge; the start date and alarm time fall back to fixed strings. The challenge name is
     * not read here.
     */
    public int LoadChallengeSetting() {
        int nRet=0;
        int i;
        SharedPreferences sharedPreferences = m_context.getSharedPreferences("SAVEMONEY", Context.MODE_PRIVATE);
        m_nBaseMoney = sharedPreferences.getInt("BaseMoney",0);
        m_nTotalDays = sharedPreferences.getInt("TotalDays",0);
        m_uid        = sharedPreferences.getLong("UID",0);
        m_strStartDate = sharedPreferences.getString("StartDate", "1/1/1970");
        m_strAlarmTime = sharedPreferences.getString("AlarmTime", "09:00");

        // Both arrays get the flag so CalculationPeriod, which reads m_checked, sees the loaded
        // state.
        for( i=0;i<m_nMaxTotalDays;i++) {
            m_dashBoard[i].bChecked = sharedPreferences.getBoolean("DayChecked" + i,false);
            m_checked[i]            = m_dashBoard[i].bChecked;
        }

        m_nPeriodType = sharedPreferences.getInt("PeriodType", 1);
        return nRet;
    }
    /**
     * Writes back the keys LoadChallengeSetting reads; apply stores them asynchronously.
     */
    public int SaveChallengeSetting() {
        int nRet=0;
        int i;
        SharedPreferences sharedPreferences = m_context.getSharedPreferences("SAVEMONEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("BaseMoney", m_nBaseMoney);
        editor.putInt("TotalDays", m_nTotalDays);
        editor.putString("StartDate", m_strStartDate);
        editor.putLong("UID", m_uid);
        editor.putString("AlarmTime", m_strAlarmTime);

        for( i=0;i<m_nMaxTotalDays;i++)
            editor.putBoolean("DayChecked" + i, m_dashBoard[i].bChecked);

        editor.putInt("PeriodType", m_nPeriodType);
        editor.apply();
        return nRet;
    }

    /**
     * Adds base times the weekday multiplier for each of nDays days from the start date. Starting
     * on a Monday with base 100, seven days give 100 × (1+2+3+4+5+6+7) = 2800, the same as one
     * weekly amount.
     */
    public long CalculationFinalMoneyDayPeriod(int nBaseMoney, String strStartDate, int nDays) {
        long        ret = 0;
        int          i;

        ACalendar aCalendar = new ACalendar(m_context);
        Calendar periodDate = aCalendar.GetNewCalendarFromDate(strStartDate);
        int multiplier;

        for(i=0;i<nDays;i++){
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus 1 to index the
            // array.
            multiplier = m_nWeekdayMultiplier[periodDate.get(Calendar.DAY_OF_WEEK)-1];
            ret = ret + nBaseMoney * multiplier;
            periodDate.add(Calendar.DATE,1);
        }
        return ret;
    }
    /**
     * Every week is worth the same weekly amount, so the result is nWeeks times it: base 100 over
     * 4 weeks gives 4 × 2800 = 11200.
     */
    public long CalculationFinalMoneyWeekPeriod(int nBaseMoney, String strStartDate, int nWeeks) {
        long    nFinal = 0;
        long    weekMoney;
        int     i;

        weekMoney = CalculationMustSaveMoneyWeek(nBaseMoney);
        for ( i=0;i<nWeeks;i++ ) {
            nFinal = nFinal + weekMoney;
        }
        return nFinal;
    }
    /**
     * Each month is the fixed four-week amount: base 100 over 12 months gives 12 × 11200 = 134400.
     */
    public long CalculationFinalMoneyMonthPeriod(int nBaseMoney, String strStartDate, int nMonths) {
        long        nFinal = 0;
        long    monthMoney;
        int     i;

        monthMoney = CalculationMustSaveMoneyMonth(nBaseMoney);
        for ( i=0;i<nMonths;i++ ) {
            nFinal = nFinal + monthMoney;
        }
        return nFinal;

    }
    /**
     * Chooses by the stored m_nPeriodType, not by an argument, so nPeriod is read as days, weeks
     * or months accordingly; unknown types fall back to the daily sum.
     */
    public long CalculationFinalMoney(int nBaseMoney, String strStartDate, int nPeriod) {
        long        nFinal = 0;
        switch( this.m_nPeriodType ) {
            case 1:
            default:
                nFinal = CalculationFinalMoneyDayPeriod(nBaseMoney, strStartDate, nPeriod);
                break;
            case 2:
                nFinal = CalculationFinalMoneyWeekPeriod(nBaseMoney, strStartDate, nPeriod);
                break;
            case 3:
                nFinal = CalculationFinalMoneyMonthPeriod(nBaseMoney, strStartDate, nPeriod);
                break;
        }

        return nFinal;
    }

    // A month is counted as four weeks
    public long CalculationMustSaveMoneyMonth(int baseMoney) {
        long    weeklyMoney;
        long    nWeeks, i, nTotal;

        weeklyMoney = CalculationMustSaveMoneyWeek(baseMoney);

        // With base 100 the weekly amount is 2800, so four additions give 11200.
        nWeeks = 4;
        for( i=1,nTotal=0;i<=nWeeks;i++ ) {
            nTotal += weeklyMoney;
        }
        return nTotal;
    }
    /**
     * Returns base × (1+…+7) = 28 × base, so 100 gives 2800, matching the sum of the weekday
     * multipliers over one week.
     */
    public long CalculationMustSaveMoneyWeek(int baseMoney) {
        long   nTotal=0;
        int     i;

        for( i=1;i<=7;i++) {
            nTotal += baseMoney * i;
        }
        return nTotal;
    }

    /**
     * For daily challenges, a per-period amount of 0 tells CalculationPeriod to price each record
     * by its weekday; weekly and monthly challenges pass the fixed amount. Because records are
     * appended, calling this twice on the same object lists every period twice.
     */
    public void Calculation() {
        long       nOnePeriodSave = 0;
        int     nCalendarField=Calendar.DATE;
        switch( this.m_nPeriodType) {
            case 1:
            default:
                nCalendarField = Calendar.DATE;
                nOnePeriodSave  = 0;
                CalculationPeriod(nCalendarField, nOnePeriodSave);
                m_strRemainingPeriodType = this.m_context.getResources().getString(R.string.remaining_days);
                break;
            case 2:
                nCalendarField = Calendar.WEEK_OF_YEAR;
                nOnePeriodSave = CalculationMustSaveMoneyWeek(this.m_nBaseMoney);
                CalculationPeriod(nCalendarField, nOnePeriodSave);
                m_strRemainingPeriodType = this.m_context.getResources().getString(R.string.remaining_weeks);
                break;
            case 3:
                nCalendarField = Calendar.MONTH;
                nOnePeriodSave = CalculationMustSaveMoneyMonth(this.m_nBaseMoney);
                CalculationPeriod(nCalendarField, nOnePeriodSave);
                m_strRemainingPeriodType = this.m_context.getResources().getString(R.string.remaining_months);
                break;

        }
    }
    /**
     * Appends one record per period to m_list, starting at the start date and stepping by
     * nCalendarField. Each record's accumulate is the running total. m_list is not cleared here.
     */
    public void CalculationPeriod(int nCalendarField, long onePeriodSave) {
        Calendar periodDate;
        int      year;
        int     month;
        int       day;
        int        dayOfWeek;

        ACalendar aCalendar = new ACalendar(m_context);

        // A start date that ACalendar cannot turn into a Calendar leaves m_list and the end date
        // untouched.
        periodDate = aCalendar.GetNewCalendarFromDate(m_strStartDate);
        if( periodDate == null )
            return;

        DashBoardRecord aDashBoardRecord=null;

        long totalSave=0;
        // m_nTotalDays counts periods of the chosen type, and m_checked[i] limits it to 366.
        for (int i = 0; i < m_nTotalDays; i++) {

            aDashBoardRecord = new DashBoardRecord();

            year = periodDate.get(Calendar.YEAR);
            month = periodDate.get(Calendar.MONTH);
            month += 1;
            day = periodDate.get(Calendar.DAY_OF_MONTH);
            dayOfWeek = periodDate.get(Calendar.DAY_OF_WEEK);

            aDashBoardRecord.setDate(year, month, day, m_nWeekdayMultiplier[dayOfWeek-1]);
            // For a daily challenge with base 100, a Wednesday record costs 3 × 100 = 300 and a
            // Sunday 7 × 100 = 700; weekly records each cost 2800 and accumulate 2800, 5600 and so
            // on.
            if( onePeriodSave > 0)
                aDashBoardRecord.setnMustSaveMoney(onePeriodSave );
            else
                aDashBoardRecord.setnMustSaveMoney(m_nBaseMoney *aDashBoardRecord.GetDayOfWeek() );

            totalSave += aDashBoardRecord.getnMustSaveMoney();
            aDashBoardRecord.setnAccumulate(totalSave);
            aDashBoardRecord.setbChecked(m_checked[i]);
            this.m_list.AddRecord(aDashBoardRecord);
            // Calendar.add clamps the day for months, so a start on the 31st moves to the last day
            // of a shorter month and then stays on that smaller day.
            periodDate.add(nCalendarField, 1);
        }

        // With zero periods no record exists, so any previous end date is kept.
        if( m_list.GetSize() > 0) {
            m_strEndDate = m_list.GetFullDate( m_list.GetSize()-1);
        }

    }
    /**
     * Sums the per-period amount of every checked record in m_list.
     */
    public long GetTotalMoneyNew() {
        int     i;
        int     nTotal = 0;
        for(i=0;i<m_list.GetSize();i++) {
            if(m_list.isChecked(i))
                nTotal += m_list.GetMustSaveMoney(i );
        }
        return nTotal;
    }

    /**
     * Computes the same sum over m_dashBoard, indices 0 to 364.
     */
    public long GetTotalMoney() {
        int     i;
        int     nTotal = 0;
        for(i=0;i<m_nMaxTotalDays;i++) {
            if(m_dashBoard[i].bChecked )
                nTotal += m_dashBoard[i].getnMustSaveMoney();
        }
        return nTotal;
    }

    public long GetMustSaveMoneyNew(int nIndex){
        return m_list.GetMustSaveMoney( nIndex);
    }

    public long GetMustSaveMoney(int nIndex){
        return m_dashBoard[nIndex].getnMustSaveMoney();
    }

    /**
     * Gives the index of the last period, or 0 when the length is 0.
     */
    public int GetLastDashBoardIndex() {
        int     nIndex = 0;
        if ( m_nTotalDays > 0 )
            nIndex = m_nTotalDays - 1;
        return nIndex;
    }

    public int  GetTotalDays() {
        return m_nTotalDays;
    }

    public String GetAlarmTime() {
        return m_strAlarmTime;
    }

    /**
     * Integer division truncates, so 100 checked of 365 gives 10000 / 365 = 27. A zero length
     * returns 0 instead of dividing.
     */
    public int GetCompletePercentNew() {
        int     nPercent=0,i,nChecked=0;
        for(i=0;i<m_list.GetSize();i++) {
            if( m_list.isChecked(i) )
                nChecked++;
        }

        if( m_nTotalDays>0)
            nPercent = nChecked * 100 / m_nTotalDays;
        return nPercent;
    }
    /**
     * Computes the same percentage by counting checked slots 0 to 364 of m_dashBoard.
     */
    public int GetCompletePercent() {
        int     nPercent=0,i,nChecked=0;
        for(i=0;i<m_nMaxTotalDays;i++) {
            if(m_dashBoard[i].bChecked)
                nChecked++;
        }

        if( m_nTotalDays>0)
            nPercent = nChecked * 100 / m_nTotalDays;
        return nPercent;
    }
    /**
     * Cancels the alarm registered under this challenge's id, passes the new calendar with the
     * period type through checkAlarmTime, and registers it again under the same id, so each
     * challenge keeps one alarm. The calendar is kept for NotifyAlarmBoot, which reads it and so
     * needs this method to have run first.
     */
    public void  SetAlarmTime() {
        Calendar alarmCalendar = m_aTimer.GetAlarmCalendar(m_strAlarmTime );

        Intent intent = new Intent(m_context, Notification_receiver.class);
        intent.putExtra("uid", m_uid);
        int uidReceiver;
        // The long uid is narrowed to int, and the same value is used to cancel and to set, so
        // both refer to one pending alarm.
        uidReceiver = (int) m_uid;
        m_aTimer.cancelAlarm(intent, uidReceiver);
        m_aTimer.checkAlarmTime(alarmCalendar, m_nPeriodType);

        m_aTimer.setAlarmTime(alarmCalendar.getTimeInMillis(), m_aTimer.SecondMills, intent, uidReceiver);

        m_alarmCalendar = alarmCalendar;
    }
    /**
     * Posts the reminder; tapping it opens LaunchActivity with this uid on top of its parent
     * stack. An id below 0, such as the -1 of a challenge without a uid, posts nothing.
     */
    public void NotifyAlarm() {
        String strTitle, strMsg;

        int notificationId = (int) m_uid;
        if( notificationId < 0)
            return;

        Intent intent = new Intent(m_context, LaunchActivity.class);
        intent.putExtra("uid", m_uid);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(m_context);
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent pendingIntent;
        // Android 12 and later require a mutability flag on every PendingIntent; UPDATE_CURRENT
        // refreshes the uid extra of an existing intent with the same request code.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
            pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else {
            pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        strTitle = "[" + m_context.getResources().getString(R.string.app_name) + "]";
        strMsg = m_context.getResources().getString(R.string.notification_content) + " " + this.m_strName;
        NotificationManager notificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(m_context, CreateNotificationChannel(notificationManager))
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.savemoney_small)
                        .setContentTitle(strTitle)
                        .setContentText(strMsg)
                        .setAutoCancel(true);

        // The completion listener releases the player after the sound ends. Any exception,
        // including one from a null player returned by create, is printed and the notification
        // still posts.
        MediaPlayer mpCoin = MediaPlayer.create(m_context, R.raw.coin);
        try {
            if (mpCoin.isPlaying()) {
                mpCoin.stop();
                mpCoin.release();
                MediaPlayer.create(m_context, R.raw.coin);
            }
            mpCoin.setOnCompletionListener(MediaPlayer::release);
            mpCoin.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Android 8 and later show a notification only on a registered channel; registering it again
     * changes nothing. Returns the channel id.
     */
    String CreateNotificationChannel(NotificationManager notificationManager) {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    m_context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return NOTIFICATION_CHANNEL_ID;
    }

    /**
     * Posts the time of the next reminder, taken from m_alarmCalendar, with no tap action. It uses
     * the same id as NotifyAlarm, so it replaces that challenge's reminder. Minute and second are
     * not zero-padded, so 9:05 shows as 9:5:0.
     */
    public void NotifyAlarmBoot() {
        String strTitle, strMsg;

        int notificationID = (int) m_uid;
        if( notificationID < 0)
            return;

        strTitle = "[" + m_context.getResources().getString(R.string.app_name) + "]" + m_strName
                        + " " + m_context.getResources().getString(R.string.next_reminder);
        strMsg = "Reminder will be" + m_alarmCalendar.get(Calendar.YEAR) + "/"
                + (m_alarmCalendar.get(Calendar.MONTH)+1) + "/" + m_alarmCalendar.get(Calendar.DAY_OF_MONTH)
                + " " + m_alarmCalendar.get(Calendar.HOUR_OF_DAY) +":" +  m_alarmCalendar.get(Calendar.MINUTE) + ":" + m_alarmCalendar.get(Calendar.SECOND);


        NotificationManager notificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(m_context, CreateNotificationChannel(notificationManager))
                        .setSmallIcon(R.drawable.savemoney_small)
                        .setContentTitle(strTitle)
                        .setContentText(strMsg)
                        .setAutoCancel(true);
        Notification notification = builder.build();
        notificationManager.notify(notificationID, notification);

    }

    /**
     * Turns the record's stored date string back into a Calendar and asks ATimer whether that date
     * has been passed; nIndex must be within m_list.
     */
    boolean CheckDateExceedsNew(int nIndex) {
        String strDateSet=null;
        strDateSet = this.m_list.GetFullDate( nIndex);

        ACalendar aCalendar = new ACalendar(m_context);
        Calendar setCalendar = aCalendar.GetNewCalendarFromDate(strDateSet);

        return m_aTimer.CheckSetDateExceed(setCalendar);
    }

    /**
     * Builds a month/day/year string from the array record, the same form as the start date that
     * GetNewCalendarFromDate parses elsewhere in this class.
     */
    boolean CheckDateExceeds(int nIndex) {
        String strDateSet;


        strDateSet = this.m_dashBoard[nIndex].m_aDate.Month + "/" + this.m_dashBoard[nIndex].m_aDate.DayOfMonth + "/" + this.m_dashBoard[nIndex].m_aDate.Year;

        ACalendar aCalendar = new ACalendar(m_context);
        Calendar setCalendar = aCalendar.GetNewCalendarFromDate(strDateSet);

        return m_aTimer.CheckSetDateExceed(setCalendar);
    }

    /**
     * Relies on m_strEndDate, which CalculationPeriod sets only after producing at least one
     * record.
     */
    double GetRemainingDays() {
        double   nDays;
        ACalendar aCalendar = new ACalendar(m_context);
        nDays = aCalendar.RemainingDay(m_nPeriodType, this.m_strEndDate);
        return nDays;
    }

}
