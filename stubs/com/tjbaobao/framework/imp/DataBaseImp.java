// Replacement for the com.tjbaobao.framework class DataBaseImp, written from the app's callers.
package com.tjbaobao.framework.imp;

import android.database.sqlite.SQLiteDatabase;

/** The app's schema: called by TJDataBaseHelper when the database is created or upgraded. */
public interface DataBaseImp {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
