/*
 * Copies values between a model object and database rows by reflection, pairing each column name N
 * with a field named "m" + N declared on the runtime class. extract reads those fields into
 * ContentValues, and hydrate writes Cursor values back into them. Dates are stored as whole
 * seconds and booleans as 1 or 0.
 */
package com.jaldenia.lib.watcher;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.Date;

class HydratedModel {

  /**
   * Class constructor
   */
  public HydratedModel()
  {

  }

  /**
   * Extract from model
   */
  public ContentValues extract(SparseArray<String> columns)
  {
    final ContentValues values = new ContentValues();

    // columns.get(i) looks up by key, not position, so the keys are expected to run from 0 to
    // size() - 1.
    for (int i = 0; i < columns.size(); i++)
    {
      try
      {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones; a column without a match is skipped by the catch.
        final Field field = this.getClass().getDeclaredField("m" + columns.get(i));

        field.setAccessible(true);

        if (field.getType() == Date.class)
        {
          final Date date = (Date) field.get(this);
          // Division truncates milliseconds to whole seconds, so 1500 ms is stored as 1.
          values.put(columns.get(i), date == null ? null : date.getTime() / 1000);
          continue;
        }

        if (field.getType() == boolean.class)
        {
          values.put(columns.get(i), field.getBoolean(this) ? 1 : 0);
          continue;
        }

        // Any other type is stored as its string form.
        values.put(columns.get(i), String.valueOf(field.get(this)));
      }
      catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e)
      {
        continue;
      }
    }

    return values;
  }

  /**
   * Hydrate model from cursor.
   */
  public void hydrate(final Cursor cursor, final SparseArray<String> columns)
  {
    // Cursor column i is read for key i, so the query's column order must match the key order.
    for (int i = 0; i < columns.size(); i++)
    {
      try
      {
        final Field field = this.getClass().getDeclaredField("m" + columns.get(i));

        field.setAccessible(true);

        Object value;

        if (field.getType() == String.class)
        {
          value = cursor.getString(i);
        }
        else if (field.getType() == int.class)
        {
          value = cursor.getInt(i);
        }
        else if (field.getType() == long.class)
        {
          value = cursor.getLong(i);
        }
        else if (field.getType() == float.class)
        {
          value = cursor.getFloat(i);
        }
        else if (field.getType() == double.class)
        {
          value = cursor.getDouble(i);
        }
        else if (field.getType() == boolean.class)
        {
          value = (cursor.getInt(i) != 0) ? true : false;
        }
        else if (field.getType() == Date.class)
        {
          // Seconds become milliseconds again, so 1 is read back as 1000 ms.
          value = new Date(cursor.getLong(i) * 1000);
        }
        else
        {
          // Fields of other types keep their current value.
          continue;
        }

        field.set(this, value);

      }
      catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e)
      {
        continue;
      }
    }
  }

}
