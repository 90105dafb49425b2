/*
 * Sends a fixed infrared code when a view is clicked: onClick calls sendIrPattern, which transmits
 * the stored frequency and pattern through the ConsumerIrManager service. On success it shows the
 * working and notworking views inside targetView. On a device without an emitter it logs the code,
 * shows a toast, opens DontHaveIr and hides those views.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drabelix.bpltvremote.R;

import java.util.Arrays;

public class IrCommandListener implements View.OnClickListener {
    private int frequency;
    private int[] pattern;
    private View targetView;
    private Activity activity;

    IrCommandListener(int frequency, int pattern[], View targetView, FragmentActivity activity) {
        this.frequency = frequency;
        this.pattern = pattern;
        this.activity = activity;
        this.targetView = targetView;
    }

    public void sendIrPattern() {
        ConsumerIrManager mCIR = (ConsumerIrManager) activity.getSystemService(Context.CONSUMER_IR_SERVICE);
        // If the service is unavailable, the click does nothing at all: nothing is sent, shown or
        // hidden.
        if (mCIR != null) {
            if (mCIR.hasIrEmitter()) {
                // transmit takes the carrier frequency in hertz and a pattern of alternating on
                // and off durations in microseconds.
                mCIR.transmit(frequency, pattern);
                targetView.findViewById(R.id.working).setVisibility(View.VISIBLE);
                targetView.findViewById(R.id.notworking).setVisibility(View.VISIBLE);
            } else {
                Log.v("Remote", "frequency: " + frequency);
                Log.v("Remote", "pattern: " + Arrays.toString(pattern));
                Toast.makeText(activity, "IR Not Supported", Toast.LENGTH_SHORT).show();
                showNoIrScreen();
                targetView.findViewById(R.id.working).setVisibility(View.GONE);
                targetView.findViewById(R.id.notworking).setVisibility(View.GONE);
            }
        }
    }


    public void showNoIrScreen() {
        Intent intent = new Intent(activity, DontHaveIr.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        sendIrPattern();
    }
}
