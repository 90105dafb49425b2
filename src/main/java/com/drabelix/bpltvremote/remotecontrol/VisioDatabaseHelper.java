package com.drabelix.bpltvremote.remotecontrol;

import android.content.Context;

public class VisioDatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    /**
     * Opens the "visio" database, version 1.
     *
     * @param context The Context to create the helper.
     */
    public VisioDatabaseHelper(Context context) {
        super(context, "visio", null, 1);
    }
}
