/*
 * Stores string settings as key/value rows in one SQLite table and layers int, long and boolean
 * accessors over them by converting to and from text. putString checks hasKey and then inserts or
 * updates, so each key written through it has one row. Every helper opens the database, runs one
 * query or write and closes it again.
 */
package pl.galtaza.weiders6.ads.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PropertiesDB extends SQLiteOpenHelper {
    public PropertiesDB(Context context) {
        super(context,  "PropertiesDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key column has no unique constraint, so uniqueness depends on putString checking
        // before it inserts.
        db.execSQL("create table PropertiesDB( id integer primary key AUTOINCREMENT, key TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void updateRow(String key, String value) {
        SQLiteDatabase db = getWritableDatabase();
        if(db != null) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            // The key is passed as a bound argument rather than spliced into the SQL text.
            db.update("PropertiesDB", values, "key = ?", new String[] { key });
            db.close();
        }
    }

    private void insertRow(String key, String value) {
        SQLiteDatabase db = getWritableDatabase();
        if(db != null) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            db.insert("PropertiesDB", null, values);
            db.close();
        }
    }

    private boolean hasKey(String key) {
        boolean hasKey = false;
        SQLiteDatabase db = getReadableDatabase();
        if(db != null) {
            Cursor cursor = db.query("PropertiesDB", new String[]{"key", "value"}, "key = ?", new String[]{key}, null, null, null);
            // moveToFirst returns false when the query found no rows, meaning the key is absent.
            if(!cursor.moveToFirst()) {
                hasKey = false;
                cursor.close();
                db.close();
            } else {
                hasKey = true;
                cursor.close();
                db.close();
            }
        }

        return hasKey;
    }

    public Integer getIntOrDefault(String key, int defaultValue) {
        Integer value = getInteger(key);
        // Falls back only when the key is absent, because text that does not parse as an int
        // throws NumberFormatException from getInteger instead.
        return value != null ? value : defaultValue;
    }

    public Long getLongOrDefault(String key, long defaultValue) {
        Long value = getLong(key);
        return value != null ? value : defaultValue;
    }

    public String getString(String key) {
        String result = null;
        SQLiteDatabase db = getReadableDatabase();
        if(db != null) {
            Cursor cursor = db.query("PropertiesDB", new String[]{"key", "value"}, "key = ?", new String[]{key}, null, null, null);
            if(!cursor.moveToFirst()) {
                cursor.close();
                db.close();
            } else {
                // Column 1 is value, following the projection order {key, value}, and if several
                // rows match, the first one is used.
                result = cursor.getString(1);
                cursor.close();
                db.close();
            }
        }
        return result;
    }

    public String getStringOrDefault(String key, String defaultValue) {
        String value = getString(key);
        return value != null ? value : defaultValue;
    }

    public void putBoolean(String key, boolean value) {
        // Booleans are stored as "1" or "0". getBoolean treats only "1" as true, so an absent key
        // or any other text reads as false.
        putString(key, value ? "1" : "0");
    }

    public Integer getInteger(String key) {
        String value = getString(key);
        // new Integer(String) throws NumberFormatException for non-numeric text, while a value
        // written by putBoolean still parses, e.g. "1" gives 1.
        return value == null ? null : new Integer(value);
    }

    public void putInt(String key, int value) {
        putString(key, value + "");
    }

    public void putLong(String key, long value) {
        putString(key, value + "");
    }

    public void putString(String key, String value) {
        // The existence check and the write run as separate operations, and each one opens and
        // closes the database.
        if(!hasKey(key)) {
            insertRow(key, value);
        } else {
            updateRow(key, value);
        }
    }

    public Long getLong(String key) {
        String value = getString(key);
        return value == null ? null : new Long(value);
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        return value != null && "1".equals(value);
    }
}
