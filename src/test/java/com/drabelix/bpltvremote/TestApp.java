/*
 * Static helpers for Robolectric tests: resetting shared statics, starting MainActivity, reading
 * pager pages and tabs, querying and writing the app's database, waiting on adapter filters and
 * registering a mail handler. Tests call freshInstall from @Before, then launch or brandIntent so
 * the app's first start has run before the screen under test is built.
 */
package com.drabelix.bpltvremote;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.drabelix.bpltvremote.database.DatabaseHelper;
import com.drabelix.bpltvremote.remotecontrol.DatabaseManager;
import com.drabelix.bpltvremote.remotecontrol.MainActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: each Robolectric test is a fresh install, but DatabaseManager's static instance
 * would outlive one test and keep the previous test's context.
 */
public final class TestApp {
    private TestApp() {
    }

    public static void freshInstall() throws Exception {
        // Reflection nulls the private static field. The name must match DatabaseManager's
        // declaration, or getDeclaredField throws NoSuchFieldException.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ShadowConsumerIrManager's statics persist across tests too. Each test therefore starts
        // with an emitter present, no recorded pattern and zero transmissions.
        ShadowConsumerIrManager.hasEmitter = true;
        ShadowConsumerIrManager.lastPattern = null;
        ShadowConsumerIrManager.transmissions = 0;
    }

    /** Starts the app as the launcher does and returns the screen that its first start opens. */
    public static Intent launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns the intent MainActivity started during setup, or null if it started none; the
        // intent is also removed from the shadow's queue.
        return shadowOf(main).getNextStartedActivity();
    }

    /** After the app's first start, the intent that a brand list sends for a brand and device. */
    public static Intent brandIntent(Class<?> screen, String brand, String device) {
        // The first start runs before the intent is built; the intent it opens is discarded, so
        // only the returned intent remains.
        launch();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("STRING_I_NEED", brand);
        intent.putExtra("STRING_I_NEED_FOR_DEVICES", device);
        return intent;
    }

    public static View page(FragmentActivity activity, int position) {
        // Idling first lets the pager finish pending fragment transactions before the lookup by
        // tag.
        shadowOf(activity.getMainLooper()).idle();
        // The tag follows FragmentPagerAdapter's naming, android:switcher:<pager id>:<position>. A
        // page that has not been created gives null, and getView then throws NullPointerException.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + position).getView();
    }

    public static List<String> tabs(FragmentActivity activity) {
        TabLayout tabLayout = activity.findViewById(R.id.pager_header);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // String.valueOf turns a tab without text into the string null instead of throwing.
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    public static String openedClass(FragmentActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Removes the next started intent from the queue; returns null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The rows of a table, one string per row with its columns joined by "|", in _id order. */
    public static List<String> rows(Context context, String sql, String... args) {
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when a read throws. The database itself is
        // closed only after the loop finishes normally.
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Example: a row with columns 1 and TV becomes 1|TV; a NULL cell appears as
                    // the text null.
                    row.append(i == 0 ? "" : "|").append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        db.close();
        return rows;
    }

    /** The code that IrSender would send for a stored button, as Arrays.toString prints it. */
    public static String storedCode(Context context, String remote, String button) {
        // get(0) throws IndexOutOfBoundsException when no row matches; when several rows match,
        // the first one the query returns is used.
        return "[" + rows(context, "select main_frame from remote where fragment = ? and button_fragment = ?", remote, button).get(0) + "]";
    }

    /** Waits for an adapter's filter, which runs on a thread of its own and publishes on the main thread. */
    public static void awaitCount(android.widget.Adapter adapter, int expected) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about 5 seconds, idling the main looper each time so
        // the filter's results are published. On timeout it returns without error and leaves the
        // caller's assertion to fail.
        for (int i = 0; i < 500 && adapter.getCount() != expected; i++) {
            Thread.sleep(10);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /** Installs an app that takes mailto: links, so that a mail intent resolves. */
    public static void installMailApp() {
        android.content.ComponentName mail = new android.content.ComponentName("com.example.mail", "com.example.mail.Compose");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is registered and then given a SENDTO filter with the mailto scheme and the
        // default category, so mailto intents resolve to it.
        pm.addActivityIfNotPresent(mail);
        pm.addIntentFilterForActivity(mail, filter);
    }

    public static void execSql(Context context, String sql, Object... args) {
        // Opens its own writable database and closes it after the one statement; args bind to the
        // ? placeholders in sql.
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        db.execSQL(sql, args);
        db.close();
    }
}
