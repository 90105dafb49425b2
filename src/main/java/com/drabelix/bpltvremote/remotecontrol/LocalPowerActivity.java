/*
 * Shows the power buttons for one brand and device as swipeable pages with tabs. onCreate takes
 * the brand and device from the launching intent or from saved state, then setupPager reads the
 * remote table, keeps rows whose button_fragment is Power, PowerOn or PowerOff, and hands three
 * index-aligned lists to RemotePagerAdapter. onStop empties the power table each time the screen
 * stops. Pressing back returns to MainActivity after removing the stored remote name.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.database.DatabaseHelper;

import java.util.ArrayList;

public class LocalPowerActivity extends AppCompatActivity {
    public DatabaseHelper dbHelper;
    SQLiteDatabase db;
    Cursor cursor;
    String brand;
    String device;
    ViewPager viewPager;
    TabLayout tabLayout;
    int currentPage;
    RemotePagerAdapter pagerAdapter;
    /**
     * fragmentNames, frequencies and mainFrames are parallel lists: entry i of each comes from the
     * same database row, so a row must be added to all three together or the pages lose their
     * match.
     */
    ArrayList<String> fragmentNames = new ArrayList<>();
    ArrayList<String> frequencies = new ArrayList<>();
    ArrayList<String> mainFrames = new ArrayList<>();
    boolean exitRequested = false;
    private void setupPager() {
        dbHelper = new DatabaseHelper(this);
        db = dbHelper.getWritableDatabase();
        String columns[] = {"_id", "fragment", "button_fragment", "device", "brand", "frequency", "main_frame"};
        String selectionArgs[] = new String[]{brand, device};
        // LIKE with ? arguments makes SQLite match brand and device without regard to ASCII case,
        // and a % or _ inside either value acts as a wildcard.
        cursor = db.query("remote", columns, "brand Like ?  AND device Like ?", selectionArgs, null, null, null);
        if (cursor.getCount() > 0) {
            // only the power buttons of the remote are kept
            cursor.moveToFirst();
            // For rows whose button_fragment values are Power, Volume and PowerOff, the first and
            // third rows are kept, which leaves two entries in each list.
            if (cursor.getString(cursor.getColumnIndex("button_fragment")).equals("Power") ||
                    cursor.getString(cursor.getColumnIndex("button_fragment")).equals("PowerOn") ||
                    cursor.getString(cursor.getColumnIndex("button_fragment")).equals("PowerOff")) {
                fragmentNames.add(cursor.getString(cursor.getColumnIndex("fragment")));
                frequencies.add(cursor.getString(cursor.getColumnIndex("frequency")));
                mainFrames.add(cursor.getString(cursor.getColumnIndex("main_frame")));
            }
            // moveToNext starts after the first row, which the block above has already checked, so
            // each row is examined once.
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndex("button_fragment")).equals("Power") ||
                        cursor.getString(cursor.getColumnIndex("button_fragment")).equals("PowerOn") ||
                        cursor.getString(cursor.getColumnIndex("button_fragment")).equals("PowerOff")) {
                    fragmentNames.add(cursor.getString(cursor.getColumnIndex("fragment")));
                    frequencies.add(cursor.getString(cursor.getColumnIndex("frequency")));
                    mainFrames.add(cursor.getString(cursor.getColumnIndex("main_frame")));
                }
            }
        }
        // The needed values are already in the lists, so the cursor and database can be closed
        // before the pager is built.
        cursor.close();
        db.close();
        viewPager = (ViewPager) findViewById(R.id.vpPager);
        tabLayout = (TabLayout) findViewById(R.id.pager_header);
        currentPage = viewPager.getCurrentItem();
        pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(), fragmentNames, frequencies, mainFrames, brand, device);
        // Keeps up to ten pages on each side of the current page alive, so they are not recreated
        // when the user swipes away and back.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(pagerAdapter);
        // This call comes after setAdapter, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * pageIndex is an offset from the current page, not an absolute index. From page 1,
     * selectPage(1, true) moves to page 2 and selectPage(-1, true) moves to page 0.
     */
    public void selectPage(int pageIndex, boolean smoothScroll) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + pageIndex, smoothScroll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_activity_fragment);
        // A null bundle means a fresh launch, so the values come from the intent extras. On
        // recreation they come from what onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                brand = null;
            } else {
                brand = extras.getString("STRING_I_NEED");
                device = extras.getString("STRING_I_NEED_FOR_DEVICES");

            }
        } else {
            brand = (String) savedInstanceState.getSerializable("STRING_I_NEED");
            device = (String) savedInstanceState.getSerializable("STRING_I_NEED_FOR_DEVICES");
        }
        // This runs after brand and device are set, because the query uses them as its arguments.
        setupPager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate and the extras that callers put on the
        // intent.
        outState.putSerializable("STRING_I_NEED", brand);
        outState.putSerializable("STRING_I_NEED_FOR_DEVICES", device);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every row of the power table is deleted each time the activity stops, which includes
        // when another screen covers it.
        dbHelper = new DatabaseHelper(this);
        db = dbHelper.getWritableDatabase();
        db.execSQL("delete from power");
        db.close();
    }

    public void clearActivityPrefs() {
        SharedPreferences settings = getSharedPreferences("Activity", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Putting null removes this key from the Activity preferences, and this is the entry
        // MainActivity.checkRemotes reads.
        editor.putString("", null);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and MainActivity is then started in its
        // place with the stored remote name cleared.
        super.onBackPressed();
        Intent BackPressIntent = new Intent(this, MainActivity.class);
        clearActivityPrefs();
        startActivity(BackPressIntent);
        // This block runs only when exitRequested is already true on entry.
        if (exitRequested) {
            super.onBackPressed();
            exitRequested = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // After 2000 ms the runnable opens the home screen, finishes this activity and ends
            // the process with System.exit(0).
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitRequested = false;
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    System.exit(0);
                }
            }, 2000);
        }
    }
}
