/*
 * Stores background test records in their own SQLite file and answers count queries over them. The
 * constructor passes the file name, version, table name and column list to SQLiteHelper, then
 * opens a writable handle in mDb. Each query or insert reopens that handle if close has cleared
 * it. Times are compared as seconds since the epoch in DateTimeUTC. The day-of-week and
 * hour-of-day counts look back a fixed 30 days from now, the same window cleaning uses to delete
 * older rows.
 */
package com.jaldenia.fleet.Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BackgroundTestTable extends SQLiteHelper {

    private static final String	DB_FILE							= "jaldenia_bgtests_all.db";

    private static final int	DB_VERSION					= 1;

    private static final String	TABLE						= "T_BGTESTS";

    // Column names and types
    private static final String[]	COLUMNS_AND_TYPES		= {
            "ID",						"INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            "Type",						"TEXT NOT NULL",
            "DateTimeUTC",				"UNSIGNED BIG INT NOT NULL",
            "DayOfWeek",				"INTEGER NOT NULL",
            "HourOfDay",				"INTEGER NOT NULL",
            "LocationLat",				"REAL",
            "LocationLng", 				"REAL",
            "LocationType",				"INTEGER",
            "LocationAccuracy",			"INTEGER"
    };


    private SQLiteDatabase			mDb;

    public BackgroundTestTable(Context context) {
        super(context, DB_FILE, null, DB_VERSION, TABLE, COLUMNS_AND_TYPES);
        open(context);
        super.mTable = TABLE;
    }

    public int cleaning() {
        // 60*60*24*30 is 2592000 seconds, subtracted from now in seconds; the returned value is
        // the number of rows deleted.
        long nTime = (System.currentTimeMillis()/1000)-(60*60*24*30); // tests older than 30 days are deleted
        if (mDb==null)
            mDb = getWritableDatabase();
        return mDb.delete(TABLE, "DateTimeUTC < ?", new String[]{String.valueOf(nTime)});
    }

    @Override
    public void close() {
        if (mDb != null)
            mDb.close();
        // Clearing the field makes the next query or insert reopen the database instead of using a
        // closed handle.
        mDb = null;
    }

    /**
     * Counts rows newer than days*86400 seconds ago by fetching them and reading the cursor size;
     * for example, days=7 looks back 604800 seconds.
     */
    public int countSinceDays(int days) {
        long nTime = (System.currentTimeMillis()/1000)-(60*60*24*days);
        if (mDb==null)
            mDb = getWritableDatabase();
        Cursor c = mDb.query(TABLE, null, "DateTimeUTC > ?", new String[]{String.valueOf(nTime)}, null, null, null, null);
        int nCount = c.getCount();
        c.close();
        return nCount;
    }

    public int countWithDOW(int dow) {
        long nTime = (System.currentTimeMillis()/1000)-(60*60*24*30); // calculation over 30 days
        if (mDb==null)
            mDb = getWritableDatabase();
        Cursor c = mDb.query(TABLE, null, "DateTimeUTC > ? AND DayOfWeek = ?",
                new String[]{String.valueOf(nTime), String.valueOf(dow)}, null, null, null, null);
        int nCount = c.getCount();
        c.close();
        return nCount;
    }

    public int countWithHODRange(ArrayList<Integer> ar) {
        long nTime = (System.currentTimeMillis()/1000)-(60*60*24*30); // calculation over 30 days
        StringBuilder sbBuilder = new StringBuilder();
        // Builds a comma list such as "8,9,10," whose trailing comma is cut before the query,
        // giving HourOfDay IN (8,9,10).
        for (Integer i: ar) {
            sbBuilder.append(i.toString()).append(",");
        }
        if (mDb==null)
            mDb = getWritableDatabase();
        // the list holds only integers, so it is written into the IN clause directly
        Cursor c = mDb.query(TABLE, null, "DateTimeUTC > ? AND HourOfDay IN (" + sbBuilder.substring(0, sbBuilder.length()-1) + ")",
                new String[]{String.valueOf(nTime)}, null, null, null, null);
        int nCount = c.getCount();
        c.close();
        return nCount;
    }

    /**
     * Returns the current handle, which is null after close until another method reopens it.
     */
    public SQLiteDatabase getDb() {
        return mDb;
    }

    public long insertResult(BackgroundTestModel btm) {

        // The model builds the row from the column names held by SQLiteHelper.
        ContentValues values = btm.extract(super.mColumns);
        values.remove("ID"); // ID is AutoIncrement
        if (mDb==null)
            mDb = getWritableDatabase();

        // Insert data to Db
        long id = mDb.insert(TABLE, null, values);
        // insert returns the new row ID, or -1 if the insertion failed.
        return id;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    };

    public void open(Context activity) {
        if (mDb == null) {
            mDb = getWritableDatabase();
        }
    }
}
