/*
 * Reads and writes the rows of the challenge table, one row per saving challenge, through an
 * SQLiteDatabase handle that DBHelper supplies when the object is built. Rows become Challenge
 * objects in ResultToChallenge, which every query method uses. Challenge objects become rows
 * through ContentValues in AddRecord and the update methods. Each period of a challenge is stored
 * in its own column, period_unit_1 up to period_unit_N for N total periods, holding 1 for checked
 * and 0 otherwise. Queries that return one Challenge take the first matching row, or null when
 * none match.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBSaveMoney {

    public static final String TABLE_NAME = "challenge";
    public static final String DATETIME_COLUMN = "datetime";
    /**
     * Handle from DBHelper; every method of this class runs its SQL on it.
     */
    private SQLiteDatabase m_sqLiteDatabase;
    Context m_context;


    public DBSaveMoney(Context c) {
        m_context = c;
        m_sqLiteDatabase = DBHelper.getDatabase(m_context);
        // A reference of this instance's own, so that its Close leaves the others' handle open.
        m_sqLiteDatabase.acquireReference();
    }

    /**
     * Deletes the whole savemoney.db file rather than its rows, and returns whether Android
     * removed it.
     */
    public boolean DropDataBase() {
        return m_context.deleteDatabase("savemoney.db");
    }

    /**
     * Releases the reference taken in the constructor, so call it once per instance and run no
     * query through this instance afterwards.
     */
    public void Close() {
        m_sqLiteDatabase.close();
    }
/*删除*/
    public boolean DeleteRecordByName(String strName){
        Challenge challenge = QueryChallengeRecordByName(strName);
        if (challenge != null) {
            DeleteRecordByID(challenge.GetUID());
            return true;
        }else {
            return false;
        }
    }

    public boolean DeleteRecordByID(long id) {
        // id is a long, so concatenating it gives a plain numeric condition.
        String where = "id =" + id;
        return m_sqLiteDatabase.delete(TABLE_NAME, where, null) > 0;
    }

    public Challenge QueryChallengeRecordFirst() {
        // No ordering is given, so SQLite decides which row counts as first.
        Cursor cur = m_sqLiteDatabase.query(TABLE_NAME, null,
                null, null, null, null, null, null);

        Challenge item = null;
        if (cur.moveToFirst()) {
            item = ResultToChallenge(cur);
        }
        cur.close();
        return item;
    }

    public Challenge QueryChallengeRecordByPicked() {

        // Returns the first row whose picked flag is 1; CleanAllRecordPicked clears that flag on
        // every row.
        Cursor cur = m_sqLiteDatabase.query(TABLE_NAME, null,
                "picked = 1", null, null, null, null,null);

        Challenge item = null;
        if (cur.moveToFirst()) {
            item = ResultToChallenge(cur);

        }
        cur.close();
        return item;
    }

    public  Challenge QueryChallengeRecordByName(String strChallengeName) {
        String strWhere;
        String[] args;
        // Null and empty names both match rows whose challenge_name is NULL; any other name is
        // passed as a bound argument.
        if (strChallengeName == null || strChallengeName.isEmpty()){
            strWhere = "challenge_name is null";
            args = null;
        }else{
            strWhere = "challenge_name =?";
            args = new String[]{strChallengeName};
        }

        Cursor cur = m_sqLiteDatabase.query(TABLE_NAME, null,
                strWhere, args, null, null, null, null);

        Challenge item = null;
        if (cur.moveToFirst()) {
            item = ResultToChallenge(cur);
        }
        cur.close();
        return item;

    }

    /**
     * Columns are read by position, so the table order must be id, challenge_name, base_money,
     * total_period, start_date, alarm_time, period_type and picked. The period columns start at
     * index 8, which is handed to SetChecked.
     */
    public Challenge ResultToChallenge(Cursor cur) {
        Challenge item = new Challenge(m_context);
        item.SetUID(cur.getLong(0));
        item.SetChallengeName(cur.getString(1));
        item.SetBaseMoney(cur.getString(2));
        item.setM_nTotalDays(cur.getInt(3));
        item.setM_strStartDate(cur.getString(4));
        item.setM_strAlarmTime(cur.getString(5));
        item.setM_nPeriodType(cur.getInt(6));
        item.setM_nPicked(cur.getInt(7));
        item.SetChecked(cur,8);
        return item;
    }


    public List<Challenge> GetTotalRecord() {
        List<Challenge> result = new ArrayList<>();
        String sql = "SELECT * FROM " + DBSaveMoney.TABLE_NAME;

        Cursor cur = m_sqLiteDatabase.rawQuery(sql, null);
        // On a fresh cursor, moveToNext lands on the first row, so every row is read and an empty
        // table gives an empty list.
        while (cur.moveToNext()) {
            result.add(ResultToChallenge(cur));
        }
        cur.close();

        return result;
    }

    public int QueryTotalRecordCount() {

        String sql = "SELECT COUNT(*) FROM " + DBSaveMoney.TABLE_NAME;

        int nRet = 0;
        Cursor cur = m_sqLiteDatabase.rawQuery(sql, null);
        // COUNT(*) returns exactly one row, so the loop reads it once and stops; the 0 stays only
        // as a fallback.
        while (cur.moveToNext()) {
            nRet = cur.getInt(0);
            break;
        }
        cur.close();

        return nRet;
    }

    /*
     * 更新提醒时间
     * @param item 需要更新的数据
     * @return 是否更新成功
     */
    public boolean UpdateSaveMoneyChecked(Challenge item) {
            // Only alarm_time is written, to the row whose id equals the item's UID. The result is
            // true when that row exists.
            ContentValues cv = new ContentValues();
            cv.put("alarm_time", item.GetAlarmTime());

            String where = "id =" + item.GetUID();
            return m_sqLiteDatabase.update(TABLE_NAME, cv, where, null) > 0;

    }

    /**
     * Updates every row; returns true when at least one row was updated and false on an empty
     * table.
     */
    public boolean CleanAllRecordPicked() {
        ContentValues cv = new ContentValues();
        cv.put("picked", 0);

        return m_sqLiteDatabase.update(TABLE_NAME, cv, null, null) > 0;

    }

    public boolean UpdateRecordNew(Challenge item){
        ContentValues cv = new ContentValues();
        cv.put("challenge_name", item.GetChallengeName());
        cv.put("base_money", String.valueOf(item.GetBaseMoney()));
        cv.put("total_period", item.GetTotalDays());
        cv.put("start_date", item.GetStartDate());
        cv.put("alarm_time", item.GetAlarmTime());
        cv.put("period_type", item.getM_nPeriodType());
        cv.put("picked", item.getM_nPicked());
        // Checked states come from m_list, whose isChecked returns false for any index past its
        // size, so such periods are stored as 0. Example: GetTotalDays of 3 writes period_unit_1
        // to period_unit_3.
        for (int i = 0; i < item.GetTotalDays(); i++) {
            int nVal;
            nVal = item.m_list.isChecked(i)?1:0;
            cv.put("period_unit_" + String.valueOf(i + 1), nVal);
        }

        String where = "id =" + item.GetUID();
        return m_sqLiteDatabase.update(TABLE_NAME, cv, where, null) > 0;

    }


    /**
     * 更新指定任务的全部数据
     *
     * @param item 需要更新的数据
     * @return 是否更新成功
     */
    public boolean UpdateRecord(Challenge item) {
        ContentValues cv = new ContentValues();
        cv.put("challenge_name", item.GetChallengeName());
        cv.put("base_money", String.valueOf(item.GetBaseMoney()));
        cv.put("total_period", item.GetTotalDays());
        cv.put("start_date", item.GetStartDate());
        cv.put("alarm_time", item.GetAlarmTime());
        cv.put("period_type", item.getM_nPeriodType());
        cv.put("picked", item.getM_nPicked());
        // Unlike UpdateRecordNew, the checked states here come from the m_dashBoard array, indexed
        // from 0 to GetTotalDays minus 1.
        for (int i = 0; i < item.GetTotalDays(); i++) {
            int nVal;
            nVal = item.m_dashBoard[i].bChecked?1:0;
            cv.put("period_unit_" + String.valueOf(i + 1), nVal);
        }

        String where = "id =" + item.GetUID();
        return m_sqLiteDatabase.update(TABLE_NAME, cv, where, null) > 0;

    }

    /*
        查看目标名称是否存在
    */

    public boolean QueryChallengeNameExist(String strChallengeName) {
        int nCount = 0;
        // A null name counts rows whose challenge_name is NULL. An empty string is compared as the
        // value '', whereas QueryChallengeRecordByName maps it to NULL.
        if (strChallengeName != null) {
            String sql = "SELECT COUNT(*) FROM " + DBSaveMoney.TABLE_NAME + " WHERE challenge_name=?";
            Cursor cur = m_sqLiteDatabase.rawQuery(sql, new String[]{strChallengeName});
            while (cur.moveToNext()) {
                nCount = cur.getInt(0);
                break;
            }
            cur.close();
        } else {
            String sql = "SELECT COUNT(*) FROM " + DBSaveMoney.TABLE_NAME + " WHERE challenge_name is null";
            Cursor cur = m_sqLiteDatabase.rawQuery(sql, null);
            while (cur.moveToNext()) {
                nCount = cur.getInt(0);
                break;
            }
            cur.close();
        }
        return nCount > 0;
    }

    /**
     * 在数据库查看指定名称的任务是否存在
     * @param strChallengeName 任务名称
     * @return 存在与否
     */
    public boolean CheckRecord(String strChallengeName) {
        // Existence is judged by loading the first matching row, so null and empty names both test
        // for a NULL challenge_name.
        Challenge challenge = QueryChallengeRecordByName(strChallengeName);
        return challenge != null;
    }

    /*
    在数据库中插入样例
     */

    public int SampleRecordGenerate() {
        // Deletes every row first, then adds ten rows named name1 to name10 from one reused
        // Challenge object. The file stays, as the shared handle still writes to it.
        m_sqLiteDatabase.delete(TABLE_NAME, null, null);
        Challenge item = new Challenge(m_context);

        // Each AddRecord call overwrites the reused item's UID, so after the loop the item holds
        // the id of the name10 row.
        for (int i = 1; i <= 10; i++) {
            item.SetChallengeName("name" + i);
            this.AddRecord(item);
        }
        return 0;
    }

    /*
    添加新数据
     */

    public int AddRecord(Challenge item) {
        long lId = 0;
        ContentValues cv = new ContentValues();
        cv.put("challenge_name", item.GetChallengeName());
        cv.put("base_money", String.valueOf(item.GetBaseMoney()));
        cv.put("total_period", item.GetTotalDays());
        cv.put("start_date", item.GetStartDate());
        cv.put("alarm_time", item.GetAlarmTime());
        cv.put("period_type", item.getM_nPeriodType());
        cv.put("picked", item.getM_nPicked());
        // Column numbers start at 1 while m_dashBoard starts at 0, hence i - 1: period_unit_1
        // takes m_dashBoard[0].
        for (int i = 1; i <= item.GetTotalDays(); i++) {
            int nVal = item.m_dashBoard[i - 1].bChecked?1:0;
            cv.put("period_unit_" + i, nVal);
        }
        lId = m_sqLiteDatabase.insert(TABLE_NAME, null, cv);


        // insert returns the new row id, or -1 on failure, and that value becomes the item's UID;
        // the method itself always returns 0.
        item.SetUID(lId);
        return 0;
    }
}
