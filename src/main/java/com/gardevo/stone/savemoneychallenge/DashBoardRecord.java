/*
 * Stores one period of a challenge: its date as an ADate, a checked flag and two money amounts,
 * with helpers that format the date as text. The fields are package-visible, so code in the same
 * package can read bChecked directly.
 */
package com.gardevo.stone.savemoneychallenge;

import com.gardevo.stone.mylibrary.ADate;

public class DashBoardRecord {
    boolean bChecked;
    ADate m_aDate;
    long nMustSaveMoney;
    long nAccumulate;

    public DashBoardRecord(){
        m_aDate = new ADate();
    }

    public ADate getM_aDate() {
        return m_aDate;
    }

    /**
     * Stores the given ADate object itself, so a later setDate also changes the caller's object.
     */
    public void setM_aDate(ADate m_aDate) {
        this.m_aDate = m_aDate;
    }

    public long getnMustSaveMoney() {
        return nMustSaveMoney;
    }

    public void setnMustSaveMoney(long nMustSaveMoney) {
        this.nMustSaveMoney = nMustSaveMoney;
    }

    public boolean isbChecked() {
        return bChecked;
    }

    public void setbChecked(boolean bChecked) {
        this.bChecked = bChecked;
    }

    public long getnAccumulate() {
        return nAccumulate;
    }

    public void setnAccumulate(long nAccumulate) {
        this.nAccumulate = nAccumulate;
    }

    /**
     * Writes into the current ADate in place instead of creating a new one.
     */
    public void setDate(int year, int month, int day, int dayofweek) {
        this.m_aDate.Year = year;
        this.m_aDate.Month = month;
        this.m_aDate.DayOfWeek = dayofweek;
        this.m_aDate.DayOfMonth = day;
    }
    public int GetDayOfWeek(){
        return this.m_aDate.DayOfWeek;
    }

    public int GetMonth(){
        return this.m_aDate.Month;
    }
    public int GetDay(){
        return this.m_aDate.DayOfMonth;
    }

    /**
     * Month and day are padded to two digits but the year is not. DashBoardList parses this string
     * with the same MM/dd/yyyy pattern when it sorts.
     */
    public String GetFullDate(){
        /* 返回 MM/dd/yyyy 格式的日期 */
        return String.format("%02d", this.m_aDate.Month) + "/"
                + String.format("%02d", this.m_aDate.DayOfMonth) + "/"
                + this.m_aDate.Year ;
    }

    public String GetNowDate(){
        /* 返回 MM/dd 格式的日期 */
        return String.format("%02d", this.m_aDate.Month) + "/"
                + String.format("%02d", this.m_aDate.DayOfMonth);
    }

}
