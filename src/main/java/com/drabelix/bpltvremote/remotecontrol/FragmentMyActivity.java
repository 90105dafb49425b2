/*
 * Loads power codes for one device and brand from Firebase Realtime Database once, after onCreate
 * takes both values from the launch extras or the saved state. loadData shows a network error
 * dialog when offline. Otherwise it maps each child of the node into three parallel lists and
 * builds a RemotePagerAdapter2 with them. An empty result also starts SendDeviceModelName. Each
 * onStop empties the local power table, and the back button clears the saved tab index and opens
 * MainActivity.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseReference;
import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.database.DatabaseHelper;

import java.util.ArrayList;

/**
 * Loads one device's codes from the Firebase node device/brand/Power and shows each child of
 * that node as a tab.
 */
public class FragmentMyActivity extends AppCompatActivity {

    RemotePagerAdapter2 pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    int selectedPage;
    String device, brand;
    DatabaseReference firebaseReference ;
    public DatabaseHelper databaseHelper;
    SQLiteDatabase database;

    /**
     * Parallel lists filled in child order by onDataChange; position i in each describes the same
     * tab.
     */
    ArrayList <String> fragmentNames = new ArrayList<>();
    ArrayList <String> frequencies = new ArrayList<>();
    ArrayList <String> mainFrames = new ArrayList<>();

    private void loadData(){

        // When offline nothing is requested, so only the dialog appears and the pager gets no
        // adapter.
        if (!isNetworkAvailable()) {

            showNetworkError();

        } else {

            // For example, device "D" and brand "B" read from <database url>/D/B/Power. A null
            // device or brand is joined into the path as the text "null".
            String url = getString(R.string.firebase_database_url) + "/" + device + "/" + brand + "/Power";
            firebaseReference = FirebaseDatabase.getInstance().getReferenceFromUrl(url);

            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading Data...");
            dialog.show();

            // Reads the node a single time instead of subscribing, so later changes in the
            // database do not update the tabs.
            firebaseReference.addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        // Each child is mapped onto FireBaseDataBaseInformation by field name, and
                        // keys without a matching field are ignored.
                        FireBaseDataBaseInformation databaseInfo = postSnapshot.getValue(FireBaseDataBaseInformation.class);

                        // Android runs with assertions off by default, so this line does not stop
                        // a null value from reaching the getters.
                        assert databaseInfo != null;
                        fragmentNames.add(databaseInfo.getFragment());
                        frequencies.add(databaseInfo.getFrequency());
                        mainFrames.add(databaseInfo.getMain_frame());
                    }

                    // The three lists always grow together, so this holds only when the node had
                    // no children. The pager below is still built, just with no pages.
                    if (fragmentNames.size() == 0 && frequencies.size() == 0 && mainFrames.size() == 0) {
                        Intent intent = new Intent(FragmentMyActivity.this,SendDeviceModelName.class);
                        startActivity(intent);
                        Log.v("not found>>>>>>>>>","Data not found");
                    }

                    dialog.hide();
                    dialog.dismiss();

                    viewPager = findViewById(R.id.vpPager);
                    tabLayout = findViewById(R.id.pager_header);

                    selectedPage = viewPager.getCurrentItem();

                    // brand and device are passed after the lists, in that order.
                    pagerAdapter = new RemotePagerAdapter2(getSupportFragmentManager(), fragmentNames, frequencies,
                            mainFrames,brand,device);

                    viewPager.setAdapter(pagerAdapter);

                    tabLayout.setupWithViewPager(viewPager);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a cancelled read the progress dialog closes and the error is only logged,
                    // so no tabs are shown.
                    dialog.dismiss();
                    Log.v("TAG>>>>>>>>>>","Failed to read value." , databaseError.toException());
                }
            });
        }
    }

    /**
     * Treats the phone as online only if an active network exists and reports itself connected; it
     * does not check that Firebase can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        assert cm != null;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Moves by an offset from the current page, so offset -1 from page 2 goes to page 1, and
     * ViewPager clamps a result outside its pages. viewPager is assigned only inside onDataChange,
     * so calls must come after the data has loaded.
     */
    public void selectPage(int offset, boolean smoothScroll) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + offset, smoothScroll);
    }

    /**
     * Removes the same empty-key entry in the "Activity" preferences that
     * FragmentLoadTempleteActivity uses for its saved tab, because putString with null removes the
     * key.
     */
    public void clearSavedPage () {
        SharedPreferences sharedPreferences = getSharedPreferences("Activity", 0);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putString("", null);
        prefsEditor.apply();
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch. Both buttons open system
     * settings, and neither calls loadData again.
     */
    public void showNetworkError() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Network error");
        builderSingle.setCancelable(false);
        builderSingle
                .setMessage("There seems to be a connection problem. Please check your network connection and try again");
        builderSingle.setPositiveButton("Wifi Settings",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
        builderSingle.setNegativeButton("Data Settings",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // Targets the phone-settings activity by fixed package and class name
                        // rather than by a public settings action.
                        intent.setClassName("com.android.phone", "com.android.phone.NetworkSetting");
                        startActivity(intent);
                    }
                });
        builderSingle.show();
    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then the saved tab index is cleared before
        // MainActivity starts.
        super.onBackPressed();
        Intent intent = new Intent(this,MainActivity.class);
        clearSavedPage();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.power_activity_fragment);


        // On a fresh start, brand and device come from the launch extras; without extras both stay
        // null. After the activity is recreated they are read from the saved state.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                brand = null;
            } else {
                brand =  extras.getString("STRING_I_NEED");
                device = extras.getString("STRING_I_NEED_FOR_DEVICES");
            }
        } else {
            // Read with getSerializable to match how onSaveInstanceState stores the two strings.
            brand = (String) savedInstanceState.getSerializable("STRING_I_NEED");
            device = (String) savedInstanceState.getSerializable("STRING_I_NEED_FOR_DEVICES");
        }

        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity loads the same Firebase node again.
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

        // Runs on every stop, including when another activity covers this one, and empties the
        // whole local power table each time before closing the database.
        databaseHelper = new DatabaseHelper(this);
        database = databaseHelper.getWritableDatabase();
        database.execSQL("delete from power");
        database.close();
    }

}
