/*
 * Stores DataString rows in one SQLite table, then reads, inserts and deletes them by matching the
 * Pref text column. The constructor opens the writable database through the SQLiteHelper base, so
 * every query method relies on mDb already being set. Reads build one DataString per cursor row
 * from the base's mColumns, and writes use the same column list to extract values.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.bridge.Api28Helper;
import android.os.Build;

import java.util.ArrayList;

class StringTable extends SQLiteHelper {

    private static final String DB_FILE = "jaldenia_string_table.db";

    private static final String TABLE = "T_STRING_ALL";
    private static final int DB_VERSION = 3;

    /**
     * Flat list of name and SQL type pairs: even indexes hold column names and odd indexes their
     * types, giving the three columns ID, Json and Pref.
     */
    private static final String[] COLUMNS_AND_TYPES = new String[]{
            "ID",
            "UNSIGNED BIG INT NOT NULL",
            "Json",
            "BLOB",
            "Pref",
            "TEXT",
    };

    private SQLiteDatabase mDb;

    public StringTable(Context context) {
        super(context, DB_FILE, null, DB_VERSION, TABLE, COLUMNS_AND_TYPES, null);
        // Opening here makes mDb ready before any query, and open leaves an existing mDb in place.
        open(context);
        mTable = TABLE;
    }

    public void close() {
        SQLiteClosable db = mDb;
        if (db != null) {
            db.close();
        }
    }

    public SQLiteDatabase getDb() {
        return mDb;
    }

    public ArrayList<DataString> getJsonById(String id) {

        ArrayList<DataString> dataRows = new ArrayList<>();
        String whereClause = "Pref = ?";
        String[] whereArgs = {id};
        // Rows are matched on the Pref column, not on ID, so a value with no matching Pref gives
        // back an empty list.
        Cursor c = mDb.query(TABLE, null, whereClause, whereArgs, null, null, null, null);
        try {

        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28+ the cursor gets its own window before reading
            CursorWindow cursorWindow = Api28Helper.createStringTableWindow();
            AbstractWindowedCursor abstractWindowedCursor = (AbstractWindowedCursor) c;
            abstractWindowedCursor.setWindow(cursorWindow);
            if (abstractWindowedCursor.moveToFirst()) {
                do {
                    DataString dataRow = new DataString();
                    // Each row, in cursor order, fills a fresh DataString using the column list
                    // set up by the base class.
                    dataRow.hydrate(abstractWindowedCursor, mColumns);
                    dataRows.add(dataRow);
                } while (abstractWindowedCursor.moveToNext());
            }
        } else {
            if (c.moveToFirst()) {
                do {
                    DataString dataRow = new DataString();
                    dataRow.hydrate(c, mColumns);
                    dataRows.add(dataRow);
                } while (c.moveToNext());
            }
        }
        } finally {
            // Closing the cursor also closes the window it holds
            c.close();
        }

        return dataRows;
    }

    public long insertResult(DataString dataRow) {
        return mDb.insert(TABLE, null, dataRow.extract(mColumns));
    }

    public void onHandleIntent(Intent intent) {
    }

    public void open(Context context) {
        if (mDb == null) {
            mDb = getWritableDatabase();
        }
    }

    /**
     * Deletes every row whose Pref equals pref, and deletes nothing when no row matches.
     */
    public void remove(String pref) {
        mDb.delete(TABLE, "Pref = ?", new String[]{pref});
    }
}
