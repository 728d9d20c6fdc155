// Replacement for the com.tjbaobao.framework class TbBaseDAO, written from the app's callers.
package com.tjbaobao.framework.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.database.TJDataBaseHelper;
import com.tjbaobao.framework.utils.LogUtil;

/** Static SQL helpers for the app's DAOs, on the single database of TJDataBaseHelper. Failures give -1 or null. */
public class TbBaseDAO {

    private static SQLiteDatabase db() {
        return TJDataBaseHelper.create(BaseApplication.getContext()).getDatabase();
    }

    public static long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return db().insert(table, nullColumnHack, values);
        } catch (RuntimeException e) {
            LogUtil.exception(e);
            return -1;
        }
    }

    public static long update(String table, ContentValues values, String where, String[] args) {
        try {
            return db().update(table, values, where, args);
        } catch (RuntimeException e) {
            LogUtil.exception(e);
            return -1;
        }
    }

    public static long delete(String table, String where, String[] args) {
        try {
            return db().delete(table, where, args);
        } catch (RuntimeException e) {
            LogUtil.exception(e);
            return -1;
        }
    }

    /** The query's cursor, or null when the SQL fails. */
    public static Cursor rawQueryCursor(String sql) {
        try {
            return db().rawQuery(sql, null);
        } catch (RuntimeException e) {
            LogUtil.exception(e);
            return null;
        }
    }

    public static String getStringByColumn(Cursor cursor, String column) {
        int index = columnIndex(cursor, column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static int getIntByColumn(Cursor cursor, String column) {
        int index = columnIndex(cursor, column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static float getFloatByColumn(Cursor cursor, String column) {
        int index = columnIndex(cursor, column);
        return index < 0 ? 0 : cursor.getFloat(index);
    }

    /** Column names match without regard to case ("subKey" finds "subkey"). */
    private static int columnIndex(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0) {
            String[] names = cursor.getColumnNames();
            for (int i = 0; i < names.length; i++) {
                if (names[i].equalsIgnoreCase(column)) {
                    return i;
                }
            }
        }
        return index;
    }
}
