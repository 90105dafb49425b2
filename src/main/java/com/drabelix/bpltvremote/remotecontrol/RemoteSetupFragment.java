/*
 * Shows one step of a setup flow that tests an IR code, built from the title, frequency, pattern,
 * model and device in its arguments. The page exposes one send button, chosen by device type.
 * Pressing it sends the code through IrSender.sendAndShowStatus, which reveals the working and
 * notworking buttons. working records title and device in the fragment_menu_name table, clears the
 * power table and opens FragmentLoadTempleteActivity. notworking asks the host LocalPowerActivity
 * to change page and, on the last page, opens FragmentMyActivity. Without an IR emitter the
 * DontHaveIr screen opens instead. The helpers share the database and cursor fields, so their call
 * order matters.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.database.DatabaseHelper;

public class RemoteSetupFragment extends Fragment {

    /**
     * Shared by every helper; whichever helper ran last leaves its query result here, and
     * resetPower and the working handler close whatever is left.
     */
    Cursor cursor;
    SQLiteDatabase database;
    public DatabaseHelper dbHelper;
    String model;
    int totalSize;
    private String title;
    private int pageIndex;
    private String frequencyText;
    /**
     * Parsed from frequencyText in onCreateView and captured by the click listeners that build
     * IrSender.
     */
    private int frequency;
    private String pattern;
    String device;

    /**
     * Packs the page data under keys that onCreate reads back. Renaming a key on one side only
     * leaves that field null or 0. freq must be a decimal integer string and device must be
     * non-null, because view setup parses one and switches on the other. totalSize is the page
     * count used to detect the last page.
     */
    public static RemoteSetupFragment newInstance(int pageIndex, String title, String freq, String pat, String model, String device, int totalSize) {
        RemoteSetupFragment fragment = new RemoteSetupFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", pageIndex);
        args.putString("someTitle", title);

        args.putString("someFreq", freq);
        args.putString("somePat", pat);
        args.putString("someModel", model);
        args.putString("someDevice", device);
        args.putInt("someTotalSize", totalSize);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends one row holding title and device without checking for an existing one, so callers
     * check isRemoteStored first. The query result is kept only in cursor and is still open when
     * this returns; resetPower closes it.
     */
    private void saveRemote() {
        //Get Data from Database
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        String[] columns = new String[3];
        columns[0] = "_id";
        columns[1] = "remote_fragment";
        columns[2] = "device";
        cursor = database.query("fragment_menu_name", columns, "_ID", null, null, null, null);
        //Insert values to Database following columns
        ContentValues cv = new ContentValues();
        cv.put("remote_fragment", title);
        cv.put("device", device);
        database.insert("fragment_menu_name", null, cv);
        database.close();
    }

    /**
     * Deletes every row of the power table and stores "0" in the "Activity" preferences. It closes
     * cursor without setting it, so it must follow a method that left a query open, as saveRemote
     * does.
     */
    private void resetPower() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        SharedPreferences prefs = getActivity().getSharedPreferences("Activity", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("", "0");
        editor.apply();
        database.execSQL("delete from power");
        cursor.close();
        database.close();
    }

    /**
     * Replaces an existing entry. It removes rows whose remote_fragment equals title, then
     * inserts one fresh row, so repeated confirmation leaves one row per title.
     */
    private void updateRemote() {
        //Get Data from Database
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        // The title is bound through the ? placeholder, so any characters in it are matched
        // literally rather than read as SQL.
        database.delete("fragment_menu_name", "remote_fragment"
                + " = ?", new String[]{title});
        String[] columns = new String[3];
        columns[0] = "_id";
        columns[1] = "remote_fragment";
        columns[2] = "device";
        // As in saveRemote, this query only fills cursor, which is closed at the end of this
        // method.
        cursor = database.query("fragment_menu_name", columns, "_ID", null, null, null, null);
        //Insert values to Database following columns
        ContentValues cv = new ContentValues();
        cv.put("remote_fragment", title);
        cv.put("device", device);
        database.insert("fragment_menu_name", null, cv);
        database.close();
        cursor.close();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // rootView is final so every click listener below can reach the send, working and
        // notworking views of this page.
        final View rootView = inflater.inflate(R.layout.fragment_power, container, false);
        final Activity activity = getActivity();
        Log.v("Current Page &  TN", pageIndex + ">>>>" + totalSize);
        // Throws NumberFormatException unless the frequency argument is a decimal integer: "38000"
        // gives 38000, but "38k" fails before any view is wired.
        frequency = Integer.parseInt(frequencyText);

        // For SoundBar, HDMISwitch and Set-top-box the power button is hidden, and the Volume_up
        // view becomes the send button. It is relabelled "HDMI" or "Channel Up" for the last two.
        // Any other device keeps the power button. All four branches attach the same send logic.
        switch (device) {
            case "SoundBar":
                rootView.findViewById(R.id.power).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.Volume_up).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.Volume_up).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // The emitter is checked here before IrSender runs, so a device
                            // without one gets the toast and the DontHaveIr screen instead of the
                            // confirm buttons. A null IR service does nothing. Any exception, such
                            // as a NumberFormatException from parsing the pattern inside IrSender,
                            // also opens DontHaveIr.
                            ConsumerIrManager mCIR = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
                            if (mCIR != null) {
                                if (mCIR.hasIrEmitter()) {
                                    IrSender irSender = new IrSender(getActivity(), frequency, pattern, rootView);
                                    irSender.sendAndShowStatus();
                                } else {
                                    Toast.makeText(getActivity(), "IR Not Supported", Toast.LENGTH_SHORT).show();
                                    openNoIrScreen();
                                    // Hiding both buttons keeps the user from confirming a code
                                    // that was never sent.
                                    rootView.findViewById(R.id.working).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.notworking).setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {
                            openNoIrScreen();
                        }
                    }
                });
                break;
            case "HDMISwitch": {
                rootView.findViewById(R.id.power).setVisibility(View.INVISIBLE);
                TextView PowerTxt = (TextView) rootView.findViewById(R.id.Volume_up);
                PowerTxt.setVisibility(View.VISIBLE);
                PowerTxt.setText("HDMI");
                PowerTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            ConsumerIrManager mCIR = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
                            if (mCIR != null) {
                                if (mCIR.hasIrEmitter()) {
                                    IrSender irSender = new IrSender(getActivity(), frequency, pattern, rootView);
                                    irSender.sendAndShowStatus();
                                } else {
                                    Toast.makeText(getActivity(), "IR Not Supported", Toast.LENGTH_SHORT).show();
                                    openNoIrScreen();
                                    rootView.findViewById(R.id.working).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.notworking).setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {
                            openNoIrScreen();
                        }
                    }
                });
                break;
            }
            case "Set-top-box": {
                rootView.findViewById(R.id.power).setVisibility(View.INVISIBLE);
                TextView PowerTxt = (TextView) rootView.findViewById(R.id.Volume_up);
                PowerTxt.setVisibility(View.VISIBLE);
                PowerTxt.setText("Channel Up");
                PowerTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            ConsumerIrManager mCIR = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
                            if (mCIR != null) {
                                if (mCIR.hasIrEmitter()) {
                                    IrSender irSender = new IrSender(getActivity(), frequency, pattern, rootView);
                                    irSender.sendAndShowStatus();
                                } else {
                                    Toast.makeText(getActivity(), "IR Not Supported", Toast.LENGTH_SHORT).show();
                                    openNoIrScreen();
                                    rootView.findViewById(R.id.working).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.notworking).setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {
                            openNoIrScreen();
                        }
                    }
                });
                break;
            }
            default:
                rootView.findViewById(R.id.power).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            ConsumerIrManager mCIR = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
                            if (mCIR != null) {
                                if (mCIR.hasIrEmitter()) {
                                    IrSender irSender = new IrSender(getActivity(), frequency, pattern, rootView);
                                    irSender.sendAndShowStatus();
                                } else {
                                    Toast.makeText(getActivity(), "IR Not Supported", Toast.LENGTH_SHORT).show();
                                    openNoIrScreen();
                                    rootView.findViewById(R.id.working).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.notworking).setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {
                            openNoIrScreen();
                        }

                    }
                });
                break;
        }


        // Confirms that the tested code worked. isRemoteStored runs first and closes its own
        // database and cursor. A new title is inserted, a known one is rewritten through
        // updateRemote, and both paths then open FragmentLoadTempleteActivity.
        rootView.findViewById(R.id.working).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                rootView.findViewById(R.id.working).setBackgroundColor(Color.parseColor("#FF66729B"));
                boolean stored = isRemoteStored();
                SharedPreferences prefs = getActivity().getSharedPreferences("Activity", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // saveRemote must come before resetPower, because resetPower closes the cursor
                // that saveRemote leaves open.
                if (!stored) {
                    saveRemote();
                    resetPower();
                    editor.putString("", "0");
                    editor.apply();
                    Intent intent = new Intent(getActivity(), FragmentLoadTempleteActivity.class);
                    database.close();
                    cursor.close();
                    startActivity(intent);
                } else {
                    editor.putString("", "0");
                    editor.apply();

                    // The dialog is shown and dismissed within this handler, around the
                    // synchronous updateRemote call.
                    ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Setting Up Your Remote...");
                    progressDialog.show();

                    // Remote already there, we only update it

                    updateRemote();
                    progressDialog.hide();
                    progressDialog.dismiss();

                    Intent intent = new Intent(getActivity(), FragmentLoadTempleteActivity.class);
                    Toast.makeText(activity, " Already Stored In Device", Toast.LENGTH_LONG).show();
                    database.close();
                    cursor.close();
                    startActivity(intent);
                }


            }
        });

        // Reports that the tested code failed. Nothing happens if the IR service is missing;
        // without an emitter the DontHaveIr screen opens.
        rootView.findViewById(R.id.notworking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsumerIrManager mCIR = (ConsumerIrManager) getActivity().getSystemService(Context.CONSUMER_IR_SERVICE);
                if (mCIR != null) {
                    // The host activity must be a LocalPowerActivity for the page switch below, or
                    // the cast throws ClassCastException. On the last page, where pageIndex equals
                    // totalSize - 1 (index 4 of 5 pages), the flow continues in FragmentMyActivity
                    // with model and device as extras.
                    if (mCIR.hasIrEmitter()) {
                        ((LocalPowerActivity) activity).selectPage(1, true);
                        Log.v("Current Page &  TN", pageIndex + ">>>>" + totalSize);
                        if (pageIndex == (totalSize - 1)) {
                            Intent intent = new Intent(getActivity(), FragmentMyActivity.class);
                            intent.putExtra("STRING_I_NEED", model);
                            intent.putExtra("STRING_I_NEED_FOR_DEVICES", device);
                            startActivity(intent);
                        }

                    } else {
                        openNoIrScreen();
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the values packed by newInstance; for a fragment created without those
        // arguments, getArguments returns null and this line throws.
        pageIndex = getArguments().getInt("someInt");
        title = getArguments().getString("someTitle");
        frequencyText = getArguments().getString("someFreq");
        pattern = getArguments().getString("somePat");
        model = getArguments().getString("someModel");
        device = getArguments().getString("someDevice");
        totalSize = getArguments().getInt("someTotalSize");
    }


    /**
     * Starts the DontHaveIr activity on top of the current one; nothing here is closed or
     * finished.
     */
    public void openNoIrScreen() {
        Intent intent = new Intent(getActivity(), DontHaveIr.class);
        startActivity(intent);
    }

    /**
     * Scans the rows of fragment_menu_name and stops at the first remote_fragment equal to title,
     * compared case-sensitively. With rows "Sony" and "LG" and title "LG", it returns true on the
     * second row. It opens and closes its own database and cursor, leaving both fields pointing at
     * closed objects.
     */
    public boolean isRemoteStored() {
        boolean found = false;
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        String[] columns = new String[3];
        columns[0] = "_id";
        columns[1] = "remote_fragment";
        columns[2] = "device";
        cursor = database.query("fragment_menu_name", columns, "_ID", null, null, null, null);

        while (cursor.moveToNext() && (!found)) {
            String name = cursor.getString(cursor
                    .getColumnIndex("remote_fragment"));
            if (name.equals(title)) {
                found = true;
            }
        }
        database.close();
        cursor.close();
        return found;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
