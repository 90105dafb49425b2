/*
 * Robolectric tests for the information screens. They cover the Privacy and How-to-use pages
 * reached from the home grid, the no-IR-blaster screen and the model-not-found screen, which both
 * mail device details, the device-name formatting the two mail screens share, and prefix filtering
 * in RemoteItemAdapter. fromTile() opens a screen exactly as the home grid would. email() types a
 * model and presses the email button. dialogText() reads the body of the latest dialog.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Runs before every test so each one starts from the same installed state.
     */
    @Before
    public void freshInstall() throws Exception {
        TestApp.freshInstall();
    }

    /**
     * Builds the home screen, drops the intent its launch may have started, and clicks the tile at
     * position. It then builds whatever activity class the resulting intent names, passing it that
     * same intent, so the screen sees the extras it would get in a real launch.
     */
    private static Activity fromTile(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, position, position);
        Intent opened = shadowOf(main).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
            return Robolectric.buildActivity(screen, opened).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test instead of being caught.
            throw new AssertionError(e);
        }
    }

    /**
     * Types model into the model field and clicks the email button. The screen may start at most
     * one intent, which is asserted. The result is the mail intent wrapped inside the chooser, or
     * null when nothing was started because no mail app is installed.
     */
    private static Intent email(Activity screen, String model) {
        ((EditText) screen.findViewById(R.id.modelNo)).setText(model);
        screen.findViewById(R.id.email).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        return chooser == null ? null : chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Assumes the dialog's text view is the first child of the first child of the content frame.
     */
    private static String dialogText() {
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void privacyAndHowToUseTilesShowTheirTextsAndGoBackHome() {
        // Positions 13 and 14 are the Privacy and How-to-use tiles in the home grid's order.
        Activity privacy = fromTile(13);
        String policy = ((TextView) privacy.findViewById(R.id.textmsg)).getText().toString();
        assertTrue(policy.startsWith("We Bright Lantern Apps"));
        assertTrue(policy.contains("CALIFORNIA PRIVACY RIGHTS"));
        Activity howToUse = fromTile(14);
        String howTo = ((TextView) howToUse.findViewById(R.id.how_to_use_text)).getText().toString();
        assertTrue(howTo.startsWith("How to Use:"));
        assertTrue(howTo.contains("If your Device is turned ON by BPL Remote, Select \u201cWorking\u201d and enjoy."));
        for (Activity screen : new Activity[]{privacy, howToUse}) {
            screen.onBackPressed();
            // openedClass takes a FragmentActivity, hence the cast. Back on either screen must
            // start MainActivity and finish the screen itself.
            assertEquals(MainActivity.class.getName(), TestApp.openedClass((android.support.v4.app.FragmentActivity) screen));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void noIrBlasterScreenMailsTheModelAndExplains() {
        // Robolectric's ShadowBuild sets Build.MANUFACTURER and Build.MODEL for the rest of this
        // test.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1 pro");
        Activity noIr = Robolectric.buildActivity(DontHaveIr.class).setup().get();
        // No mail app is installed yet, so no chooser is started and only a toast shows.
        assertEquals(null, email(noIr, ""));
        assertEquals("You do not have any Email Configured", ShadowToast.getTextOfLatestToast());
        TestApp.installMailApp();
        Intent mail = email(noIr, "");
        assertEquals(noIr.getString(R.string.donothaveiremail), mail.getData().getSchemeSpecificPart());
        assertEquals(noIr.getString(R.string.email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The model "X1 pro" does not start with the maker "acme", so the name is the capitalised
        // maker followed by the model unchanged. The empty model field leaves nothing after "Tv
        // Model : ".
        assertEquals("Device Name : Acme X1 pro\n\nTv Model : ", mail.getStringExtra(Intent.EXTRA_TEXT));

        noIr.findViewById(R.id.whatisirblaster).performClick();
        // Each button opens its own explanation dialog, told apart by the opening words of its
        // text.
        assertTrue(dialogText().startsWith("What is IR Blaster:"));
        noIr.findViewById(R.id.externalir).performClick();
        assertTrue(dialogText().startsWith("External IR Blaster:"));
    }

    @Test
    public void deviceNameDoesNotRepeatTheMaker() {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("acme x1 pro");
        // The model "acme x1 pro" already starts with the maker "acme", so the model alone is
        // used, with every word capitalised to give "Acme X1 Pro".
        assertEquals("Acme X1 Pro", DontHaveIr.getDeviceName());
        assertEquals("Acme X1 Pro", SendDeviceModelName.getDeviceName());
        ShadowBuild.setManufacturer("big acme");
        ShadowBuild.setModel("x1 pro");
        // "x1 pro" does not start with "big acme", so the result is the maker with each word
        // capitalised plus the model as typed: "Big Acme x1 pro". Both screens must format the
        // name the same way.
        assertEquals("Big Acme x1 pro", DontHaveIr.getDeviceName());
        assertEquals("Big Acme x1 pro", SendDeviceModelName.getDeviceName());
    }

    @Test
    public void modelNotFoundScreenMailsTheTypedModelOrToasts() {
        Activity ask = Robolectric.buildActivity(SendDeviceModelName.class).setup().get();
        // Without a mail app the typed model is not mailed and only the toast appears.
        assertEquals(null, email(ask, "LX-42"));
        assertEquals("You do not have any Email Configured", ShadowToast.getTextOfLatestToast());

        TestApp.installMailApp();
        Intent mail = email(ask, "LX-42");
        // This screen mails to the general email address resource, not the no-IR address used by
        // DontHaveIr.
        assertEquals(ask.getString(R.string.email), mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nTv Model : LX-42"));
    }

    @Test
    public void remoteItemAdapterShowsAndFiltersNamesByPrefix() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<RemoteItem> items = new ArrayList<>(Arrays.asList(
                new RemoteItem(activity, "Living Room", "", 1, ""),
                new RemoteItem(activity, "Big Living", "", 2, ""),
                new RemoteItem(activity, "living Lamp", "", 3, "")));
        RemoteItemAdapter adapter = new RemoteItemAdapter(activity, items, R.layout.remote_list_item);
        ListView list = new ListView(activity);
        // getView binds the name of the item at the given position into txt_pdt_name.
        assertEquals("Big Living", ((TextView) adapter.getView(1, null, list).findViewById(R.id.txt_pdt_name)).getText().toString());

        // "LIV" keeps "Living Room" and "living Lamp", so matching ignores case, but it drops "Big
        // Living", so the word must come at the start of the name. The kept items stay in their
        // original order.
        adapter.getFilter().filter("LIV");
        // Filtering publishes its result asynchronously, so the test waits for the expected count
        // before reading items.
        TestApp.awaitCount(adapter, 2);
        assertEquals("Living Room", adapter.getItemAt(0).getName());
        assertEquals("living Lamp", adapter.getItemAt(1).getName());
        // An empty constraint brings back all three items.
        adapter.getFilter().filter("");
        TestApp.awaitCount(adapter, 3);
        assertEquals(3, adapter.getCount());
    }
}
