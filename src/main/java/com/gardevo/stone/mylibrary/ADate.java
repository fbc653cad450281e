/*
 * A plain holder of a date's year, month, day of month and day of week, with no logic.
 */
package com.gardevo.stone.mylibrary;

/**
 * A calendar date held as plain numbers: the 1-based month, the day of the month and a day of the
 * week.
 */
public class ADate {
    public int Year;
    public int Month;
    public int DayOfMonth;
    public int DayOfWeek;
}
