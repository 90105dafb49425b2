/*
 * Robolectric tests for FragmentMyActivity, which shows online codes for a brand and device. It
 * builds one tab per remote and sends each remote's Power code, with the carrier-cycle counts
 * converted to microseconds. On Working it downloads and saves the remote's buttons, then passes
 * through Check and Check1 to the saved-remotes screen. Not working moves through the pages and
 * ends on SendDeviceModelName. The screen also reacts to having no network and no IR emitter. The
 * open() helpers build the activity and run the main looper so that work queued during setup
 * finishes before any assertion.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.ShadowConsumerIrManager;
import com.drabelix.bpltvremote.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static com.drabelix.bpltvremote.TestApp.openedClass;
import static com.drabelix.bpltvremote.TestApp.page;
import static com.drabelix.bpltvremote.TestApp.rows;
import static com.drabelix.bpltvremote.TestApp.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineCodesTest {

    /**
     * Runs before every test so each one starts from the same installed data.
     */
    @Before
    public void freshInstall() throws Exception {
        TestApp.freshInstall();
    }

    private static FragmentMyActivity open(Intent intent) {
        FragmentMyActivity online = Robolectric.buildActivity(FragmentMyActivity.class, intent).setup().get();
        // Runs everything queued on the main looper during setup, so the tabs, or the redirect or
        // error, already exist when the test looks.
        shadowOf(online.getMainLooper()).idle();
        return online;
    }

    private static FragmentMyActivity open(String brand, String device) {
        return open(TestApp.brandIntent(FragmentMyActivity.class, brand, device));
    }

    /**
     * Robolectric's ConnectivityManager shadow then reports no active network, which the screen
     * treats as offline.
     */
    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void lastLocalPageLeadsToOnlineCodesWhoseWorkingOneIsDownloadedAndSaved() {
        LocalPowerActivity local = Robolectric.buildActivity(LocalPowerActivity.class, TestApp.launch()).setup().get();
        // Not working on the last local page is the only way in here, so the intent comes from
        // LocalPowerActivity itself.
        page(local, 1).findViewById(R.id.notworking).performClick();
        FragmentMyActivity online = open(shadowOf(local).getNextStartedActivity());
        // The online screen offers the BPL TV remotes not bundled with the app.
        assertEquals(Arrays.asList("BPL TV 3", "BPL TV 4"), tabs(online));

        View page = page(online, 0);
        page.findViewById(R.id.power).performClick();
        assertEquals(38000, ShadowConsumerIrManager.lastCarrier);
        // 342 and 171 carrier cycles at 38000 Hz, 26 microseconds each (1000000 / 38000, truncated)
        assertEquals(342 * 26, ShadowConsumerIrManager.lastPattern[0]);
        assertEquals(171 * 26, ShadowConsumerIrManager.lastPattern[1]);
        // Once a code is sent, Working is shown on the page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.working).getVisibility());

        page.findViewById(R.id.working).performClick();
        // The Check launch is recorded at once, but the download finishes only after the looper is
        // idled.
        Intent check = shadowOf(online).getNextStartedActivity();
        shadowOf(online.getMainLooper()).idle();
        assertEquals(Collections.singletonList("BPL TV 3|TV"), rows(online, "select remote_fragment, device from fragment_menu_name"));
        // Working saves all twelve buttons of the chosen remote under its brand and device, and
        // adds one entry to fragment_menu_name.
        assertEquals(12, rows(online, "select * from remote where fragment = 'BPL TV 3' and brand = 'BPL' and device = 'TV'").size());
        String power = rows(online, "select main_frame from remote where fragment = 'BPL TV 3' and button_fragment = 'Power'").get(0);
        // The saved Power main_frame, wrapped in brackets, equals the pattern that was sent. So
        // the code is stored in the same microsecond form as the transmitted pattern.
        assertEquals(Arrays.toString(ShadowConsumerIrManager.lastPattern), "[" + power + "]");

        Check setting = Robolectric.buildActivity(Check.class, check).setup().get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Check shows a progress dialog while the remote is set up.
        assertEquals("Setting Up Your Remote...", shadowOf(dialog).getMessage().toString());
        // Four seconds of looper time lets Check move on to Check1.
        shadowOf(setting.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent check1 = shadowOf(setting).getNextStartedActivity();
        Check1 forward = Robolectric.buildActivity(Check1.class, check1).setup().get();
        // Check1 goes straight on to FragmentLoadTempleteActivity, which then shows the newly
        // saved remote.
        Intent saved = shadowOf(forward).getNextStartedActivity();
        FragmentLoadTempleteActivity remotes = Robolectric.buildActivity(FragmentLoadTempleteActivity.class, saved).setup().get();
        assertEquals(Collections.singletonList("BPL TV 3"), tabs(remotes));
        LinearLayout firstRow = (LinearLayout) ((LinearLayout) page(remotes, 0).findViewById(R.id.button_rows)).getChildAt(0);
        // The saved buttons are laid out in rows, and Power is the first button of the first row.
        assertEquals("Power", ((Button) firstRow.getChildAt(0)).getText().toString());
    }

    @Test
    public void aRecreatedScreenReadsTheSameNode() {
        org.robolectric.android.controller.ActivityController<FragmentMyActivity> controller =
                Robolectric.buildActivity(FragmentMyActivity.class, TestApp.brandIntent(FragmentMyActivity.class, "LG", "AC")).setup();
        controller.recreate();
        shadowOf(controller.get().getMainLooper()).idle();
        // Recreating the screen starts no other activity and rebuilds the same two LG AC tabs.
        assertEquals(null, openedClass(controller.get()));
        assertEquals(Arrays.asList("LG AC 1", "LG AC 2"), tabs(controller.get()));
    }

    @Test
    public void soundBarSetTopBoxAndHdmiSwitchTestWithTheVolumeUpView() {
        // Each case gives the brand, the device and the label expected on the Volume_up view. The
        // HDMI switch uses it too.
        String[][] cases = {{"Sony", "SoundBar", "Volume Up"}, {"Cisco", "Set-top-box", "Channel Up"}, {"Kinivo", "HDMISwitch", "HDMI"}};
        for (String[] c : cases) {
            View page = page(open(c[0], c[1]), 0);
            TextView button = page.findViewById(R.id.Volume_up);
            assertEquals(View.INVISIBLE, page.findViewById(R.id.power).getVisibility());
            assertEquals(c[2], button.getText().toString());
            int before = ShadowConsumerIrManager.transmissions;
            button.performClick();
            // One click sends exactly one transmission.
            assertEquals(before + 1, ShadowConsumerIrManager.transmissions);
        }
    }

    @Test
    public void workingOnAStoredRemoteReentersIt() {
        FragmentMyActivity online = open("LG", "AC");
        View page = page(online, 1);
        page.findViewById(R.id.working).performClick();
        // Lets the first Working download finish before clicking again.
        shadowOf(online.getMainLooper()).idle();
        // Drops the launch from the first click so only the second is checked.
        openedClass(online);
        page.findViewById(R.id.working).performClick();
        // A remote saved twice still leaves a single row, and the second click opens the
        // saved-remotes screen again.
        assertEquals(Collections.singletonList("LG AC 2"), rows(online, "select remote_fragment from fragment_menu_name"));
        assertEquals(FragmentLoadTempleteActivity.class.getName(), openedClass(online));
    }

    @Test
    public void notWorkingMovesOnAndTheLastPageAsksForTheModel() {
        FragmentMyActivity online = open("LG", "AC");
        page(online, 0).findViewById(R.id.notworking).performClick();
        // Not working before the last page only moves the pager and starts nothing.
        assertEquals(1, online.viewPager.getCurrentItem());
        assertEquals(null, openedClass(online));

        page(online, 1).findViewById(R.id.notworking).performClick();
        Intent ask = shadowOf(online).getNextStartedActivity();
        // Not working on the last online page asks for the model, carrying the same brand and
        // device extras.
        assertEquals(SendDeviceModelName.class.getName(), ask.getComponent().getClassName());
        assertEquals("LG", ask.getStringExtra("STRING_I_NEED"));
        assertEquals("AC", ask.getStringExtra("STRING_I_NEED_FOR_DEVICES"));
    }

    @Test
    public void aBrandWithNoCodesAsksForTheModel() {
        FragmentMyActivity online = open("Gree", "AC");
        // A brand with no online codes starts SendDeviceModelName immediately and builds no tabs.
        assertEquals(SendDeviceModelName.class.getName(), openedClass(online));
        assertTrue(tabs(online).isEmpty());
    }

    @Test
    public void offlineShowsTheNetworkErrorOnOpenAndOnWorking() {
        FragmentMyActivity online = open("LG", "AC");
        View page = page(online, 0);
        // Going offline after the page has loaded makes Working fail at its own network check.
        goOffline();
        page.findViewById(R.id.working).performClick();
        assertEquals("Network error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The failed Working click saves nothing.
        assertTrue(rows(online, "select * from fragment_menu_name").isEmpty());

        // Clears recorded dialogs so the next getLatestAlertDialog can only come from the offline
        // open.
        ShadowAlertDialog.reset();
        FragmentMyActivity offline = open("LG", "AC");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network error", shadowOf(dialog).getTitle().toString());
        assertEquals("Wifi Settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Data Settings", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Opening while offline shows the error dialog with its two settings buttons and builds no
        // tabs.
        assertTrue(tabs(offline).isEmpty());
    }

    @Test
    public void noEmitterOpensDontHaveIr() {
        // The shadow then reports no IR emitter on the device.
        ShadowConsumerIrManager.hasEmitter = false;
        FragmentMyActivity online = open("LG", "AC");
        page(online, 0).findViewById(R.id.power).performClick();
        assertEquals("IR Not Supported", ShadowToast.getTextOfLatestToast());
        assertEquals(DontHaveIr.class.getName(), openedClass(online));
        // Without an emitter the power button shows a toast, opens DontHaveIr and sends nothing.
        assertEquals(0, ShadowConsumerIrManager.transmissions);
    }
}
