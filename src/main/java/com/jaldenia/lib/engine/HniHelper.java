/*
 * Creates the SQLite schema for the HNI table: four NOT NULL columns for MCC, MNC, name and
 * country, with no key or index, so the same MCC and MNC pair can be stored more than once. On any
 * version change, and through reset, the table is dropped and recreated empty, so its rows must be
 * loaded again afterwards.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class HniHelper extends SQLiteOpenHelper {
	
	private static final String TABLE_HNI = "T_HNI";
	
	private static final String COL_MCC = "MCC";
	private static final String COL_MNC = "MNC";
	private static final String COL_NAME = "Name";
	private static final String COL_COUNTRY = "Country";
	
	private static final String CREATE_BDD = "CREATE TABLE " + TABLE_HNI + " (" + COL_MCC + " INTEGER NOT NULL, "
			+ COL_MNC + " INTEGER NOT NULL, " + COL_NAME + " TEXT NOT NULL, " + COL_COUNTRY + " TEXT NOT NULL);";
	
	/**
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	public HniHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_BDD);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE " + TABLE_HNI + ";");
		onCreate(db);
	}
	
	/**
	 * Drops and recreates the HNI table.
	 * @param db
	 */
	public void reset(SQLiteDatabase db) {
		db.execSQL("DROP TABLE " + TABLE_HNI);
		onCreate(db);
	}

}
