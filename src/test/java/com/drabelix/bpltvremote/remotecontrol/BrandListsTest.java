/*
 * Drives every brand list screen: it reads the names the ListView shows, types prefixes into the
 * search box, taps rows and checks the intent and extras each tap starts. It also checks that back
 * reopens MainActivity. A third test taps every row of every list and, for each row that opens
 * LocalPowerActivity, queries the remote table for a power button of that brand and device.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.drabelix.bpltvremote.TestApp.openedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrandListsTest {

    @Before
    public void freshInstall() throws Exception {
        TestApp.freshInstall();
    }

    /**
     * Builds each row through the adapter rather than reading laid-out children, so it sees every
     * item, including off-screen ones.
     */
    private static List<String> brands(Activity list) {
        ListView view = list.findViewById(R.id.list_product);
        ListAdapter adapter = view.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, view).findViewById(R.id.txt_pdt_name)).getText().toString());
        }
        return names;
    }

    /** Types into the search box and waits for the filter, which runs on its own thread. */
    private static List<String> search(Activity list, String text, int expected) throws InterruptedException {
        ((EditText) list.findViewById(R.id.etSearch)).setText(text);
        // On timeout, brands returns whatever the adapter holds, and the caller's assertEquals
        // reports the mismatch.
        TestApp.awaitCount(((ListView) list.findViewById(R.id.list_product)).getAdapter(), expected);
        return brands(list);
    }

    /** Taps a row as laid out on screen, so a list that lays out no rows fails here. */
    private static Intent tap(Activity list, int position) {
        shadowOf(list.getMainLooper()).idle();
        ListView view = list.findViewById(R.id.list_product);
        // ListView children are indexed from the first visible position, so an adapter position
        // maps to child position - getFirstVisiblePosition.
        View row = view.getChildAt(position - view.getFirstVisiblePosition());
        assertNotNull("no row laid out at " + position, row);
        view.performItemClick(row, position, position);
        Intent opened = shadowOf(list).getNextStartedActivity();
        // Advancing the clock by 2 seconds and then finding no further started activity shows that
        // the tap opened exactly one screen, with nothing delayed after it.
        shadowOf(list.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        return opened;
    }

    @Test
    public void tvTileListsBrandsThatOpenTheirSetup() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the intent MainActivity starts on first run, so the intent removed from the
        // queue next is the one from the tile click.
        shadowOf(main).getNextStartedActivity();
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        // The list is built with the tile's intent, so it receives whatever extras the tile put
        // in.
        RemoteTvList list = Robolectric.buildActivity(RemoteTvList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        int all = brands(list).size();
        // The bundled brand string must be the first row of the TV list.
        assertEquals(main.getString(R.string.brand), brands(list).get(0));

        // The prefix so must leave exactly Sony, so the tap at position 0 hits Sony's row.
        assertEquals(Collections.singletonList("Sony"), search(list, "so", 1));
        Intent setup = tap(list, 0);
        assertEquals(LocalPowerActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("Sony", setup.getStringExtra("STRING_I_NEED"));
        assertEquals("TV", setup.getStringExtra("STRING_I_NEED_FOR_DEVICES"));

        // Clearing the search must restore the full count taken before searching.
        assertEquals(all, search(list, "", all).size());
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), openedClass(list));
    }

    @Test
    public void everyListFiltersByPrefixAndATappedRowOpensItsOwnTarget() throws Exception {
        // Each entry holds the list class, the expected device extra, the search prefix, the
        // single brand that prefix must leave and the activity a tap on that brand opens.
        Object[][] lists = {
                {RemoteACList.class, "AC", "lg", "LG", FragmentMyActivity.class},
                {RemoteProjectorsList.class, "Projectors", "de", "Dell", FragmentMyActivity.class},
                {RemoteSetTopBoxList.class, "Set-top-box", "pan", "Panasonic", FragmentMyActivity.class},
                {RemoteDVDPlayersList.class, "DVDPlayers", "pa", "Panasonic", FragmentMyActivity.class},
                {RemoteBluRayPlayersList.class, "BluRayPlayers", "pa", "Panasonic", FragmentMyActivity.class},
                {RemoteAVReceiversList.class, "AVReceivers", "mi", "Mitsubishi", FragmentMyActivity.class},
                {RemoteSoundBarList.class, "SoundBar", "ph", "Philips", LocalPowerActivity.class},
                {RemoteHomeTheaterList.class, "HomeTheater", "san", "Sanyo", FragmentMyActivity.class},
                {RemoteHDMISwitchList.class, "HDMISwitch", "po", "Portta", FragmentMyActivity.class},
                {RemoteStreamingMediaPlayersList.class, "StreamingMediaPlayers", "rc", "RCA", LocalPowerActivity.class},
                {RemoteBlurayHomeTheaterList.class, "BlurayHomeTheater", "pa", "Panasonic", FragmentMyActivity.class},
        };
        for (Object[] c : lists) {
            @SuppressWarnings("unchecked")
            Activity list = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
            String message = ((Class<?>) c[0]).getSimpleName();
            int all = brands(list).size();
            assertEquals(message, Collections.singletonList(c[3]), search(list, (String) c[2], 1));
            Intent opened = tap(list, 0);
            assertEquals(message, ((Class<?>) c[4]).getName(), opened.getComponent().getClassName());
            assertEquals(message, c[3], opened.getStringExtra("STRING_I_NEED"));
            assertEquals(message, c[1], opened.getStringExtra("STRING_I_NEED_FOR_DEVICES"));
            assertEquals(message, all, search(list, "", all).size());
            list.onBackPressed();
            // openedClass takes a FragmentActivity, hence the cast; every list class here must
            // extend one or this throws ClassCastException.
            assertEquals(message, MainActivity.class.getName(), openedClass((android.support.v4.app.FragmentActivity) list));
            // Back must both start MainActivity and finish the list.
            assertTrue(message, list.isFinishing());
        }
    }

    @Test
    public void everyRowThatOpensLocalSetupFindsABundledRemote() {
        // Runs the app's first start once before any list is built; the intent that start opens is
        // not used.
        TestApp.launch();
        Class<?>[] lists = {RemoteTvList.class, RemoteACList.class, RemoteProjectorsList.class, RemoteSetTopBoxList.class,
                RemoteDVDPlayersList.class, RemoteBluRayPlayersList.class, RemoteAVReceiversList.class, RemoteSoundBarList.class,
                RemoteHomeTheaterList.class, RemoteHDMISwitchList.class, RemoteStreamingMediaPlayersList.class,
                RemoteBlurayHomeTheaterList.class};
        int local = 0;
        for (Class<?> c : lists) {
            @SuppressWarnings("unchecked")
            Activity list = Robolectric.buildActivity((Class<? extends Activity>) c).setup().get();
            ListView view = list.findViewById(R.id.list_product);
            for (int i = 0; i < view.getAdapter().getCount(); i++) {
                // Unlike tap, this clicks with views made by the adapter, so every row is reached
                // even when it is not laid out on screen. The started intent is removed from the
                // queue for each row.
                view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
                Intent opened = shadowOf(list).getNextStartedActivity();
                // Only rows that open LocalPowerActivity are checked; rows that open other screens
                // are counted nowhere.
                if (opened.getComponent().getClassName().equals(LocalPowerActivity.class.getName())) {
                    local++;
                    String brand = opened.getStringExtra("STRING_I_NEED");
                    String device = opened.getStringExtra("STRING_I_NEED_FOR_DEVICES");
                    // SQLite's LIKE compares ASCII letters case-insensitively, so the brand and
                    // device extras need not match the stored case. A row named Power, PowerOn or
                    // PowerOff satisfies the check.
                    assertFalse(brand + " " + device, TestApp.rows(list, "select fragment from remote where brand like ? and device like ?"
                            + " and button_fragment in ('Power', 'PowerOn', 'PowerOff')", brand, device).isEmpty());
                }
            }
        }
        // Total number of rows across all twelve lists that open LocalPowerActivity; adding or
        // removing such a brand changes this count.
        assertEquals(88, local);
    }
}
