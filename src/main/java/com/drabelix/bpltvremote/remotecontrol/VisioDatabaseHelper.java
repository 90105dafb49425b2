package com.drabelix.bpltvremote.remotecontrol;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class VisioDatabaseHelper extends SQLiteAssetHelper {

    /**
     * Opens the "visio" database, version 1.
     *
     * @param context The Context to create the helper.
     */
    public VisioDatabaseHelper(Context context) {
        super(context, "visio", null, 1);
    }
}
