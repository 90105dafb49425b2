/*
 * Holds one child record of the Firebase Realtime Database power node. DataSnapshot.getValue fills
 * the public fields by name, and IgnoreExtraProperties makes keys without a matching field be
 * skipped.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.support.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class FireBaseDataBaseInformation {

    public String fragment;
    public String frequency;
    public String main_frame;

    public String getFragment() {
        return fragment;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getMain_frame() {
        return main_frame;
    }
}
