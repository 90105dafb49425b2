/*
 * Turns a comma-separated pulse pattern string into an int array and transmits it at a fixed
 * carrier frequency through the platform ConsumerIrManager. Before sending it gives a short
 * vibration when the user's vibration preference allows. send reports a missing IR service or
 * emitter with a toast. sendAndShowStatus instead transmits or just logs, then reveals the working
 * and notworking controls inside the view given to the four-argument constructor. As a click
 * listener, each click is forwarded to send, so one instance can be attached directly to a button.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.ConsumerIrManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drabelix.bpltvremote.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IrSender implements View.OnClickListener {
    /**
     * Rebuilt from patternText on every send; transmit reads it as alternating on and off
     * durations in microseconds.
     */
    private int[] pattern;
    private int frequency;
    private ConsumerIrManager irManager;
    private Activity activity;
    private String patternText;
    /**
     * Set only by the four-argument constructor; sendAndShowStatus needs it non-null, while send
     * never reads it.
     */
    private View view;

    IrSender(Activity activity, int frequency, String patternText) {
        this.activity = activity;
        this.frequency = frequency;
        this.patternText = patternText;
    }

    IrSender(Activity activity, int frequency, String patternText, View view) {
        this.activity = activity;
        this.frequency = frequency;
        this.patternText = patternText;
        this.view = view;
    }

    public void send() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        irManager = (ConsumerIrManager) activity.getSystemService(Context.CONSUMER_IR_SERVICE);

        // The "checkbox" flag in the "Vibration" preferences defaults to true, so vibration stays
        // on until something stores false there.
        SharedPreferences prefs = activity.getSharedPreferences("Vibration", Activity.MODE_PRIVATE);
        Boolean checkboxStatus = prefs.getBoolean("checkbox", true);
        if ((checkboxStatus) && (vibrator != null)) {
            vibrator.vibrate(150);
        }

        // Spaces are dropped before splitting, so "9000, 4500, 560" becomes [9000, 4500, 560]. Any
        // token that is not a decimal integer makes parseInt throw NumberFormatException before
        // anything is transmitted. An empty patternText splits into one empty token and throws the
        // same way.
        patternText = patternText.replace(" ", "");
        List<String> patternList = new ArrayList<>(Arrays.asList(patternText.split(",")));

        pattern = new int[patternList.size()];
        for (int i = 0; i < patternList.size(); i++) {
            pattern[i] = Integer.parseInt(patternList.get(i));
        }
        if (irManager != null) {
            if (irManager.hasIrEmitter()) {
                irManager.transmit(frequency, pattern);
            } else
                Toast.makeText(activity, "IR NOT Supported", Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(activity, "IR NOT Supported", Toast.LENGTH_SHORT).show();
        }


    }

    public void sendAndShowStatus() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        irManager = (ConsumerIrManager) activity.getSystemService(Context.CONSUMER_IR_SERVICE);

        SharedPreferences prefs = activity.getSharedPreferences("Vibration", Activity.MODE_PRIVATE);
        Boolean checkboxStatus = prefs.getBoolean("checkbox", true);
        if ((checkboxStatus) && (vibrator != null)) {
            vibrator.vibrate(150);
        }

        patternText = patternText.replace(" ", "");
        List<String> patternList = new ArrayList<>(Arrays.asList(patternText.split(",")));

        pattern = new int[patternList.size()];
        for (int i = 0; i < patternList.size(); i++) {
            pattern[i] = Integer.parseInt(patternList.get(i));
        }
        // Without an IR service or emitter this only logs the code. The working and notworking
        // buttons are shown either way.
        if (irManager != null && irManager.hasIrEmitter()) {
            irManager.transmit(frequency, pattern);
        } else {
            Log.v("Remote", "frequency: " + frequency);
            Log.v("Remote", "pattern: " + Arrays.toString(pattern));
        }
        view.findViewById(R.id.working).setVisibility(View.VISIBLE);
        view.findViewById(R.id.notworking).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View arg0) {
        send();
    }
}
