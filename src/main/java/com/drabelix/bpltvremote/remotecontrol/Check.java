/*
 * Shows a progress dialog over the main layout for four seconds, then dismisses it and opens
 * Check1. The dialog and the next screen are skipped if the activity is already finishing when the
 * timer ends.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.drabelix.bpltvremote.R;

public class Check extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Setting Up Your Remote...");
        dialog.show();

        // The total and the interval are both 4000 ms, so the timer gives no useful ticks and only
        // onFinish matters.
        new CountDownTimer(4000, 4000) {

            public void onTick(long millisUntilFinished) {
                // not in use
            }

            public void onFinish() {
                // Guards against touching the dialog or starting Check1 after this activity has
                // begun closing.
                if (!isFinishing()) {
                    dialog.hide();
                    dialog.dismiss();
                    startActivity(new Intent(Check.this, Check1.class));
                }
            }
        }.start();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
