/*
 * Creates the local SQLite database "visio" at schema version 1 and, the first time the file is
 * created, runs the three CREATE TABLE statements held in the fields below. The tables are
 * fragment_menu_name for saved remote fragments and their device, remote for button codes per
 * brand and device, and power for power codes.
 */
package com.drabelix.bpltvremote.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
Code for creating database tables
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    public static final String TAG = DatabaseHelper.class.getSimpleName();
    String createFragmentMenuSql = "CREATE TABLE fragment_menu_name (_id INTEGER PRIMARY KEY AUTOINCREMENT, remote_fragment TEXT NOT NULL, device TEXT NOT NULL);";

    String createRemoteSql = "CREATE TABLE remote (_id INTEGER PRIMARY KEY AUTOINCREMENT, fragment TEXT NOT NULL," +
            "button_fragment TEXT NOT NULL,device TEXT NOT NULL,brand TEXT NOT NULL,frequency TEXT NOT NULL,main_frame TEXT NOT NULL);";

    String createPowerSql = "CREATE TABLE power (_id INTEGER PRIMARY KEY AUTOINCREMENT, fragment TEXT NOT NULL,frequency TEXT NOT NULL," +
            "main_frame TEXT NOT NULL);";


    public DatabaseHelper(Context context) {
        // Passing a null cursor factory uses the default cursor; onCreate runs only when no
        // database file with this name exists yet.
        super(context, "visio", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createFragmentMenuSql);
        db.execSQL(createRemoteSql);
        db.execSQL(createPowerSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
