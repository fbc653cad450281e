/*
 * Opens the savemoney.db SQLite database and defines its challenge table, which holds a
 * challenge's settings plus one integer column per period unit. getDatabase hands out a single
 * shared writable connection and reopens it when the cached one has been closed.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DBName = "savemoney.db";
    private static final int DBVersion = 1;
    private static final String TableChallenge="challenge";
    private static final String TablePeriodAll="period_all";
    private static SQLiteDatabase database;
    Context m_context;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
        m_context = context;
    }

    /**
     * Deletes the database file by name and returns whether the deletion succeeded.
     */
    public boolean DropDataBase(){
        return m_context.deleteDatabase(DBName);
    }

    // One column per period unit, 365 in total
    private String CreatePeriodAllSQL(){
        // Each piece starts with a comma so it can follow the picked column directly; i=1 yields "
        // , period_unit_1  INT(10)  DEFAULT 0" and the last is period_unit_365.
        String strResult="";
        for(int i=1;i<=365;i++){
            strResult += " , period_unit_"+String.valueOf(i)+"  INT(10)  DEFAULT 0";
        }
        return strResult;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TableChallenge+"( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "challenge_name VARCHAR(250)," +
                "base_money VARCHAR(250)," +
                "total_period INT(10)," +
                "start_date VARCHAR(250)," +
                "alarm_time VARCHAR(250)," +
                "period_type INT(10) DEFAULT 1," +
                "picked INT(10) DEFAULT 0"+
                CreatePeriodAllSQL()+
                ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops and recreates the challenge table, so stored challenges are lost when the version
        // changes.
        sqLiteDatabase.execSQL("Drop table if exists "+TableChallenge);
        onCreate(sqLiteDatabase);
    }

    public static SQLiteDatabase getDatabase(Context context){
        // Static cache shared by every caller; a new helper is built only when no connection
        // exists yet or the last one was closed.
        if(database == null || !database.isOpen()){
            database = new DBHelper(
                    context,
                    DBName,
                    null,
                    DBVersion).getWritableDatabase();
        }
        return database;
    }
}
