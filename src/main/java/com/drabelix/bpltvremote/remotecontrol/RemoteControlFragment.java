/*
 * Builds one page of a remote-setup pager that turns a stored IR pattern into microsecond timings,
 * hands them to IrCommandListener when the test button is tapped, and records whether the code
 * worked. newInstance packs the page arguments, onCreate unpacks them into fields, and
 * onCreateView parses the frequency and pattern before wiring the test button for the device type
 * and the working and not-working buttons. The working path saves the page title to the
 * fragment_menu_name table and, when the remote table lacks it, copies that title's buttons from
 * Firebase into the remote table. The not-working path moves the pager and, on the last page,
 * hands off the model and device. The dbHelper, database and cursor fields are shared: each
 * database helper reassigns them, so a later close may act on a handle that another helper opened.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.ConsumerIrManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Must be built through newInstance, because onCreate reads every field from the arguments bundle.
 */
public class RemoteControlFragment extends Fragment {
    /**
     * Zero-based page index from "someInt"; compared with totalSize - 1 to detect the last page.
     */
    private int position;
    private int frequencyValue;
    private String pattern;
    private String frequencyText;
    private String[] patternParts;
    /**
     * Page title from "someTitle"; it is the row key in fragment_menu_name and remote and the last
     * segment of the Firebase path.
     */
    private String remoteFragment;
    /**
     * Written to the brand column and sent to SendDeviceModelName as an extra.
     */
    String model;
    /**
     * Pulse durations in microseconds, built by computeTimings from patternParts and
     * frequencyValue; every test-button click passes this same array on.
     */
    private int[] timings;
    public DatabaseHelper dbHelper;
    /**
     * database and cursor are reassigned by every database helper, and each helper closes them
     * before it returns; the working handler closes them once more before starting the next
     * activity.
     */
    SQLiteDatabase database;
    Cursor cursor;
    String device;
    /**
     * Page count from "someTotalSize".
     */
    int totalSize;
    /**
     * Holds the last converted frame text written to the remote table.
     */
    String mainFrame;
    DatabaseReference firebaseRef;

    /**
     * Argument keys must match those read in onCreate; the title goes under "someTitle" and
     * becomes remoteFragment.
     */
    public static RemoteControlFragment newInstance(
            int i, String title, String frequencyText, String pattern, String model,String device,int total
    ){
        RemoteControlFragment fragment =new RemoteControlFragment();
        Bundle args=new Bundle();
        args.putInt("someInt",i);
        args.putString("someTitle",title);
        args.putString("someFreq",frequencyText);
        args.putString("somePat",pattern);
        args.putString("someModel",model);
        args.putString("someDevice",device);
        args.putInt("someTotalSize",total);
        fragment.setArguments(args);
        return fragment;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =inflater.inflate(R.layout.fragment_power,container,false);

         // Captured once for the listeners below; the not-working handler casts it to
         // FragmentMyActivity and the default branch shows its toast with it.
         Activity activity=getActivity();
        Log.v("Current Page &  TN",position+">>>>"+totalSize);

        // frequencyText must be decimal integer text. Null or non-numeric text throws here, before
        // any view is returned.
        frequencyValue = Integer.parseInt(frequencyText);

        // pattern must be integers separated by single spaces; two adjacent spaces give an empty
        // token, and parseInt throws on it in computeTimings.
        patternParts = pattern.split(" ");
        // Must run after the parse and split above, since it reads frequencyValue and
        // patternParts.
        computeTimings();


        // A switch on a null device throws NullPointerException. The three named types hide the
        // power view and reuse the Volume_up view as the test button; every other type keeps the
        // power view.
        switch (device) {
            case "SoundBar":
                rootView.findViewById(R.id.power).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.Volume_up).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.Volume_up).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new IrCommandListener is made on each click with the timings computed
                        // at view creation; an exception from sending is not caught in this
                        // branch.
                        new IrCommandListener(frequencyValue, timings, rootView, getActivity()).sendIrPattern();

                    }
                });
                break;
            case "Set-top-box":
                rootView.findViewById(R.id.power).setVisibility(View.INVISIBLE);
                TextView setTopBox = rootView.findViewById(R.id.Volume_up);
                setTopBox.setVisibility(View.VISIBLE);
                // Same view as the sound-bar button, relabelled for this device type.
                setTopBox.setText("Channel Up");
                setTopBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new IrCommandListener(frequencyValue, timings, rootView, getActivity()).sendIrPattern();

                    }
                });
                break;
            case "HDMISwitch":
                rootView.findViewById(R.id.power).setVisibility(View.INVISIBLE);
                TextView hdmiSwitch = rootView.findViewById(R.id.Volume_up);
                hdmiSwitch.setVisibility(View.VISIBLE);
                hdmiSwitch.setText("HDMI");
                hdmiSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new IrCommandListener(frequencyValue, timings, rootView, getActivity()).sendIrPattern();

                    }
                });
                break;
            default:
                // Only this branch catches a failure from sending, showing a toast and then
                // opening DontHaveIr.
                rootView.findViewById(R.id.power).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            new IrCommandListener(frequencyValue, timings, rootView, getActivity()).sendIrPattern();
                        }catch (Exception e){
                            Toast.makeText(activity,"IR Not Supported",Toast.LENGTH_SHORT).show();
                            Intent powerIntent=new Intent(getActivity(), DontHaveIr.class);
                            startActivity(powerIntent);
                        }

                    }
                });
                break;
        }

        rootView.findViewById(R.id.working).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order of tests: when the title is not in fragment_menu_name, the network is up
                // and the remote table lacks it, the data is fetched from Firebase; otherwise
                // being offline shows the error dialog; anything else rewrites the menu row.
                // isFragmentInRemote is queried only when the first two tests pass.
                boolean hasFragment = isFragmentStored();
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Activity", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (!hasFragment && isNetworkConnected() && !isFragmentInRemote()) {
                    // Returns right after registering the Firebase listener, so the Check activity
                    // below usually starts before the remote rows are written.
                    syncRemoteFromFirebase();
                    // Empties the power table; it also closes the cursor field, which at this
                    // point still holds the cursor opened in syncRemoteFromFirebase.
                    clearPower();
                    // Stores "0" in the "Activity" preferences before leaving this page.
                    editor.putString("", "0");
                    editor.apply();
                    Intent intent = new Intent(getActivity(), Check.class);
                    // Closes the handles that clearPower left in the fields.
                    database.close();
                    cursor.close();
                    startActivity(intent);
                }else if (!isNetworkConnected()) {
                    showNetworkError();
                } else {
                    editor.putString("", "0");
                    editor.apply();
                    // The dialog is shown and dismissed within this handler, around the
                    // synchronous resetFragmentMenu call.
                    ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Setting Up Your Remote...");
                    progressDialog.show();
                    resetFragmentMenu();
                    progressDialog.hide();
                    progressDialog.dismiss();
                    Intent intent = new Intent(getActivity(), FragmentLoadTempleteActivity.class);
                    database.close();
                    cursor.close();
                    startActivity(intent);
                }
            }
        });

        rootView.findViewById(R.id.notworking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConsumerIrManager consumerIrManager =
                        (ConsumerIrManager)getActivity().getSystemService(
                                Context.CONSUMER_IR_SERVICE);
                // When the IR service is null the tap does nothing; a device without an emitter is
                // sent to DontHaveIr instead.
                if (consumerIrManager != null) {
                    if (consumerIrManager.hasIrEmitter()) {
                        // The cast throws ClassCastException unless the host activity is a
                        // FragmentMyActivity.
                        FragmentMyActivity myActivity=(FragmentMyActivity)activity;
                        myActivity.selectPage(1,true);
                        Log.v("Current Page &  TN",position+">>>>"+totalSize);
                        // For example, with totalSize 4, only the page at position 3 also opens
                        // SendDeviceModelName with the model and device extras.
                        if (position == totalSize -1) {
                            Intent intent = new Intent(getActivity(), SendDeviceModelName.class);
                            intent.putExtra("STRING_I_NEED", model);
                            intent.putExtra("STRING_I_NEED_FOR_DEVICES",device);
                            startActivity(intent);
                        }


                    } else {
                        showNoIrDialog();
                    }
                }
            }
        });
        return rootView;

    }
    private boolean isNetworkConnected() {
        // Connected means an active network exists and reports isConnected; with no active network
        // the method returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connectivityManager != null;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    private void syncRemoteFromFirebase() {
        // The menu row for this title is inserted at once, before any Firebase data arrives, and
        // remains even if the read later fails.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Setting Up Your Remote...");
        progressDialog.show();
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        String[] columns = new String[]{
                "_id",
                "remote_fragment",
                "device"
        };

        String selection = "_ID";
        cursor = database.query("fragment_menu_name",
                columns,
                selection,
                null,
                null,
                null,
                null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("remote_fragment",remoteFragment);
        contentValues.put("device",device);
        database.insert("fragment_menu_name",null, contentValues);

        // The path is the firebase_database_url string followed by device, model and page title as
        // segments; each child under it becomes one row in the remote table.
        String dbRef = getString(R.string.firebase_database_url)+"/"+device+"/" + model + "/" + remoteFragment;
        firebaseRef = FirebaseDatabase.getInstance().getReferenceFromUrl(dbRef);
        // A single-value listener reads once; its callback runs later, after this method has
        // already closed its handles.
        firebaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The outer method closes database right after registering, so the handle is
                // opened again here.
                database = dbHelper.getWritableDatabase();
                String[] columns = new String[]{
                        "_id",
                        "button_fragment",
                        "device",
                        "brand",
                        "fragment",
                        "main_frame",
                        "frequency"
                };

                String selection = "_id";
                cursor = database.query("remote",
                        columns,
                        selection,
                        null,
                        null,
                        null,
                        null);
                // One ContentValues object is reused; every key is set on each pass, so no value
                // carries over between rows.
                ContentValues contentValues = new ContentValues();
                for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                    FireBaseDataBaseInformation information = postSnapshot.getValue(FireBaseDataBaseInformation.class);
                    assert information != null;
                    // The carrier period in whole microseconds. For example, 38000 gives
                    // 1000000 / 38000 = 26, with the .3 dropped. A count of 100 then becomes 2600.
                    // A frequency of 0 throws, and one above 1000000 gives 0, which zeroes every
                    // timing.
                    int carrierPeriod = 1000000 / Integer.parseInt(information.getFrequency());
                    // main_frame from Firebase is space-separated cycle counts; a non-numeric
                    // token throws NumberFormatException and ends the loop, leaving the earlier
                    // rows inserted.
                    List<String> list = new ArrayList<>(Arrays.asList(information.getMain_frame().split(" ")));
                    int[] timings = new int[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        int cycles = Integer.parseInt(list.get(i));
                        timings[i] = cycles * carrierPeriod;
                    }
                    // For example, [2600, 1300] becomes the text 2600, 1300 once the brackets are
                    // removed, so main_frame stores comma-and-space separated microseconds while
                    // frequency keeps the raw text.
                    mainFrame = Arrays.toString(timings);
                     mainFrame = mainFrame.replace("[", "");
                    mainFrame = mainFrame.replace("]", "");
                    mainFrame = mainFrame.replaceAll("[|?*<\">+\\[\\]/']", "");
                    Log.v(">>>>>>>>>>>", ">>>>>>>>" + remoteFragment);
                    // Each row is keyed by the page title in fragment and by the child's own
                    // fragment value in button_fragment.
                    contentValues.put("fragment",remoteFragment );
                    contentValues.put("button_fragment",information.getFragment());
                    contentValues.put("device", device);
                    contentValues.put("brand", model);
                    contentValues.put("main_frame", mainFrame);
                    contentValues.put("frequency", information.getFrequency());
                    database.insert("remote", null, contentValues);
                }
                cursor.close();
                database.close();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read is only logged; nothing is written to the remote table.
                Log.v("TAG>>>>>>>>>>", "Failed to read value.", databaseError.toException());
            }
        });
        // Runs immediately after registering the listener, not after the data arrives.
        progressDialog.hide();
        progressDialog.dismiss();
        cursor.close();
        database.close();
    }

    private void clearPower() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("", "0");
        editor.apply();
        // Removes every row of the power table, with no filter.
        database.execSQL("delete from power");
        // Closes whatever cursor the field holds; this method opens none itself.
        cursor.close();
        database.close();
    }
    /**
     * Removes the rows whose remote_fragment equals remoteFragment, then inserts a single new row.
     */
    private void resetFragmentMenu() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        // After this delete and the insert below, the table holds one row for this title, so
        // calling the method again adds no duplicates.
        database.delete("fragment_menu_name", "remote_fragment = ?", new String[]{remoteFragment});
        String[] columns = new String[]{
                "_id",
                "remote_fragment",
                "device"
        };

        String selection = "_ID";
        cursor = database.query("fragment_menu_name",
                columns,
                selection,
                null,
                null,
                null,
                null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("remote_fragment",remoteFragment);
        contentValues.put("device", device);
        database.insert("fragment_menu_name", null, contentValues);

        database.close();
        cursor.close();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was not made through newInstance, and these
        // reads then throw. This runs before onCreateView, which needs every field set here.
        position=getArguments().getInt("someInt");
        remoteFragment=getArguments().getString("someTitle");
        frequencyText=getArguments().getString("someFreq");
        pattern=getArguments().getString("somePat");
        model=getArguments().getString("someModel");
        device=getArguments().getString("someDevice");
        totalSize=getArguments().getInt("someTotalSize");
    }

    public boolean isFragmentInRemote() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        String[] columns = new String[]{
                "fragment",
                "_id"
        };

        // The selection "_ID" becomes WHERE _ID, which keeps only rows whose _id is non-zero and
        // non-null.
        String selection = "_ID";
        cursor = database.query("remote",
                columns,
                selection,
                null,
                null,
                null,
                null);
        boolean value = false;
        // Linear scan that stops at the first row whose fragment equals remoteFragment; a row with
        // a null fragment value makes equals throw NullPointerException.
        while (cursor.moveToNext() && !value) {
            if (cursor.getString(cursor.getColumnIndex("fragment")).equals(remoteFragment)) {
                value = true;
            }
        }
        database.close();
        cursor.close();
        return value;
    }

    public void showNetworkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Network error");
        builder.setMessage("There seems to be a connection problem. Please check your network connection and try again");
        builder.setPositiveButton("Wifi Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(i);
            }
        });
        builder.setNegativeButton("Data Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Explicit component; startActivity throws ActivityNotFoundException on devices
                // that lack it.
                intent.setClassName("com.android.phone", "com.android.phone.NetworkSetting");
                startActivity(intent);
            }
        });
        builder.show();
    }

    // Multiplies each carrier cycle count by the carrier period in microseconds.
    public void computeTimings() {
        // Integer division: for example, 40000 gives a period of 25, so the pattern 342 171
        // becomes 8550 and 4275.
        int carrierPeriod = 1000000 / frequencyValue;
        List<String> list = new ArrayList<>(Arrays.asList(patternParts));
        // One timing per space-separated token, in the same order as the pattern.
        timings = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            int cycles = Integer.parseInt(list.get(i));
            timings[i] = cycles * carrierPeriod;
        }
    }

    public void showNoIrDialog() {
        // Opens the DontHaveIr activity; no dialog is built here.
        Intent irIntent=new Intent(getActivity(),DontHaveIr.class);
        startActivity(irIntent);
    }

    /**
     * True when any fragment_menu_name row has remote_fragment equal to the page title; it uses
     * the same early-stopping scan and the same null rule as isFragmentInRemote.
     */
    public boolean isFragmentStored() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        String[] columns = new String[]{
                "_id",
                "remote_fragment",
                "device"
        };

        String selection = "_ID";
        cursor = database.query("fragment_menu_name",
                columns,
                selection,
                null,
                null,
                null,
                null);
        boolean value = false;
        while (cursor.moveToNext() && !value) {
            if (cursor.getString(cursor.getColumnIndex("remote_fragment")).equals(remoteFragment)) {
                value = true;
            }
        }
        database.close();
        cursor.close();
        return value;
    }
}
