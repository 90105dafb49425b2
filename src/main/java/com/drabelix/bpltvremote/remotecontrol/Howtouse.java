/*
 * Shows the usage instructions with the brand name filled into the how_to_use_text format string.
 * Back closes it and reopens MainActivity.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.drabelix.bpltvremote.R;

/**
 * Shows the how-to-use instructions, the same that MainActivity's Rate_us item shows, for
 * R.string.brand.
 */
public class Howtouse extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to_use);
        TextView text = findViewById(R.id.how_to_use_text);
        // getString with a format argument puts the brand string into the placeholders of
        // how_to_use_text.
        text.setText(getString(R.string.how_to_use_text, getString(R.string.brand)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first, then MainActivity is started explicitly,
        // so back always lands on the main screen whatever the back stack holds.
        Intent newActivity = new Intent(Howtouse.this,
                MainActivity.class);
        startActivity(newActivity);
    }
}
