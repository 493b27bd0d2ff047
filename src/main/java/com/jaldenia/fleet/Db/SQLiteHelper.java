/*
 * Base class for the table classes. Each subclass passes a file name, version, table name and a
 * flat list of column names and types, and SQLiteOpenHelper calls onCreate to build the table and
 * its indexes when the file has no schema yet. The constructors turn that list into mColumns, a
 * map from position to name that subclasses use to hydrate and extract models. Upgrade and
 * downgrade do nothing. renameField and recreateIgnoringFields rebuild the table by moving it
 * aside, recreating it and copying rows back.
 */
package com.jaldenia.fleet.Db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Maps position to column name, e.g. 0 to "ID" and 1 to "Text" for LogTable2; subclasses in
     * this package read it.
     */
    SparseArray<String> mColumns;
    private String[] mColumnsAndTypes;
    private final String[] mIndexedColumns;
    String mTable;

    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String table, String[] columnsAndTypes) {
        super(context, name, factory, version);

        mTable = table;
        mColumns = new SparseArray<String>();
        mIndexedColumns = null;
        mColumnsAndTypes = columnsAndTypes;

        // Even indexes hold names and odd ones hold types, so index / 2 gives each column's
        // position.
        for (int index = 0; index < columnsAndTypes.length; index += 2) {
            mColumns.put(index / 2, columnsAndTypes[index]);
        }
    }

    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String table, String[] columnsAndTypes, String[] indexedColumns) {
        super(context, name, factory, version);

        mTable = table;
        mColumns        = new SparseArray<String>();
        mColumnsAndTypes = columnsAndTypes;
        mIndexedColumns  = indexedColumns;

        for (int index = 0; index < columnsAndTypes.length; index += 2) {
            mColumns.put(index / 2, columnsAndTypes[index]);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // For LogTable2 this yields "CREATE TABLE T_LOG (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL, Text TEXT NOT NULL);".
        StringBuilder query = new StringBuilder("CREATE TABLE " + mTable + " (");
        for (int index = 0; index < mColumnsAndTypes.length; index += 2) {
            query.append(mColumnsAndTypes[index]);
            query.append(" ");
            query.append(mColumnsAndTypes[index + 1]);

            if ((index + 2) < mColumnsAndTypes.length) {
                query.append(", ");
            }
        }
        query.append(");");
        db.execSQL(query.toString());

        if(null != mIndexedColumns && mIndexedColumns.length > 0) {
            for (int i = 0; i < mIndexedColumns.length; i++) {
                // Commas become underscores, so "TestType,GlobalStatus,StartDateTimeUTC" yields
                // the index TestType_GlobalStatus_StartDateTimeUTC_idx.
                db.execSQL("CREATE INDEX " + mIndexedColumns[i].replace(",", "_") + "_idx ON " + mTable + " (" + mIndexedColumns[i] + ");");
            }
        }

    }

    /**
     * The empty override stops SQLiteOpenHelper's default from throwing when the stored version is
     * newer than the requested one.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //return true if value is in array
    private boolean inArray(String[] array, String value) {
        boolean result = false;

        for (String str : array) {
            if (value.equals(str)) {
                result = true;
            }
        }
        return result;
    }

    //Rename field in db and keep values
    public void renameField(SQLiteDatabase db, String pNameOld, String pNameNew) {
        // Moves the live table aside as _TempOLD, rebuilds the current schema under the original
        // name with onCreate, then copies the rows back.
        db.execSQL("ALTER TABLE " + mTable + " RENAME TO " + mTable + "_TempOLD ;");
        onCreate(db);

        StringBuilder listColumns = new StringBuilder();
        StringBuilder listColumnsOld = new StringBuilder();

        for (int index = 0; index < mColumns.size(); index++) {
            // The select list reads the old name where the new schema has the new one: renaming
            // Txt to Text in LogTable2 gives "INSERT INTO T_LOG (ID,Text) SELECT ID,Txt FROM
            // T_LOG_TempOLD;".
            if (mColumns.get(index).equals(pNameNew)) {
                listColumns.append(pNameOld);
            } else {
                listColumns.append(mColumns.get(index));
            }
            listColumns.append(",");
            listColumnsOld.append(mColumns.get(index));
            listColumnsOld.append(",");
        }

        String listCol = listColumns.substring(0, listColumns.length() - 1);
        String listColOld = listColumnsOld.substring(0, listColumnsOld.length() - 1);

        String query = "INSERT INTO "
                + mTable + " ("+listColOld+") "
                + "SELECT "+listCol+" "
                + "FROM " + mTable + "_TempOLD;";

        db.execSQL(query);
        db.execSQL("DROP TABLE " + mTable + "_TempOLD ;");
    }

    public void recreateIgnoringFields(SQLiteDatabase db, String[] pLstIgnoredFields)
    {
        db.execSQL("ALTER TABLE " + mTable + " RENAME TO " + mTable + "_TempOLD ;");
        onCreate(db);

        StringBuilder listColumns = new StringBuilder();

        for (int index = 0; index < mColumns.size(); index++)
        {
            // Ignored columns are left out of both the insert and select lists, so they get no
            // copied values. If every column is ignored, the list is empty and substring throws
            // StringIndexOutOfBoundsException.
            if (!inArray(pLstIgnoredFields, mColumns.get(index)))
            {
                listColumns.append(mColumns.get(index));
                listColumns.append(",");
            }
        }

        String list = listColumns.substring(0, listColumns.length() - 1);

        String query = "INSERT INTO " + mTable + " (" + list + ") " + "SELECT " + list + " " + "FROM " + mTable + "_TempOLD;";

        db.execSQL(query);
        db.execSQL("DROP TABLE " + mTable + "_TempOLD ;");
    }
}
