/*
 * Stores daily data-usage rows (mobile and other byte counts, cumulative totals, reset day, plan
 * size and a sync flag) in their own SQLite file. Each instance opens a writable handle in its
 * constructor and keeps it until `close`; `clearDb` builds a temporary instance just to empty the
 * table. Rows are added whole from a `DbDataUsageModel` and read back sorted by day.
 */
package com.jaldenia.lib.watcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
class DbDataUsageTable extends SQLiteHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_FILE = "jaldenia_du.db";
    private static final String TABLE = "T_DATAUSAGE";

    private static final String[] COLUMNS_AND_TYPES = {
            "Day", "TEXT NOT NULL",
            "MobileBytes", "UNSIGNED BIG INT NOT NULL",
            "OtherBytes", "UNSIGNED BIG INT NOT NULL",
            "CumulatedMobileBytes", "UNSIGNED BIG INT NOT NULL",
            "CumulatedOtherBytes", "UNSIGNED BIG INT NOT NULL",
            "DayOfReset", "INTEGER",
            "DataPlanSize", "REAL",
            "Sync", "INTEGER"
    };

    private SQLiteDatabase mDb;

    public DbDataUsageTable(Context context) {
        super(context, DB_FILE, null, DB_VERSION, TABLE, COLUMNS_AND_TYPES);

        // Opened eagerly, since `open` is private and no other method reopens the handle after
        // `close`.
        this.open();

        this.mTable = TABLE;
    }

    public static void clearDb(Context context) {
        DbDataUsageTable db = new DbDataUsageTable(context);
        db.removeAll();
        db.close();
    }

    private void open() {
        this.mDb = this.getWritableDatabase();
    }

    private void removeAll() {
        // A null where clause deletes every row.
        this.mDb.delete(TABLE, null, new String[]{});
    }

    public void close() {
        this.mDb.close();
    }

    public SQLiteDatabase getDb() {
        return this.mDb;
    }

    public ArrayList<DbDataUsageModel> getResults(int maxResults, boolean orderAsc) {
        ArrayList<DbDataUsageModel> list = new ArrayList<>();
        Cursor cursor = this.mDb.query(TABLE, null, null, null, null, null,
                orderAsc ? "Day ASC" : "Day DESC", String.valueOf(maxResults));

        if (cursor.moveToFirst()) {
            do {
                DbDataUsageModel data = new DbDataUsageModel();
                data.hydrate(cursor, this.mColumns);
                list.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    public long insertDU(DbDataUsageModel data) {
        ContentValues values = data.extract(this.mColumns);

        // Returns the new rowid, or -1 if the insert fails.
        long id = this.mDb.insert(TABLE, null, values);

        return id;
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
