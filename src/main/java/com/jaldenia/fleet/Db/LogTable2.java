/*
 * Keeps request text lines in a SQLite file separate from LogTable, one per row with an
 * autoincrement ID. The constructor opens a writable handle in mDb. getLogs and getFirstLine
 * reopen the handle if it is null, while the insert and delete methods use it directly.
 * getFirstLine returns the row with the lowest ID, and deleteLog removes a row by its ID.
 */
package com.jaldenia.fleet.Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LogTable2 extends SQLiteHelper {


    public static final String DB_FILE   = "log_request.db";

    private static final String TABLE    = "T_LOG";
    private static final int DB_VERSION = 1;

    private static final String[] COLUMNS_AND_TYPES = {
            "ID", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            "Text", "TEXT NOT NULL"
    };

    private SQLiteDatabase mDb;

    public LogTable2(Context context) {
        super(context, DB_FILE, null, DB_VERSION, TABLE, COLUMNS_AND_TYPES);
        open(context);
        mTable = TABLE;
    }

    @Override
    public void close() {
        if(null != mDb) {
            mDb.close();
        }
    }



    public void open(Context context) {
        if (mDb == null) {
            mDb = getWritableDatabase();
        }
    }

    public void deleteAll() {
        mDb.delete(TABLE, null, null);
    }

    /**
     * Matches on the model's ID only; returns 0 when no row has that ID.
     */
    public int deleteLog(LogModel2 logModel2) { //return number of deleted elem
        int result = mDb.delete(TABLE, "ID = ?", new String[] { String.valueOf(logModel2.getID()) });
        return result;
    }

    public SQLiteDatabase getDb() {
        return mDb;
    }

    public ArrayList<LogModel2> getLogs() {
        ArrayList<LogModel2> list = new ArrayList<LogModel2>();

        if(null == mDb) {
            mDb = getWritableDatabase();
        }

        Cursor cursor = mDb.query(TABLE, null, null, null, null, null, "ID ASC", null);

        if (cursor.moveToFirst()) {
            do {
                LogModel2 logModel2 = new LogModel2();
                logModel2.hydrateMs(cursor, mColumns);
                list.add(logModel2);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;

    }

    /**
     * With LIMIT 1 the loop runs at most once. On an empty table the freshly built, unhydrated
     * LogModel2 is returned, never null.
     */
    public LogModel2 getFirstLine() {
        LogModel2 logModel2 = new LogModel2();
        if(null == mDb) {
            mDb = getWritableDatabase();
        }

        Cursor cursor = mDb.query(TABLE, null, null, null, null, null, "ID ASC", String.valueOf(1));

        if (cursor.moveToFirst()) {
            do {
                logModel2 = new LogModel2();
                logModel2.hydrateMs(cursor, mColumns);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return logModel2;
    }

    /**
     * Dropping ID lets AUTOINCREMENT assign it; returns the new row id, or -1 on error.
     */
    public long insertLog(LogModel2 logModel2) {

        ContentValues cv = logModel2.extractMs(mColumns);
        cv.remove("ID");
        long result = mDb.insert(TABLE, null, cv);
        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
