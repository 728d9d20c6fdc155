// Replacement for the com.tjbaobao.framework class TJDataBaseHelper, written from the app's callers.
package com.tjbaobao.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tjbaobao.framework.imp.DataBaseImp;

/** The process-wide SQLite helper; the schema comes from the DataBaseImp set at start-up. */
public class TJDataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "tj_database.db";
    /** The app's upgrade steps go up to version 6 and its onCreate builds the version 6 schema. */
    private static final int DB_VERSION = 6;
    private static DataBaseImp dataBaseImp;
    private static TJDataBaseHelper instance;
    private SQLiteDatabase database;

    private TJDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /** Called once at process start-up: the next create() opens the database anew. */
    public static synchronized void setDataBaseImp(DataBaseImp imp) {
        dataBaseImp = imp;
        instance = null;
    }

    public static synchronized TJDataBaseHelper create(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new TJDataBaseHelper(app != null ? app : context);
        }
        return instance;
    }

    /** The one writable connection, shared by every DAO. */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (dataBaseImp != null) {
            dataBaseImp.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (dataBaseImp != null) {
            dataBaseImp.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
