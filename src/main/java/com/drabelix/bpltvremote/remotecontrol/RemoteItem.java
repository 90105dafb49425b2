/*
 * Carries the display name, summary and numeric code of one remote entry, plus an icon resource id
 * in which -1 stands for no icon. hasIconRes reports whether iconRes differs from that marker, and
 * RemoteItemAdapter uses it to show or hide the row image.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.Activity;

public class RemoteItem {
    private int code;
    private String name;
    private String subtitle;
    private String summary;
    private int iconRes = -1;

    private Activity context;

    public RemoteItem(Activity context, String name, String subtitle, int code, String summary) {
        this.context = context;
        this.name = name;
        this.subtitle = subtitle;
        this.code = code;
        this.summary = summary;
    }


    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getSummary() {
        return summary;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean hasIconRes() {
        return iconRes != -1;
    }
}
