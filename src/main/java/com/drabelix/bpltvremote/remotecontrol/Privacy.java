/*
 * Static screen that shows the privacy_policy layout; back finishes it and opens MainActivity.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.drabelix.bpltvremote.R;

/**
 * Shows the privacy policy; layout privacy_policy holds its text.
 */
public class Privacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. The startActivity below then opens a
        // new MainActivity, because the intent sets no flags.
        super.onBackPressed();
        Intent newActivity = new Intent(Privacy.this,
                MainActivity.class);
        startActivity(newActivity);
    }
}
