/*
 * Robolectric tests for the home screen, MainActivity. They check that each of the fifteen grid
 * tiles starts its screen, that the grid keeps fifteen tiles after a stop and restart, and that an
 * empty remote table brings up a toast. They also cover what the options menu starts or shows, how
 * the tile adapter handles a recycled view, and that back must be pressed twice to leave. The
 * helpers home() and select() build the activity and drive its menu, and each returns or checks
 * the next intent recorded by the activity's shadow.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.drabelix.bpltvremote.TestApp.openedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit runs this before every test, so no test relies on data left behind by an earlier one.
     */
    @Before
    public void freshInstall() throws Exception {
        TestApp.freshInstall();
    }

    /**
     * setup() runs create, start and resume in order. Any activity the launch itself starts is
     * read off and dropped, so later getNextStartedActivity or openedClass calls see only intents
     * caused by the test's own clicks.
     */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    /**
     * The PopupMenu is built only to get an empty Menu that onCreateOptionsMenu can fill.
     * Selecting itemId then goes through the real handler, and the result is the intent it
     * started, or null when it started nothing.
     */
    private static Intent select(MainActivity main, int itemId) {
        Menu menu = new PopupMenu(main, main.findViewById(R.id.gridview)).getMenu();
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(itemId));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsScreen() {
        // The order here must match the grid positions, because tile i is clicked and screens[i]
        // is expected.
        Class<?>[] screens = {FragmentLoadTempleteActivity.class, RemoteTvList.class, RemoteACList.class,
                RemoteProjectorsList.class, RemoteSetTopBoxList.class, RemoteDVDPlayersList.class,
                RemoteBluRayPlayersList.class, RemoteAVReceiversList.class, RemoteSoundBarList.class,
                RemoteHomeTheaterList.class, RemoteBlurayHomeTheaterList.class, RemoteHDMISwitchList.class,
                RemoteStreamingMediaPlayersList.class, Privacy.class, Howtouse.class};
        for (int i = 0; i < screens.length; i++) {
            MainActivity main = home();
            ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, i, i);
            // Compared by fully qualified class name.
            assertEquals(screens[i].getName(), openedClass(main));
            // Only tile 0 leaves the home screen running. Every other tile also finishes
            // MainActivity.
            assertEquals(i != 0, main.isFinishing());
            // Advancing the main looper two seconds runs anything posted with a delay, and the
            // next assertion proves that no second launch follows the first.
            shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertEquals(null, openedClass(main));
        }
    }

    @Test
    public void comingBackKeepsOneSetOfTiles() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        // After a full pause, stop, restart and resume cycle the adapter must still hold 15 items
        // rather than 30, so coming back must not append the tiles again.
        assertEquals(15, ((GridView) controller.get().findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void emptyRemoteTableAsksForARemote() {
        MainActivity first = home();
        // With the freshly installed data the home screen shows no missing-remote toast.
        assertFalse("No Remote Found, Add Remote to continue".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the remote table and launching a second home screen is what triggers the toast.
        TestApp.execSql(first, "delete from remote");
        home();
        assertEquals("No Remote Found, Add Remote to continue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuSharesContactsAndExplains() {
        MainActivity main = home();
        // Share starts a chooser, and the real share intent sits inside it under EXTRA_INTENT.
        Intent share = select(main, R.id.share_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.play_store_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.play_store_url), share.getStringExtra(Intent.EXTRA_TEXT));

        // With no mail app installed, Contact starts nothing and only shows a toast.
        assertEquals(null, select(main, R.id.cotect_us));
        assertEquals("You do not have any Email Configured", ShadowToast.getTextOfLatestToast());
        TestApp.installMailApp();
        Intent chooser = select(main, R.id.cotect_us);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail intent's data is a URI whose scheme-specific part is the address from the email
        // string resource.
        assertEquals(main.getString(R.string.email), mail.getData().getSchemeSpecificPart());
        // Only the chooser was started, with no second intent behind it.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        select(main, R.id.Rate_us);
        Dialog howTo = ShadowDialog.getLatestDialog();
        // This path assumes the dialog's text is the first child of the first child of the content
        // frame, so changing the dialog layout breaks it.
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) howTo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().contains("Point your phone towards BPL Device."));

        select(main, R.id.Privacy);
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(policy.isShowing());
        assertTrue(shadowOf(policy).getMessage().toString().startsWith("We Bright Lantern Apps"));
    }

    @Test
    public void aRecycledTileShowsItsIcon() {
        MainActivity main = home();
        GridView grid = main.findViewById(R.id.gridview);
        // The first item is built without a drawable, and the second has one.
        NavItemAdapter adapter = new NavItemAdapter(main, new java.util.ArrayList<>(java.util.Arrays.asList(
                new NavItem("No icon", MainActivity.class), new NavItem("TV", R.drawable.ic_tv, RemoteTvList.class))), R.layout.grade);
        android.view.View tile = adapter.getView(0, null, grid);
        // A freshly inflated view for the icon-less item hides its image.
        assertEquals(android.view.View.GONE, tile.findViewById(R.id.image).getVisibility());
        // Reusing that same view for an item with an icon must set the image visible again, so the
        // adapter has to set visibility for both cases rather than only hiding it.
        assertEquals(android.view.View.VISIBLE, adapter.getView(1, tile, grid).findViewById(R.id.image).getVisibility());
    }

    @Test
    public void secondBackLeaves() {
        MainActivity main = home();
        main.onBackPressed();
        // The first back press only shows a toast and keeps the activity alive. The second press
        // finishes it.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
