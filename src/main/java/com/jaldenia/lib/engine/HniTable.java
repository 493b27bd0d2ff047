/*
 * Reads and writes mobile network rows of MCC, MNC, name and country code in a SQLite database
 * through HniHelper. Two helpers exist: the instance one, set in the constructor, backs openHni,
 * openHniRead and dropDb, while the static one backs open() and exists only after getDbHelper has
 * run. All queries and inserts use the shared db field, so one of the open methods must succeed
 * first.
 */
package com.jaldenia.lib.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class HniTable {
	
	private static final int DB_VERSION = 1;
	private static final String DB_FILE = "jaldenia_hni.db";
	
	/**
	 * Positions in the result_columns arrays of getHni and getNameHni; the order there must match.
	 */
	private static final int NUM_COL_MCC = 0;
	private static final int NUM_COL_MNC = 1;
	private static final int NUM_COL_NAME = 2;
	private static final int NUM_COL_COUNTRY = 3;
	
	private static final String TABLE_HNI = "T_HNI";
	
	private static final String COL_MCC = "MCC";
	private static final String COL_MNC = "MNC";
	private static final String COL_NAME = "Name";
	private static final String COL_COUNTRY = "Country";
	
	/**
	 * Static, so it is created once for all instances with the first caller's context; open()
	 * throws NullPointerException if getDbHelper was never called.
	 */
	private static HniHelper mSqlHelper;
	private SQLiteDatabase db;
	private HniHelper mHniSQLite;
	
	public HniTable(Context context) {
		mHniSQLite = new HniHelper(context, DB_FILE ,null ,DB_VERSION);
	}

	/**
	 * Reads the first row of the cursor into an HNI object and closes the cursor.
	 * @param c
	 * @return HNI object or null if the cursor is empty
	 */
	private HNIModel cursorToHni(Cursor c) {

		if (c.getCount() == 0) {
			c.close();
			return null;
		}

		// Only the first row is read; further rows with the same MCC and MNC are ignored.
		c.moveToFirst();
		HNIModel hni = new HNIModel();
		hni.setmMcc(c.getInt(NUM_COL_MCC));
		hni.setmMnc(c.getInt(NUM_COL_MNC));
		hni.setmName(c.getString(NUM_COL_NAME));
		hni.setmCountryCode(c.getString(NUM_COL_COUNTRY));

		c.close();
		return hni;
	}

	public HniTable getDbHelper(Context context) {
		if (mSqlHelper == null) {
			mSqlHelper = new HniHelper(context, DB_FILE, null, 1);
		}
		return this;
	}
	
	/**
	 * The constructor always sets mHniSQLite, so this normally just returns this.
	 */
	public HniTable getHniTable( Context context ) {
		if (mHniSQLite == null) {
			mHniSQLite = new HniHelper(context, DB_FILE, null, 1);
		}
		return this;
	}
	
	/**
	 * Any failure, including db never having been opened, is swallowed.
	 */
	public void closeHni() {
		try {
			db.close();
		} catch( Exception e ) {}
	}
	
	public void openHni() {
		try {
			// On failure db keeps its previous value, null if never opened, and later queries
			// fail.
			db = mHniSQLite.getWritableDatabase();
		} catch( Exception e ) {}
	}
	
	public void openHniRead() {
		try {
			db = mHniSQLite.getReadableDatabase();
		} catch( Exception e ) {}
	}

	public void open(Context context) {
		db = mSqlHelper.getWritableDatabase();
	}

	public void close() {
		db.close();
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public synchronized long InsertHni(HNIModel hni) {
		try {
			ContentValues values = new ContentValues();
			values.put(COL_MCC, hni.getmMcc());
			values.put(COL_MNC, hni.getmMnc());
			// A null name is stored as an empty string.
			values.put(COL_NAME, (hni.getmName() == null ? "" : hni.getmName()));
			values.put(COL_COUNTRY, hni.getmCountryCode());
			return db.insert(TABLE_HNI, null, values);
		} catch( Exception e ) {
			// Callers see 0 for an exception here and -1 when insert itself fails.
			return 0;
		}
	}

	public HNIModel getHni() {
		String[] result_columns = new String[] { COL_MCC, COL_MNC, COL_NAME, COL_COUNTRY };
		// No selection or order is given, so this returns whichever row SQLite yields first, or
		// null for an empty table.
		Cursor c = db.query(TABLE_HNI, result_columns, null, null, null, null, null);
		return cursorToHni(c);
	}
	
	/**
	 * get record by MCC, MNC 
	 * @param identityMcc
	 * @param identityMnc
	 * @return HNI object or null if not found
	 */
	public HNIModel getNameHni( int identityMcc, int identityMnc ) {
		try {
			String[] result_columns = new String[] { COL_MCC, COL_MNC, COL_NAME, COL_COUNTRY };
			Cursor c = db.query(TABLE_HNI, result_columns, COL_MCC + " = ?" + " AND " + COL_MNC + " = ?", new String[]{String.valueOf(identityMcc), String.valueOf(identityMnc)}, null, null, null);
			return cursorToHni( c );
		} catch( Exception e) {
			return null;
		}
	}
	
	public void dropDb() {
		mHniSQLite.reset(db);
	}
}
