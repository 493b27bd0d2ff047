/*
 * Maps a subclass's fields to and from database columns by reflection: each column name N in the
 * given SparseArray is matched to a field named "mN" on the runtime class. extract builds
 * ContentValues for an insert, and hydrate fills the fields from the current row of a Cursor. A
 * column whose field is missing or inaccessible is skipped on its own, and the loop goes on with
 * the next column.
 */
package com.jaldenia.lib.engine;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class HydratedModel
{

    public HydratedModel()
    {

    }

    public ContentValues extract(SparseArray<String> pColumns)
    {
        ContentValues lValues = new ContentValues();

        // pColumns.get(i) looks up by key, so the names must be stored under keys 0 to size-1; a
        // gap yields null, the lookup of "mnull" fails, and that column is skipped.
        for (int i = 0; i < pColumns.size(); i++)
        {
            try
            {
                // getDeclaredField sees only fields declared on the concrete class, not fields
                // inherited from a parent class.
                Field field = this.getClass().getDeclaredField("m" + pColumns.get(i));
                field.setAccessible(true);

                if(field.getType() == Date.class)
                {
                    Date date = (Date) field.get(this);
                    // Dates are stored as whole seconds, so 1500000 ms becomes 1500.
                    long value = date.getTime();
                    value /= 1000;

                    lValues.put(pColumns.get(i), value);

                }
                else if (field.getType() == byte[].class)
                {
                    lValues.put(pColumns.get(i), (byte[])field.get(this));
                }
                else
                {
                    // Every other type, numbers and booleans included, is stored in its string
                    // form.
                    lValues.put(pColumns.get(i), String.valueOf(field.get(this)));
                }
            }
            catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ignored) { }
        }
        return lValues;
    }

    public void hydrate(Cursor pCursor, SparseArray<String> pColumns)
    {
        for (int i = 0; i < pColumns.size(); i++)
        {
            try
            {
                Field lField = this.getClass().getDeclaredField("m" + pColumns.get(i));
                lField.setAccessible(true);
                Object lValue;

                if (lField.getType() == String.class)
                {
                    // Cursor column i is read for key i, so the query's column order must match
                    // the key order of pColumns.
                    lValue = pCursor.getString(i);
                }
                else if (lField.getType() == int.class)
                {
                    lValue = pCursor.getInt(i);
                }
                else if (lField.getType() == long.class)
                {
                    lValue = pCursor.getLong(i);
                }
                else if (lField.getType() == float.class)
                {
                    lValue = pCursor.getFloat(i);
                }
                else if (lField.getType() == double.class)
                {
                    lValue = pCursor.getDouble(i);
                }
                else if (lField.getType() == boolean.class)
                {
                    // Booleans are stored as integers, and any non-zero value reads as true.
                    lValue = pCursor.getInt(i);
                    lValue = (lValue != null && (int)lValue != 0);
                }
                else if (lField.getType() == Date.class)
                {
                    // Dates are stored as seconds since the epoch
                    SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy", Locale.US);
                    // Reverses extract by turning seconds back into milliseconds, so 1500 becomes
                    // 1500000.
                    long l = pCursor.getLong(i) * 1000;
                    Date date = new Date(l);
                    String formatted = formatter.format(new Date( pCursor.getLong(i)*1000));


                    lValue = date;
                }
                else if (lField.getType().toString().equals("class [B"))
                {
                    // The "class [B" test matches byte[], which is set straight from the blob.
                    lField.set(this, pCursor.getBlob(i));
                    continue;
                }
                else
                {
                    lField.getType().toString();
                    // A field of any other type keeps its current value.
                    continue;
                }

                lField.set(this, lValue);
            }
            catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ignored) { }
        }
    }
}
