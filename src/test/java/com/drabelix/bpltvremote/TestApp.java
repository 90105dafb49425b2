package com.drabelix.bpltvremote;

import com.drabelix.bpltvremote.remotecontrol.DatabaseManager;

import java.lang.reflect.Field;

/**
 * Test support: each Robolectric test is a fresh install, but DatabaseManager's static instance
 * would outlive one test and keep the previous test's context.
 */
public final class TestApp {
    private TestApp() {
    }

    public static void freshInstall() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowConsumerIrManager.hasEmitter = true;
        ShadowConsumerIrManager.lastPattern = null;
        ShadowConsumerIrManager.transmissions = 0;
    }
}
