/*
 * Checks what a fresh install shows on first start: MainActivity's grid lists 15 tiles from Saved
 * Remote to How to Use. MainActivity also starts LocalPowerActivity for brand BPL and device TV
 * without any tap.
 */
package com.drabelix.bpltvremote;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drabelix.bpltvremote.remotecontrol.LocalPowerActivity;
import com.drabelix.bpltvremote.remotecontrol.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshInstall() throws Exception {
        // Clears static state left by earlier tests in the same JVM before MainActivity is built.
        TestApp.freshInstall();
    }

    @Test
    public void freshInstallShowsTheTilesAndOpensLocalSetupForTheBundledBrand() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        GridView grid = activity.findViewById(R.id.gridview);
        ListAdapter tiles = grid.getAdapter();
        assertEquals(15, tiles.getCount());
        assertEquals("Saved Remote", ((TextView) tiles.getView(0, null, grid).findViewById(R.id.default_text_view)).getText().toString());
        assertEquals("How to Use", ((TextView) tiles.getView(14, null, grid).findViewById(R.id.default_text_view)).getText().toString());

        // getNextStartedActivity removes and returns the first intent recorded since the build, so
        // this is the one MainActivity started during setup.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalPowerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BPL", next.getStringExtra("STRING_I_NEED"));
        assertEquals("TV", next.getStringExtra("STRING_I_NEED_FOR_DEVICES"));
    }
}
