/*
 * Copies values between a model's fields and database rows by reflection. A column named X maps to
 * a field named mX declared on the concrete subclass, and the column's key in the SparseArray is
 * also its cursor index. The hydrate methods fill fields from a cursor, and the extract methods
 * build ContentValues for an insert. The plain versions store Date fields as whole seconds and the
 * Ms versions as milliseconds, so each table must use a matching pair. Columns with no matching
 * field are skipped without error, and so are fields of unsupported types.
 */
package com.jaldenia.fleet.Db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.Date;

class HydratedModel {

    /**
     * Because the cursor index equals the SparseArray key, the cursor must return columns in
     * table-definition order, as a query with a null projection does.
     */
    public void hydrate(Cursor cursor, SparseArray<String> columns) {
        for (int index = 0; index < columns.size(); index++) {
            try {
                // getDeclaredField sees only fields declared on the runtime class, not inherited
                // ones, and setAccessible allows private fields such as mID to be written.
                Field attribute = getClass().getDeclaredField("m" + columns.get(index));
                attribute.setAccessible(true);

                Object value;
                if (attribute.getType() == String.class) {
                    value = cursor.getString(index);
                } else if (attribute.getType() == int.class) {
                    value = cursor.getInt(index);
                } else if (attribute.getType() == long.class) {
                    value = cursor.getLong(index);
                } else if (attribute.getType() == float.class) {
                    value = cursor.getFloat(index);
                } else if (attribute.getType() == double.class) {
                    value = cursor.getDouble(index);
                } else if (attribute.getType() == boolean.class) {
                    // Booleans are stored as integers: 0 is false and any other value is true.
                    value = cursor.getInt(index) != 0;
                } else if (attribute.getType() == Date.class) {
                    // Converts stored seconds back to milliseconds, so 90 becomes Date(90,000).
                    value = new Date(cursor.getLong(index) * 1000);
                } else {
                    // A field of an unsupported type keeps its current value.
                    continue;
                }

                // A missing field, an access failure or a type mismatch is swallowed by the
                // catches below, so that column is skipped.
                attribute.set(this, value);
            } catch (NoSuchFieldException exception) {
            } catch (IllegalAccessException exception) {
            } catch (IllegalArgumentException exception) {
            }
        }
    }

    /**
     * Works like hydrate, except that Date columns hold milliseconds and are used unchanged.
     */
    public void hydrateMs(Cursor cursor, SparseArray<String> columns) {
        for (int index = 0; index < columns.size(); index++) {
            try {
                Field attribute = getClass().getDeclaredField("m" + columns.get(index));
                attribute.setAccessible(true);

                Object value;
                if (attribute.getType() == String.class) {
                    value = cursor.getString(index);
                } else if (attribute.getType() == int.class) {
                    value = cursor.getInt(index);
                } else if (attribute.getType() == long.class) {
                    value = cursor.getLong(index);
                } else if (attribute.getType() == float.class) {
                    value = cursor.getFloat(index);
                } else if (attribute.getType() == double.class) {
                    value = cursor.getDouble(index);
                } else if (attribute.getType() == boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (attribute.getType() == Date.class) {
                    value = new Date(cursor.getLong(index));
                } else {
                    continue;
                }

                attribute.set(this, value);
            } catch (NoSuchFieldException exception) {
            } catch (IllegalAccessException exception) {
            } catch (IllegalArgumentException exception) {
            }
        }
    }

    /**
     * Builds values for every matched column, including Id.
     */
    public ContentValues extract(SparseArray<String> columns) {
        ContentValues values = new ContentValues();

        for (int index = 0; index < columns.size(); index++) {
            try {
                Field attribute = getClass().getDeclaredField("m" + columns.get(index));
                attribute.setAccessible(true);

                if (attribute.getType() == Date.class) {
                    Date date = (Date) attribute.get(this);
                    // Milliseconds are truncated to whole seconds, so 90,500 becomes 90. A null
                    // Date throws a NullPointerException, which these catches do not handle.
                    values.put(columns.get(index), date.getTime() / 1000);
                } else {
                    // Every non-Date value is written as text, so int 3 becomes "3" and a null
                    // String becomes "null"; SQLite column affinity then converts numeric text in
                    // INTEGER columns.
                    values.put(columns.get(index), String.valueOf(attribute.get(this)));
                }
            } catch (NoSuchFieldException exception) {
            } catch (IllegalAccessException exception) {
            } catch (IllegalArgumentException exception) {
            }
        }

        return values;
    }
    /**
     * The millisecond version of extract, matching hydrateMs.
     */
    public ContentValues extractMs(SparseArray<String> columns) {
        ContentValues values = new ContentValues();

        for (int index = 0; index < columns.size(); index++) {
            try {
                Field attribute = getClass().getDeclaredField("m" + columns.get(index));
                attribute.setAccessible(true);

                if (attribute.getType() == Date.class) {
                    Date date = (Date) attribute.get(this);
                    values.put(columns.get(index), date.getTime());
                } else {
                    values.put(columns.get(index), String.valueOf(attribute.get(this)));
                }
            } catch (NoSuchFieldException exception) {
            } catch (IllegalAccessException exception) {
            } catch (IllegalArgumentException exception) {
            }
        }

        return values;
    }

    public ContentValues extractWithoutId(SparseArray<String> columns) {
        ContentValues values = new ContentValues();

        for (int index = 0; index < columns.size(); index++) {
            try {
                // The comparison ignores case, so columns named Id and ID are both left out and
                // the database assigns the key.
                if (columns.get(index).equalsIgnoreCase("Id"))
                    continue; // never extract Id

                Field attribute = getClass().getDeclaredField("m" + columns.get(index));
                attribute.setAccessible(true);

                if (attribute.getType() == Date.class) {
                    Date date = (Date) attribute.get(this);
                    values.put(columns.get(index), date.getTime() / 1000);
                } else {
                    values.put(columns.get(index), String.valueOf(attribute.get(this)));
                }

            } catch (NoSuchFieldException exception) {
            } catch (IllegalAccessException exception) {
            } catch (IllegalArgumentException exception) {
            }
        }

        return values;
    }

}
