/*
 * Keeps one process-wide DatabaseManager, created lazily with the first context passed in, which
 * wraps a VisioDatabaseHelper over the "visio" database.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
    private static DatabaseManager instance;

    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    private DatabaseManager(Context mContext) {
        dbHelper = new VisioDatabaseHelper(mContext);
    }

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * Must run before database is used; closeDatabase does nothing if this was never called.
     */
    public void openDatabase() {
        database = dbHelper.getWritableDatabase();
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
