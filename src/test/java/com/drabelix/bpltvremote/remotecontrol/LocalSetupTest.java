/*
 * Robolectric tests for LocalPowerActivity, which shows one page per bundled remote for a brand
 * and device and sends that remote's Power code through the shadowed ConsumerIrManager.
 * ShadowConsumerIrManager records the carrier, the pattern, the number of transmissions and
 * whether an emitter exists. Working saves the remote into fragment_menu_name and opens
 * FragmentLoadTempleteActivity. Not working moves to the next page, and from the last page it
 * opens the online codes screen. The two open() overloads take a ready intent or a brand and
 * device, and the TestApp helpers read tabs, pages, query rows and stored codes.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Intent;
import android.view.View;

import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.ShadowConsumerIrManager;
import com.drabelix.bpltvremote.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.drabelix.bpltvremote.TestApp.openedClass;
import static com.drabelix.bpltvremote.TestApp.page;
import static com.drabelix.bpltvremote.TestApp.rows;
import static com.drabelix.bpltvremote.TestApp.storedCode;
import static com.drabelix.bpltvremote.TestApp.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalSetupTest {

    /**
     * Runs before every test so each one starts from the same installed data.
     */
    @Before
    public void freshInstall() throws Exception {
        TestApp.freshInstall();
    }

    private static LocalPowerActivity open(Intent intent) {
        return Robolectric.buildActivity(LocalPowerActivity.class, intent).setup().get();
    }

    private static LocalPowerActivity open(String brand, String device) {
        return open(TestApp.brandIntent(LocalPowerActivity.class, brand, device));
    }

    @Test
    public void firstStartTestsTheBundledRemotesAndStoresTheWorkingOne() {
        // The plain launch intent carries no brand, yet the screen shows the BPL TV remotes.
        LocalPowerActivity setup = open(TestApp.launch());
        assertEquals(Arrays.asList("BPL TV 1", "BPL TV 2"), tabs(setup));

        View page = page(setup, 0);
        page.findViewById(R.id.power).performClick();
        // The carrier passed to transmit is 38000.
        assertEquals(38000, ShadowConsumerIrManager.lastCarrier);
        // The transmitted pattern, printed the way Arrays.toString prints it, must equal the
        // stored Power code of the remote on the visible page.
        assertEquals(storedCode(setup, "BPL TV 1", "Power"), Arrays.toString(ShadowConsumerIrManager.lastPattern));
        // After a code is sent, the Working and Not working buttons are both visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.working).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.notworking).getVisibility());

        page.findViewById(R.id.working).performClick();
        // Working stores exactly one row, pairing the remote name with its device type; rows()
        // joins the selected columns with "|".
        assertEquals(Collections.singletonList("BPL TV 1|TV"), rows(setup, "select remote_fragment, device from fragment_menu_name"));
        assertEquals(FragmentLoadTempleteActivity.class.getName(), openedClass(setup));
    }

    @Test
    public void onlyPowerRowsMakeTabsAndTheBrandMatchesInAnyCase() {
        // The brand "samsung" in lower case still finds the Samsung AC remote, so the brand match
        // ignores case.
        assertEquals(Collections.singletonList("Samsung AC 1"), tabs(open("samsung", "AC")));
        // The tab name appears twice, so tabs are not merged by name.
        assertEquals(Arrays.asList("Sony TV 1", "Sony TV 1"), tabs(open("Sony", "TV")));
    }

    @Test
    public void aRecreatedScreenKeepsItsBrandAndDevice() {
        ActivityController<LocalPowerActivity> controller =
                Robolectric.buildActivity(LocalPowerActivity.class, TestApp.brandIntent(LocalPowerActivity.class, "BPL", "TV")).setup();
        // After recreate() the screen still reads its brand and device from the intent and
        // rebuilds the same tabs.
        controller.recreate();
        assertEquals(Arrays.asList("BPL TV 1", "BPL TV 2"), tabs(controller.get()));
    }

    @Test
    public void soundBarAndSetTopBoxTestWithTheVolumeUpView() {
        for (String[] remote : new String[][]{{"Philips", "SoundBar", "Philips SoundBar 1", "Volume Up"},
                {"Sony", "Set-top-box", "Sony Set-top-box 1", "Channel Up"}}) {
            LocalPowerActivity setup = open(remote[0], remote[1]);
            View page = page(setup, 0);
            android.widget.TextView button = page.findViewById(R.id.Volume_up);
            // For these devices the power button is hidden, and the Volume_up view takes its place
            // with a label that depends on the device.
            assertEquals(View.INVISIBLE, page.findViewById(R.id.power).getVisibility());
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(remote[3], button.getText().toString());
            button.performClick();
            // The relabelled button still sends the remote's Power code, not a volume or channel
            // code.
            assertEquals(storedCode(setup, remote[2], "Power"), Arrays.toString(ShadowConsumerIrManager.lastPattern));
            assertEquals(View.VISIBLE, page.findViewById(R.id.working).getVisibility());
        }
    }

    @Test
    public void workingOnAStoredRemoteKeepsOneRow() {
        LocalPowerActivity setup = open("BPL", "TV");
        View page = page(setup, 1);
        page.findViewById(R.id.working).performClick();
        // Drops the launch from the first Working click, so the final assertion checks only the
        // second click.
        openedClass(setup);
        page.findViewById(R.id.working).performClick();
        assertEquals(Collections.singletonList("BPL TV 2"), rows(setup, "select remote_fragment from fragment_menu_name"));
        // A second Working click adds no row and shows this toast, including its leading space,
        // yet still opens the remote screen.
        assertEquals(" Already Stored In Device", ShadowToast.getTextOfLatestToast());
        assertEquals(FragmentLoadTempleteActivity.class.getName(), openedClass(setup));
    }

    @Test
    public void notWorkingMovesOnAndTheLastPageOpensOnlineCodes() {
        LocalPowerActivity setup = open("BPL", "TV");
        page(setup, 0).findViewById(R.id.notworking).performClick();
        // Not working on any page but the last only moves the pager one page and starts nothing.
        assertEquals(1, setup.viewPager.getCurrentItem());
        assertEquals(null, openedClass(setup));

        page(setup, 1).findViewById(R.id.notworking).performClick();
        Intent online = org.robolectric.Shadows.shadowOf(setup).getNextStartedActivity();
        assertEquals(FragmentMyActivity.class.getName(), online.getComponent().getClassName());
        // The brand and device pass to FragmentMyActivity in these two extras.
        assertEquals("BPL", online.getStringExtra("STRING_I_NEED"));
        assertEquals("TV", online.getStringExtra("STRING_I_NEED_FOR_DEVICES"));
    }

    @Test
    public void noEmitterOrABadCodeOpensDontHaveIr() {
        ShadowConsumerIrManager.hasEmitter = false;
        LocalPowerActivity setup = open("BPL", "TV");
        page(setup, 0).findViewById(R.id.power).performClick();
        // Without an emitter the power button shows a toast, opens DontHaveIr and sends nothing.
        assertEquals("IR Not Supported", ShadowToast.getTextOfLatestToast());
        assertEquals(DontHaveIr.class.getName(), openedClass(setup));
        assertEquals(0, ShadowConsumerIrManager.transmissions);

        ShadowConsumerIrManager.hasEmitter = true;
        // Adds a Power row whose pattern has a non-numeric entry, so its code cannot be parsed.
        TestApp.execSql(setup, "insert into remote (fragment, button_fragment, device, brand, frequency, main_frame) values (?, ?, ?, ?, ?, ?)",
                "Broken TV 1", "Power", "TV", "Broken", "38000", "9000, x, 560");
        LocalPowerActivity broken = open("Broken", "TV");
        page(broken, 0).findViewById(R.id.power).performClick();
        // A pattern that cannot be parsed also leads to DontHaveIr instead of a transmission.
        assertEquals(DontHaveIr.class.getName(), openedClass(broken));
        assertEquals(0, ShadowConsumerIrManager.transmissions);
    }

    @Test
    public void leavingEmptiesPowerAndBackOpensHome() {
        ActivityController<LocalPowerActivity> controller =
                Robolectric.buildActivity(LocalPowerActivity.class, TestApp.launch()).setup();
        LocalPowerActivity setup = controller.get();
        // Puts a row into power so there is something to clear.
        TestApp.execSql(setup, "insert into power (fragment, frequency, main_frame) values (?, ?, ?)", "BPL TV 1", "38000", "1, 2");
        controller.pause().stop();
        // Stopping the activity must leave the power table empty.
        assertTrue(rows(setup, "select * from power").isEmpty());

        controller.start().resume();
        // Back finishes this screen and returns to the home screen.
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
        assertEquals(MainActivity.class.getName(), openedClass(setup));
    }
}
