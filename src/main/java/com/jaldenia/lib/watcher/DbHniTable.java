/*
 * Looks up a mobile operator's MCC, MNC, name and country from the read-only `jaldenia_hni.db`
 * database. The instance holds two helpers: `mHniSQLite`, created in the constructor and opened by
 * `openHni` or `openHniRead`, and a static `mSqlHelper`, created by `getDbHelper` and opened by
 * `open`. One of the open methods must run before `getHni` or `getNameHni`, because `db` is null
 * until then; `open` also needs `getDbHelper` called first. Queries turn at most the first
 * matching row into a `DbHniModel`.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class DbHniTable {
    private static final int DB_VERSION = 1;
    private static final String DB_FILE = "jaldenia_hni.db";

    private static final String TABLE_HNI = "T_HNI";

    private static final String COL_MCC = "MCC";
    /**
     * Positions within the query projection, not the table schema; they must follow the order of
     * the columns requested in `getHni` and `getNameHni`.
     */
    private static final int NUM_COL_MCC = 0;
    private static final String COL_MNC = "MNC";
    private static final int NUM_COL_MNC = 1;
    private static final String COL_NAME = "Name";
    private static final int NUM_COL_NAME = 2;
    private static final String COL_COUNTRY = "Country";
    private static final int NUM_COL_COUNTRY = 3;
    private static DbHniHelper mSqlHelper;
    private SQLiteDatabase db;
    private DbHniHelper mHniSQLite;

    public DbHniTable(Context context) {
        this.mHniSQLite = new DbHniHelper(context, DB_FILE, null, DB_VERSION);
    }

    /**
     * Reads only the first row and closes the cursor on both paths. Returns null when there is no
     * row, so callers must not reuse the cursor.
     */
    private DbHniModel cursorToHni(Cursor c) {
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        c.moveToFirst();

        DbHniModel hni = new DbHniModel();
        hni.setMcc(c.getInt(NUM_COL_MCC));
        hni.setMnc(c.getInt(NUM_COL_MNC));
        hni.setName(c.getString(NUM_COL_NAME));
        hni.setCountryCode(c.getString(NUM_COL_COUNTRY));
        c.close();

        return hni;
    }

    public void closeHni() {
        try {
            this.db.close();
        } catch (Exception e) {
        }
    }

    public SQLiteDatabase getDb() {
        return this.db;
    }

    public DbHniTable getDbHelper(Context context) {
        if (null == mSqlHelper) {
            mSqlHelper = new DbHniHelper(context, DB_FILE, null, DB_VERSION);
        }
        return this;
    }

    public DbHniModel getHni() {
        // No filter: returns whichever row the query yields first.
        Cursor cursor = this.db.query(TABLE_HNI, new String[]{
                        COL_MCC,
                        COL_MNC,
                        COL_NAME,
                        COL_COUNTRY},
                null,
                null, null, null, null);
        return this.cursorToHni(cursor);
    }

    public DbHniTable getHniTable(Context context) {
        if (null == this.mHniSQLite) {
            this.mHniSQLite = new DbHniHelper(context, DB_FILE, null, DB_VERSION);
        }
        return this;
    }

    public DbHniModel getNameHni(int mcc, int mnc) {
        try {
            Cursor cursor = this.db.query(TABLE_HNI, new String[]{
                            COL_MCC,
                            COL_MNC,
                            COL_NAME,
                            COL_COUNTRY},
                    (COL_MCC + " = ? AND " + COL_MNC + " = ?"),
                    new String[]{
                            String.valueOf(mcc),
                            String.valueOf(mnc)
                    },
                    null, null, null);
            // Returns null both when no row matches and when the query throws, so callers cannot
            // tell the two apart.
            return this.cursorToHni(cursor);
        } catch (Exception e) {
            return null;
        }
    }

    public void open() {
        this.db = mSqlHelper.getReadableDatabase();
    }


    public void openHni() {
        try {
            // Exceptions are swallowed and `db` keeps its previous value, which may still be null.
            this.db = this.mHniSQLite.getReadableDatabase();
        } catch (Exception e) {
        }
    }

    public void openHniRead() {
        try {
            this.db = this.mHniSQLite.getReadableDatabase();
        } catch (Exception e) {
        }
    }
}
