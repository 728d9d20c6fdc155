// Stand-in for the ew SDK's TaskDbHelper: the SQLite file behind TaskContentProvider (table taskTb).
package com.ew.sdk.task.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ew.sdk.plugin.SdkPlugins;

public class TaskDbHelper extends SQLiteOpenHelper {

    public TaskDbHelper(Context context) {
        super(context, "ew_task.db", null, 1);
        SdkPlugins.init(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE taskTb (id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT, targetId TEXT,"
                + " rewards INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
