// Stand-in for the phone's IR blaster (a device): a Robolectric shadow of ConsumerIrManager,
// registered in src/test/resources/robolectric.properties. Its constructor is shadowed so that
// getSystemService(CONSUMER_IR_SERVICE) gives a manager. It keeps and prints the last transmission.
package com.drabelix.bpltvremote;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {
    public static boolean hasEmitter = true;
    public static int lastCarrier;
    public static int[] lastPattern;
    public static int transmissions;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        // Answers from the static flag, which is true unless a test changes it, and not from any
        // hardware.
        return hasEmitter;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        lastCarrier = carrierFrequency;
        lastPattern = pattern;
        transmissions++;
        System.out.println("IR transmit: " + carrierFrequency + " Hz " + Arrays.toString(pattern));
    }
}
