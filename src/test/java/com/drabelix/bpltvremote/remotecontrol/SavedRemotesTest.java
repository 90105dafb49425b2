/*
 * Robolectric tests of the saved-remotes screen, FragmentLoadTempleteActivity, each run after
 * TestApp.freshInstall and TestApp.launch. Each test inserts saved remotes straight into the
 * fragment_menu_name table, opens the screen and drives its views, menu, back key and dialogs. IR
 * output is checked through the static fields of ShadowConsumerIrManager, which hold only the last
 * pattern, the last carrier and a count of transmissions, so every check compares against the
 * newest send. Timed work, such as repeated sends while a button is held and the rating prompt,
 * runs only when a test idles the main looper for a set time.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.ShadowConsumerIrManager;
import com.drabelix.bpltvremote.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static com.drabelix.bpltvremote.TestApp.execSql;
import static com.drabelix.bpltvremote.TestApp.openedClass;
import static com.drabelix.bpltvremote.TestApp.page;
import static com.drabelix.bpltvremote.TestApp.storedCode;
import static com.drabelix.bpltvremote.TestApp.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedRemotesTest {
    private Context app;

    @Before
    public void freshInstall() throws Exception {
        TestApp.freshInstall();
        TestApp.launch();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Rows go in in argument order, all with device "TV"; the tabs test depends on that order to
     * show that the newest row comes first.
     */
    private void save(String... remotes) {
        for (String remote : remotes) {
            execSql(app, "insert into fragment_menu_name (remote_fragment, device) values (?, ?)", remote, "TV");
        }
    }

    /**
     * Opens the screen with no intent through setup(), which runs create, start, resume and
     * visible; anything the screen posts with a delay stays pending until the looper is idled.
     */
    private static FragmentLoadTempleteActivity open() {
        return Robolectric.buildActivity(FragmentLoadTempleteActivity.class).setup().get();
    }

    /**
     * Row and column count from zero inside button_rows; a missing row gives null from getChildAt,
     * and the cast and call then throw NullPointerException.
     */
    private static Button button(View page, int row, int column) {
        LinearLayout rows = page.findViewById(R.id.button_rows);
        return (Button) ((LinearLayout) rows.getChildAt(row)).getChildAt(column);
    }

    /**
     * Down time and event time are both now, at point (0, 0), so a handler that looks only at the
     * action sees a press or release made as by a finger.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    /**
     * Gives text such as "[9, 1]", the same form storedCode is compared in, or "null" if nothing
     * has been sent yet.
     */
    private static String sent() {
        return Arrays.toString(ShadowConsumerIrManager.lastPattern);
    }

    /**
     * Searches only the direct children of the first view under the latest dialog's content frame,
     * so a nested button is not found and the test fails with the button's text.
     */
    private static Button dialogButton(String text) {
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button && ((Button) content.getChildAt(i)).getText().toString().equals(text)) {
                return (Button) content.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void savedRemoteTileShowsTheRemoteWhoseButtonsSendWhileHeld() {
        save("BPL TV 1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes off any activity MainActivity started during setup, so the next call returns the
        // one started by the grid click.
        shadowOf(main).getNextStartedActivity();
        GridView grid = main.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        assertFalse(main.isFinishing());
        Intent saved = shadowOf(main).getNextStartedActivity();
        FragmentLoadTempleteActivity remotes = Robolectric.buildActivity(FragmentLoadTempleteActivity.class, saved).setup().get();
        assertEquals(Arrays.asList("BPL TV 1"), tabs(remotes));

        View page = page(remotes, 0);
        // This remote is expected to have four rows, with Volume_Up at row 0, column 2.
        assertEquals(4, ((LinearLayout) page.findViewById(R.id.button_rows)).getChildCount());
        Button volumeUp = button(page, 0, 2);
        assertEquals("Volume_Up", volumeUp.getText().toString());
        touch(volumeUp, MotionEvent.ACTION_DOWN);
        assertEquals(storedCode(app, "BPL TV 1", "Volume_Up"), sent());
        assertEquals(38000, ShadowConsumerIrManager.lastCarrier);
        // Holding the button sends at once, and 500 ms of looper time should bring the count to
        // three, so sends repeat while it stays down; after ACTION_UP, another second must add
        // none.
        shadowOf(remotes.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, ShadowConsumerIrManager.transmissions);
        touch(volumeUp, MotionEvent.ACTION_UP);
        shadowOf(remotes.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, ShadowConsumerIrManager.transmissions);
    }

    @Test
    public void noSavedRemoteOpensHomeAndTabsAreNewestFirstFromTheSavedTab() {
        // With no rows in fragment_menu_name, opening the screen is expected to lead to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), openedClass(open()));

        save("BPL TV 1", "BPL TV 2");
        app.getSharedPreferences("Activity", 0).edit().putString("", "1").commit();
        FragmentLoadTempleteActivity remotes = open();
        assertEquals(Arrays.asList("BPL TV 2", "BPL TV 1"), tabs(remotes));
        // Remotes saved in the order 1, 2 come back as tabs 2, 1, and the stored "1" is expected
        // to select pager index 1, the older remote.
        assertEquals(1, remotes.viewPager.getCurrentItem());
    }

    @Test
    public void arrowsStepOverTheRowsAndSendTheSelection() {
        save("BPL TV 1");
        View page = page(open(), 0);
        // The arrows move a selection over the rows and send the button they land on: up gives
        // Channel_Up, right Channel_Down, down Mute, left Power, and a second left still leaves
        // Power as the last send.
        page.findViewById(R.id.up).performClick();
        assertEquals(storedCode(app, "BPL TV 1", "Channel_Up"), sent());
        page.findViewById(R.id.right).performClick();
        assertEquals(storedCode(app, "BPL TV 1", "Channel_Down"), sent());
        page.findViewById(R.id.down).performClick();
        assertEquals(storedCode(app, "BPL TV 1", "Mute"), sent());
        page.findViewById(R.id.left).performClick();
        assertEquals(storedCode(app, "BPL TV 1", "Power"), sent());
        page.findViewById(R.id.left).performClick();
        assertEquals(storedCode(app, "BPL TV 1", "Power"), sent());
    }

    @Test
    public void aFailedStepFallsBackToTheRemotesNamedButton() {
        save("Samsung AC 1");
        View page = page(open(), 0);
        // Up and two rights land on Swing for this AC remote; a third right is expected to send
        // FAN_HIGH, the named button that step falls back to.
        page.findViewById(R.id.up).performClick();
        page.findViewById(R.id.right).performClick();
        page.findViewById(R.id.right).performClick();
        assertEquals(storedCode(app, "Samsung AC 1", "Swing"), sent());
        page.findViewById(R.id.right).performClick();
        assertEquals(storedCode(app, "Samsung AC 1", "FAN_HIGH"), sent());

        // a remote whose buttons arrive after its page was made: the page has no rows
        save("Late TV 1");
        FragmentLoadTempleteActivity late = open();
        View empty = page(late, 0);
        // Each arrow's button gets a one-number pattern text, so the sent pattern shows which
        // button fired.
        String[][] arrows = {{"Navigate_Up", "9, 1"}, {"Navigate_Down", "9, 2"}, {"FAN_HIGH", "9, 3"}, {"FAN_LOW", "9, 4"}};
        for (String[] button : arrows) {
            execSql(app, "insert into remote (fragment, button_fragment, device, brand, frequency, main_frame) values (?, ?, ?, ?, ?, ?)",
                    "Late TV 1", button[0], "TV", "Late", "36000", button[1]);
        }
        // Views pair with arrows by index: up sends Navigate_Up, down Navigate_Down, right
        // FAN_HIGH and left FAN_LOW, each at the inserted carrier of 36000 Hz.
        int[] views = {R.id.up, R.id.down, R.id.right, R.id.left};
        for (int i = 0; i < views.length; i++) {
            empty.findViewById(views[i]).performClick();
            assertEquals("[" + arrows[i][1] + "]", sent());
            assertEquals(36000, ShadowConsumerIrManager.lastCarrier);
        }
    }

    @Test
    public void menuAddsARemoteAndTurnsVibrationOff() {
        save("BPL TV 1");
        FragmentLoadTempleteActivity remotes = open();
        // A PopupMenu only supplies a Menu to inflate into, because the test calls
        // onCreateOptionsMenu itself.
        Menu menu = new PopupMenu(remotes, remotes.findViewById(R.id.vpPager)).getMenu();
        remotes.onCreateOptionsMenu(menu);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        touch(button(page(remotes, 0), 0, 0), MotionEvent.ACTION_DOWN);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Idling lets work timed from the first press run before the setting is changed.
        shadowOf(remotes.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(remotes.onOptionsItemSelected(menu.findItem(R.id.Vibration)));
        assertFalse(menu.findItem(R.id.Vibration).isChecked());
        // The default of true passed to getBoolean makes this check fail if the key was never
        // written.
        assertFalse(app.getSharedPreferences("Vibration", 0).getBoolean("checkbox", true));
        touch(button(page(remotes, 0), 0, 1), MotionEvent.ACTION_DOWN);
        assertFalse(shadowOf(vibrator).isVibrating());

        remotes.onOptionsItemSelected(menu.findItem(R.id.Add_new_remote));
        assertEquals(MainActivity.class.getName(), openedClass(remotes));
    }

    @Test
    public void ratingPromptAfterTenSecondsAndOnBackUntilRated() {
        save("BPL TV 1");
        FragmentLoadTempleteActivity remotes = open();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The prompt must not show before ten seconds of looper time have passed.
        shadowOf(remotes.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // The low rating is expected to show the no-email toast and close the prompt.
        dialogButton("Worst, Need Imporvement").performClick();
        assertEquals("You do not have any Email Configured", ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isShowing());

        // Until the user rates, back shows the press-again toast and a new prompt instead of
        // leaving; Remind me later only closes that prompt.
        remotes.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != prompt && again.isShowing());
        dialogButton("Remind me later").performClick();
        assertFalse(again.isShowing());
        assertFalse(remotes.isFinishing());

        shadowOf(remotes.getMainLooper()).idleFor(Duration.ofSeconds(20));
        remotes.onBackPressed();
        Dialog third = ShadowDialog.getLatestDialog();
        // Rating opens ACTION_VIEW on play_store_url and closes the prompt; after that, back
        // finishes into MainActivity, and neither back nor a new AppRater.onLaunch shows another
        // dialog.
        dialogButton("Rate Us 5 Star!!").performClick();
        Intent store = shadowOf(remotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.play_store_url), store.getDataString());
        assertFalse(third.isShowing());

        remotes.onBackPressed();
        assertTrue(remotes.isFinishing());
        assertEquals(MainActivity.class.getName(), openedClass(remotes));
        assertTrue(ShadowDialog.getLatestDialog() == third);
        new AppRater(remotes).onLaunch(remotes);
        assertTrue(ShadowDialog.getLatestDialog() == third);
    }
}
