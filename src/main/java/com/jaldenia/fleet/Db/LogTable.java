/*
 * Keeps application log lines in their own SQLite file, each with a UTC timestamp, app version,
 * tag and text. The constructor opens a writable handle in mDb. getLogs and cleaning reopen the
 * handle if it is null, while the insert and delete methods use it as it is. Logs are read oldest
 * first by ID and can be deleted one at a time, up to a given ID, or by age.
 */
package com.jaldenia.fleet.Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LogTable extends SQLiteHelper {

    public static final String DB_FILE   = "jaldenia_log.db";
    private static final String TABLE    = "T_LOG";
    private static final int DB_VERSION = 1;

    private static final String[] COLUMNS_AND_TYPES = {
            "ID", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            "DateTimeUTC", "UNSIGNED BIG INT NOT NULL",
            "AppVersion", "TEXT NOT NULL",
            "Tag", "TEXT NOT NULL",
            "Text", "TEXT NOT NULL"
    };

    private SQLiteDatabase mDb;

    public LogTable(Context context) {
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

    /**
     * Rows whose DateTimeUTC is below the cutoff are removed, so DateTimeUTC must hold epoch
     * milliseconds, like currentTimeMillis, for the 30-day window to hold.
     */
    public int cleaning() { //return number of deleted rows

        // Current time in milliseconds minus 30 days, which is 2,592,000,000 milliseconds.
        long threshold = System.currentTimeMillis() - 30L * 24 * 3600 * 1000; //30 days

        if(null == mDb) {
            mDb = getWritableDatabase();
        }

        int result = mDb.delete(TABLE, "DateTimeUTC < ?",
                new String[] { String.valueOf(threshold) });

        return result;
    }

    public void open(Context context) {
        if (mDb == null) {
            mDb = getWritableDatabase();
        }
    }

    public void deleteAll() {
        mDb.delete(TABLE, null, null);
    }

    public int deleteLog(LogModel logModel) { //return number of deleted elem
        int result = mDb.delete(TABLE, "ID = ?", new String[] { String.valueOf(logModel.getID()) });
        return result;
    }

    public SQLiteDatabase getDb() {
        return mDb;
    }

    public ArrayList<LogModel> getLogs() {
        ArrayList<LogModel> list = new ArrayList<LogModel>();

        if(null == mDb) {
            mDb = getWritableDatabase();
        }

        Cursor cursor = mDb.query(TABLE, null, null, null, null, null, "ID ASC", null);

        if (cursor.moveToFirst()) {
            do {
                LogModel logModel = new LogModel();
                logModel.hydrateMs(cursor, mColumns);
                list.add(logModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;

    }

    /**
     * Removing the ID key lets AUTOINCREMENT assign it; returns the new row id, or -1 on error.
     */
    public long insertLog(LogModel logModel) {

        ContentValues cv = logModel.extractMs(mColumns);
        cv.remove("ID");
        long result = mDb.insert(TABLE, null, cv);
        return result;
    }

    /**
     * The bound is inclusive: id 5 deletes every row with an ID from 1 through 5.
     */
    public int deleteLogBeforeID(long id) { //return number of deleted elem

        int result = mDb.delete(TABLE, "ID <= ?", new String[] { String.valueOf(id) });
        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
