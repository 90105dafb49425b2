/*
 * Main remote screen, built from the remotes saved in the local fragment_menu_name table. onCreate
 * counts those rows with countRemotes; with none it opens MainActivity, and otherwise setupPager
 * reads each row into four parallel lists for a TitledRemotePagerAdapter shown as tabs. The
 * selected tab index is stored as a string under the empty key of the "Activity" preferences.
 * getSavedPage restores that index, and clearSavedPage removes it when the user leaves for
 * MainActivity. AppRater is invoked by a timer after startup and on the first back press.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.database.DatabaseHelper;

import java.util.ArrayList;

public class FragmentLoadTempleteActivity extends AppCompatActivity {

    TitledRemotePagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    int selectedPage;
    Intent intent;
    public DatabaseHelper databaseHelper;
    SQLiteDatabase database;
    AppRater appRater;
    SharedPreferences.Editor prefsEditor;

    /**
     * Parallel lists: position i in each of the four lists describes the same tab, so they must
     * always be appended together.
     */
    ArrayList <String> fragmentNames = new ArrayList<>();
    ArrayList <String> frequencies = new ArrayList<>();
    ArrayList <String> irCodes = new ArrayList<>();
    ArrayList <String> deviceNames = new ArrayList<>();

    private void setupPager () {

        databaseHelper = new DatabaseHelper(this);
        database = databaseHelper.getWritableDatabase();

        String[] projection = {
                BaseColumns._ID,
                "remote_fragment",
                "device"
        };

        // The WHERE clause is just the column _ID, which SQLite treats as true for any nonzero
        // value, and AUTOINCREMENT ids start at 1, so every row is returned.
        String selection = "_ID";

        Cursor cursor = database.query(
                "fragment_menu_name",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                null,            // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        // The lists are filled only when the query returns rows; onCreate calls this method only
        // after countRemotes has found at least one.
        if (cursor.getCount() > 0 ) {
            // Reads the last returned row first and then walks back with moveToPrevious, so query
            // rows A, B, C become tabs C, B, A.
            cursor.moveToLast();
            fragmentNames.add(cursor.getString(cursor.getColumnIndex("remote_fragment")));
            // Every tab gets the same fixed frequency and the same fixed timing string; only the
            // fragment name and the device come from the row.
            frequencies.add("34000");
            irCodes.add("127 63 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 " +
                    "16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 " +
                    "48 16 16 16 16 16 16 16 16 16 16 16 48 16 2714");
            deviceNames.add(cursor.getString(cursor.getColumnIndex("device")));

            while(cursor.moveToPrevious()) {
                fragmentNames.add(cursor.getString(cursor.getColumnIndex("remote_fragment")));
                frequencies.add("34000");
                irCodes.add("127 63 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 " +
                        "16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 " +
                        "48 16 16 16 16 16 16 16 16 16 16 16 48 16 2714");
                deviceNames.add(cursor.getString(cursor.getColumnIndex("device")));
            }

            cursor.close();
        }

        viewPager = findViewById(R.id.vpPager);
        // Keeps up to 10 pages on each side of the current one in memory instead of recreating
        // them on each swipe.
        viewPager.setOffscreenPageLimit(10);
        tabLayout = findViewById(R.id.pager_header);

        selectedPage = viewPager.getCurrentItem();

        pagerAdapter = new TitledRemotePagerAdapter(getSupportFragmentManager(), fragmentNames,
                frequencies, irCodes,"test",deviceNames);

        viewPager.setCurrentItem(getSavedPage());

        Log.v("FraAct>>>>>>>>>>","Failed to read value."
                + viewPager.getCurrentItem());

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // Restores the stored tab after setAdapter and setupWithViewPager, when the pager has
        // pages to move to. This runs before onCreate resets the stored value to "0".
        viewPager.setCurrentItem(getSavedPage());

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the index as a string that getSavedPage parses back. prefsEditor is
                // assigned in onCreate right after setupPager returns, so it is set before the
                // user can select a tab.
                prefsEditor.putString("", "" + tab.getPosition());
                prefsEditor.apply();
                Log.v("tessssst",">>>>>>"+tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                prefsEditor.putString("", "" + tab.getPosition());
                prefsEditor.apply();

            }
        });
    }

    /**
     * putString with a null value removes the key, so the next getSavedPage call falls back to 0.
     */
    public void clearSavedPage () {
        SharedPreferences sharedPreferences = getSharedPreferences("Activity", 0);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putString("", null);
        prefsEditor.apply();
    }

    /**
     * Returns 0 when nothing is stored. A stored value that is not a whole number makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getSavedPage () {
        SharedPreferences sharedPreferences = getSharedPreferences("Activity", 0);
        String saveString = sharedPreferences.getString("", null);
        Log.v("MainActivity", "This is the Activity " + saveString);
        if (saveString != null) {
            return Integer.parseInt(saveString);
        }else{
            return 0;
        }
    }

    /**
     * Runs the same all-rows query as setupPager and returns only the row count, closing the
     * cursor and the database afterwards.
     */
    public int countRemotes () {
        databaseHelper = new DatabaseHelper(this);
        database = databaseHelper.getReadableDatabase();
        String[] projection = {
                BaseColumns._ID,
                "remote_fragment",
                "device"
        };

        String selection = "_ID";

        Cursor cursor = database.query(
                "fragment_menu_name",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                null,            // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        int remoteCount = cursor.getCount();

        cursor.close();
        database.close();

        return remoteCount;
    }

    /**
     * Set by the first back press and cleared by a delayed runnable; a second press while it is
     * set leaves the screen.
     */
    boolean exitPressed = false;

    @Override
    public void onBackPressed() {
        // On the second press the activity finishes through super.onBackPressed, the saved tab is
        // cleared and MainActivity is started.
        if (exitPressed) {
            super.onBackPressed();
            intent = new Intent(this, MainActivity.class);
            clearSavedPage();
            startActivity(intent);
        } else {
            exitPressed = true;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();
            appRater.onLaunch(this);

            // 2 * 10000 is 20000 ms, so the second press must come within 20 seconds of the first
            // to exit.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2 * 10000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.power_activity_fragment);

        appRater = new AppRater(this);

        // With no saved remotes there is nothing to page through, so the user goes to MainActivity
        // instead.
        if (countRemotes() > 0) {

            setupPager();

            // Runs after setupPager has restored the saved tab and then resets the stored index to
            // "0". It also assigns prefsEditor, which the tab listener created in setupPager
            // writes through.
            SharedPreferences sharedPreferences = getSharedPreferences("Activity", 0);
            prefsEditor = sharedPreferences.edit();
            prefsEditor.putString("", "0");
            prefsEditor.apply();

            // The interval of 20000 ms is longer than the 10000 ms total, so there are no ticks
            // and onFinish fires once after about 10 seconds.
            new CountDownTimer(10000, 2 * 10000) {

                public void onTick(long millisUntilFinished) {
                    // not in use
                }

                public void onFinish() {
                    if (!isFinishing()) {
                        appRater.onLaunch(FragmentLoadTempleteActivity.this);
                    }
                }
            }.start();

        } else {

            startActivity(new Intent(this,MainActivity.class));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chekable_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b ;

        int id = item.getItemId();

        // Opens MainActivity to add a new remote
        if (id == R.id.Add_new_remote) {
            // After clearing the saved tab and starting MainActivity this case does not return, so
            // it still falls through to the superclass result.
            Intent intent = new Intent(this, MainActivity.class);
            clearSavedPage();
            startActivity(intent);
        }

        // Flips the checkable Vibration item and stores the new state as the boolean "checkbox" in
        // the "Vibration" preferences.
        if (id == R.id.Vibration) {
            item.setChecked(!item.isChecked());
            SharedPreferences sharedPreferences = getSharedPreferences("Vibration", 0);
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            prefsEditor.putBoolean("checkbox", item.isChecked());
            prefsEditor.apply();
            Log.v("checkkkkkkkkkkkkkk",">>>>>>>>>>>>>"+prefsEditor);
            return  true;
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
