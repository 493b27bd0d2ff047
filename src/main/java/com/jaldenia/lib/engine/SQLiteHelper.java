/*
 * Builds one SQLite table, with optional indexes, from a flat name/type array and keeps a map from
 * column position to name for subclasses. onCreate issues the CREATE TABLE and CREATE INDEX
 * statements, and the default onUpgrade drops the table and recreates it empty.
 * recreateIgnoringFields and renameField instead rename the old table with a _TempOLD suffix,
 * recreate it from the current column list, copy the rows across and drop the old copy, so a
 * subclass's onUpgrade can keep data.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

class SQLiteHelper extends SQLiteOpenHelper
{
    /**
     * Position-to-name map built from the even entries; {"ID","INT","Type","INT"} gives 0 to ID
     * and 1 to Type.
     */
    protected final SparseArray<String> mColumns;
    protected String mTable;

    private final String[] mColumnsAndTypes;
    /**
     * Each entry is a column list for one index; commas become underscores in the index name, so
     * "A,B" gives index A_B_idx on (A,B).
     */
    private final String[] mIndexedColumns;

    public SQLiteHelper(
            Context context,
            String dbFile,
            SQLiteDatabase.CursorFactory factory,
            int dbVersion,
            String table,
            String[] columnsAndTypes,
            String[] indexedColumns)
    {
        super(context, dbFile, factory, dbVersion);

        this.mTable = table;
        this.mColumns = new SparseArray<String>();
        this.mColumnsAndTypes = columnsAndTypes;
        this.mIndexedColumns = indexedColumns;

        // Stepping by two skips the type entries, and tempI / 2 turns array position 4 into column
        // index 2.
        for (int tempI = 0; tempI < columnsAndTypes.length; tempI += 2)
        {
            this.mColumns.put(tempI / 2, columnsAndTypes[tempI]);
        }
    }

    /**
     * Returns true when field equals any entry, using case-sensitive comparison.
     */
    private boolean inArray(String[] mFieldsToIgnore, String field)
    {
        boolean tempRet = false;
        for (String column : mFieldsToIgnore)
        {
            if (field.equals(column))
            {
                tempRet = true;
            }
        }
        return tempRet;
    }

    /**
     * SQLite index names are schema-wide and stay with the renamed table, so they are dropped
     * before onCreate creates indexes with the same names.
     */
    private void dropIndexes(SQLiteDatabase db)
    {
        if (this.mIndexedColumns != null)
        {
            for (String indexCol : this.mIndexedColumns)
            {
                db.execSQL("DROP INDEX IF EXISTS " + indexCol.replace(",", "_") + "_idx;");
            }
        }
    }

    @Override
    public void onCreate(
            SQLiteDatabase db)
    {
        String createTableQuery = "CREATE TABLE " + this.mTable + " (";
        int tempI = 0;

        // Expects an even-length array. Each pair becomes "name type", joined by commas, for
        // example CREATE TABLE T (ID INT, Type INT);.
        while (tempI < this.mColumnsAndTypes.length)
        {
            createTableQuery += this.mColumnsAndTypes[tempI];
            createTableQuery += " ";
            createTableQuery += this.mColumnsAndTypes[tempI + 1];
            tempI += 2;

            if (tempI < this.mColumnsAndTypes.length)
            {
                createTableQuery += ", ";
            }
        }

        createTableQuery += ");";
        db.execSQL(createTableQuery);

        if (this.mIndexedColumns != null)
        {
            if (this.mIndexedColumns.length > 0)
            {
                String indexCol;
                for (tempI = 0; tempI < this.mIndexedColumns.length; tempI += 1)
                {
                    indexCol = this.mIndexedColumns[tempI];
                    // The entry is used unchanged inside the parentheses, so an entry that lists
                    // several columns forms a composite index.
                    createTableQuery = "CREATE INDEX " + indexCol.replace(",", "_") + "_idx ON " + this.mTable + " (" + this.mIndexedColumns[tempI] + ");";
                    db.execSQL(createTableQuery);
                }
            }
        }
    }

    public void recreateIgnoringFields(
            SQLiteDatabase db,
            String[] mFieldsToIgnore)
    {
        // Renaming first keeps the old rows while onCreate builds a fresh table under the original
        // name.
        db.execSQL("ALTER TABLE "+  this.mTable + " RENAME TO " +  this.mTable + "_TempOLD ;");
        this.dropIndexes(db);
        this.onCreate(db);

        String fields = "";
        // Lists the current columns except ignored ones. Each listed name must also exist in the
        // old table, or the INSERT ... SELECT fails.
        for (int j = 0; j < this.mColumns.size(); j++)
        {
            if(!inArray(mFieldsToIgnore, this.mColumns.get(j)))
            {
                fields += this.mColumns.get(j) + ",";
            }
        }

        // Removes the trailing comma; an empty list would make substring throw, because the end
        // index would be -1.
        fields = fields.substring(0, fields.length() - 1);
        db.execSQL("INSERT INTO " + this.mTable + " ("+ fields +") SELECT "+ fields +" FROM "+  this.mTable + "_TempOLD;");
        db.execSQL("DROP TABLE "+  this.mTable + "_TempOLD ;");
        // onCreate has already created these indexes, so IF NOT EXISTS keeps this second pass from
        // failing.
        if (this.mIndexedColumns != null)
        {
            if (this.mIndexedColumns.length > 0)
            {
                String createTableQuery;
                String indexCol;
                int tempI = 0;

                for (tempI = 0; tempI < this.mIndexedColumns.length; tempI += 1)
                {
                    indexCol = this.mIndexedColumns[tempI];
                    createTableQuery = "CREATE INDEX IF NOT EXISTS " + indexCol.replace(",", "_") + "_idx ON " + this.mTable + " (" + this.mIndexedColumns[tempI] + ");";
                    db.execSQL(createTableQuery);
                }
            }
        }
    }

    public void renameField(
            SQLiteDatabase db,
            String oldName,
            String newName)
    {
        db.execSQL("ALTER TABLE "+  this.mTable + " RENAME TO " +  this.mTable + "_TempOLD ;");
        this.dropIndexes(db);
        this.onCreate(db);

        String fields = "";
        String select = "";

        // copy the renamed column from its old name in the previous table
        for (int j = 0; j < this.mColumns.size(); j++)
        {
            // The column named newName is filled from oldName in the old table, and every other
            // column is copied by its own name, so renaming Foo to Bar selects Foo into Bar.
            if(this.mColumns.get(j).equals(newName))
            {
                select += oldName + ",";
            }
            else
            {
                select += this.mColumns.get(j) + ",";
            }
            fields += this.mColumns.get(j) + ",";
        }

        select = select.substring(0, select.length() - 1);
        fields = fields.substring(0, fields.length() - 1);

        db.execSQL("INSERT INTO " + this.mTable + " ("+ fields +") SELECT "+ select +" FROM "+  this.mTable + "_TempOLD;");
        db.execSQL("DROP TABLE "+  this.mTable + "_TempOLD ;");
    }

    @Override
    public void onUpgrade(
            SQLiteDatabase db,
            int arg1,
            int arg2)
    {
        // Removes the table with all its rows and recreates it empty; a subclass overrides this
        // method to keep data.
        db.execSQL("DROP TABLE " + this.mTable + ";");
        this.onCreate(db);
    }
}
