/*
 * Keeps an ordered list of DashBoardRecord entries, one per period, with reads and writes by
 * index, lookup by date and sorting by date. The setters and isChecked ignore indexes at or past
 * the size. The Get methods pass the index straight to the list and throw when it is out of range.
 * Sorting parses each record's MM/dd/yyyy string from GetFullDate, so records are ordered by
 * calendar date rather than by text.
 */
package com.gardevo.stone.savemoneychallenge;

import com.gardevo.stone.mylibrary.ADate;
import com.gardevo.stone.mylibrary.ASortE;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DashBoardList {
    private List<DashBoardRecord> m_list = null;

    public DashBoardList() {
        m_list = new ArrayList<DashBoardRecord>();
    }

    public boolean AddRecord(DashBoardRecord newItem) {
        return m_list.add(newItem);
    }

    /**
     * An index at or past the size is silently ignored; a negative index still throws from get.
     */
    public void SetChecked(int index, boolean bCheck) {
        if (index < m_list.size()) {
            m_list.get(index).setbChecked(bCheck);
        }
    }

    public String GetFullDate(int index) {
        return m_list.get(index).GetFullDate();
    }
    public String GetNowDate(int index) {
        return m_list.get(index).GetNowDate();
    }
    public void GetDate(int index) {
        if (index < m_list.size()) {
            m_list.get(index).getM_aDate();
        }
    }

    public void SetDate(int index, ADate aDate) {
        if (index < m_list.size()) {
            m_list.get(index).setM_aDate(aDate);
        }
    }

    /**
     * Returns false for an index at or past the size, which UpdateRecordNew in DBSaveMoney relies
     * on for periods that have no record.
     */
    public boolean isChecked(int position) {

        if (position < m_list.size()) {
            return m_list.get(position).isbChecked();
        }
        return false;
    }

    public long GetAccumulate(int position) {

        return m_list.get(position).getnAccumulate();
    }

    public long GetMustSaveMoney(int position) {
        return m_list.get(position).getnMustSaveMoney();
    }

    public int GetSize(){
        return m_list.size();
    }

    /**
     * Linear scan comparing the MM/dd/yyyy strings; returns the index of the first match, or -1.
     */
    public int getIndexByProperty(String strDate) {
        for (int i = 0; i < m_list.size(); i++) {
            DashBoardRecord p = m_list.get(i);
            if (p != null && p.GetFullDate().equals(strDate )) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Values other than the two CREATED cases leave the order unchanged, and the result is always
     * 0.
     */
    public int Sort(ASortE aSortE) {
        switch (aSortE) {
            case CREATED_NEWEST_FIRST:
                this.SortCreatedNewestFirst();
                break;
            case CREATED_OLDEST_FIRST:
                this.SortCreatedOldestFirst();
                break;
            default:
                break;
        }

        return 0;
    }

    public int SortCreatedOldestFirst() {

        // Create comparator
        Comparator<DashBoardRecord> comparator = new Comparator<DashBoardRecord>() {


            // The dates are parsed because text order on MM/dd/yyyy compares the month before the
            // year, so a later year could sort earlier.
            DateFormat f = new SimpleDateFormat("MM/dd/yyyy");

            @Override
            public int compare(DashBoardRecord o1, DashBoardRecord o2) {
                try {
                    return f.parse(o1.GetFullDate()).compareTo(f.parse(o2.GetFullDate()));
                } catch (ParseException e) {
                    // A date string that cannot be parsed ends the sort, and this exception
                    // propagates out of Sort.
                    throw new IllegalArgumentException(e);
                }
            }
        };
        Collections.sort(m_list, comparator);

        return 0;
    }

    public int SortCreatedNewestFirst() {

        Comparator<DashBoardRecord> comparator = new Comparator<DashBoardRecord>() {

            DateFormat f = new SimpleDateFormat("MM/dd/yyyy");

            @Override
            public int compare(DashBoardRecord o1, DashBoardRecord o2) {
                try {
                    // The arguments are swapped relative to SortCreatedOldestFirst, which gives
                    // descending order. Collections.sort is stable, so records with equal dates
                    // keep their relative order.
                    return f.parse(o2.GetFullDate()).compareTo(f.parse(o1.GetFullDate()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }


            }
        };
        Collections.sort(m_list, comparator);

        return 0;
    }


}
