package com.jaldenia.lib.watcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

/**
 * Simple class to handle creation and upgrade of a single table
 */
class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * columnsAndTypes is a flat array of name/type pairs, and mColumns maps each pair index to its
     * name. For example, {"id","INTEGER","name","TEXT"} gives mColumns {0:"id", 1:"name"} and
     * CREATE TABLE t (id INTEGER, name TEXT);
     */
    String mTable;
    final SparseArray<String> mColumns;
    private final String[] mColumnsAndTypes;

    public SQLiteHelper(Context context, String filename, SQLiteDatabase.CursorFactory factory, int version, String tableName, String[] columnsAndTypes)
    {
        super(context, filename, factory, version);
        this.mTable = tableName;
        this.mColumns = new SparseArray<>();
        mColumnsAndTypes = columnsAndTypes;
        for (int x = 0; x < columnsAndTypes.length; x+=2)
            mColumns.put(x/2, columnsAndTypes[x]);
    }

    private boolean inArray(String[] fieldArray, String fieldName)
    {
        boolean found = false;
        for (String s : fieldArray) {
            if (fieldName.equals(s)) {
                found = true;
            }
        }

        return found;
    }

    @SuppressWarnings({"unused"})
    public void reBuild(SQLiteDatabase db)
    {
        // Drop and recreate the table
        db.execSQL("DROP TABLE "+this.mTable+";");
        // The table must exist beforehand, since DROP TABLE has no IF EXISTS.
        StringBuilder table = new StringBuilder("CREATE TABLE " + this.mTable + " (");
        for (int x=0; x<mColumnsAndTypes.length; x++)
        {
            table.append(mColumnsAndTypes[x]).append(" ");
            x++;
            table.append(mColumnsAndTypes[x]);
            if (x+1<mColumnsAndTypes.length)
                table.append(", ");
        }
        table.append(");");
        db.execSQL(table.toString());
    }

    @SuppressWarnings({"unused"})
    public void renameField(SQLiteDatabase db, String oldField, String newField)
    {
        // Order matters: the old table must be renamed before onCreate, because both use mTable.
        // The insert list is the current schema. The select list matches it, except that the
        // column named newField is read from old column oldField. For example, columns
        // {id, b} with renameField(db, "a", "b") gives INSERT INTO t (id,b) SELECT id,a FROM
        // t_TempOLD.
        db.execSQL("ALTER TABLE "+this.mTable+" RENAME TO "+this.mTable+"_TempOLD ;");
        // At this point we have renamed the old DB and thus, any querying would crash

        // Recreate the table
        onCreate(db);

        // Now inject the old data into the newly updated DB
        StringBuilder oldEntries = new StringBuilder(), newEntries = new StringBuilder();
        for (int x=0; x<this.mColumns.size(); x++)
        {
            if (this.mColumns.get(x).equals(newField))
                oldEntries.append(oldField);
            else
                oldEntries.append(this.mColumns.get(x));
            oldEntries.append(",");
            newEntries.append(this.mColumns.get(x)).append(",");
        }
        // Strips the trailing comma, which assumes at least one column.
        oldEntries = new StringBuilder(oldEntries.substring(0, oldEntries.length() - 1));
        newEntries = new StringBuilder(newEntries.substring(0, newEntries.length() - 1));

        // Copy from the old data
        db.execSQL("INSERT INTO "+this.mTable+" ("+newEntries+") SELECT "+oldEntries+" FROM "+this.mTable+"_TempOLD;");

        // Drop the old data
        db.execSQL("DROP TABLE "+this.mTable+"_TempOLD ;");
    }

    @SuppressWarnings({"unused"})
    public void recreateIgnoringFields(SQLiteDatabase db, String[] ignoredFields)
    {
        db.execSQL("ALTER TABLE "+this.mTable+" RENAME TO "+this.mTable+"_TempOLD ;");
        // At this point we have renamed the old DB and thus, any querying would crash

        // Recreate the table
        onCreate(db);

        // Now inject the old data, except the ignored fields, into the newly updated DB
        StringBuilder newEntries = new StringBuilder();
        for (int x=0; x<this.mColumns.size(); x++) {
            if (!inArray(ignoredFields, this.mColumns.get(x)))
                newEntries.append(this.mColumns.get(x)).append(",");
        }
        // At least one column must survive the filter, or substring(0, -1) throws. Ignored columns
        // are neither copied nor selected, so they get their defaults in the new table. Every kept
        // column must already exist in the old table.
        newEntries = new StringBuilder(newEntries.substring(0, newEntries.length() - 1));

        // Copy from the old data
        db.execSQL("INSERT INTO "+this.mTable+" ("+newEntries+") SELECT "+newEntries+" FROM "+this.mTable+"_TempOLD;");

        // Drop the old data
        db.execSQL("DROP TABLE "+this.mTable+"_TempOLD ;");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder table = new StringBuilder("CREATE TABLE " + this.mTable + " (");
        for (int x=0; x<mColumnsAndTypes.length; x++)
        {
            table.append(mColumnsAndTypes[x]).append(" ");
            x++;
            table.append(mColumnsAndTypes[x]);
            if (x+1<mColumnsAndTypes.length)
                table.append(", ");
        }
        table.append(");");
        db.execSQL(table.toString());
    }

    /**
     * Every row is discarded on any version change, whatever the old and new numbers.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reset the table
        db.execSQL("DROP TABLE "+this.mTable+";");
        onCreate(db);
    }
}
