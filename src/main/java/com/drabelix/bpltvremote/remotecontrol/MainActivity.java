/*
 * Home screen with a grid of device categories, an overflow menu and a two-press back exit. Each
 * onStart fills menuItems and loads a fresh interstitial ad. When the fragment_menu_name table is
 * empty, onStart also opens LocalPowerActivity with the brand and device string resources.
 * onCreate checks the remote table and warns when it has no rows. Tapping Saved Remote may show
 * the ad first, and FragmentLoadTempleteActivity opens either at once or when the ad closes; any
 * other tile opens its target and finishes this activity. LocalPowerActivity clears the shared
 * Activity preferences entry on its way back here.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.drabelix.bpltvremote.R;
import com.drabelix.bpltvremote.database.DatabaseHelper;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {


    /**
     * This ad is recreated and reloaded in each onStart, so a tap uses the ad requested when the
     * screen last became visible.
     */
    InterstitialAd interstitialAd;
    /**
     * Holds the grid tiles in display order; onStart refills it.
     */
    ArrayList<NavItem> menuItems = new ArrayList<NavItem>();
    Intent nextIntent;
    Cursor cursor;
    SQLiteDatabase db;
    DatabaseHelper dh;
    /**
     * The first back press sets this flag, and a later press that finds it true starts the exit.
     */
    boolean exitRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // DatabaseManager opens and closes the database once, before checkRemotes queries it.
        DatabaseManager manager = DatabaseManager.getInstance(this);
        manager.openDatabase();
        manager.closeDatabase();

        checkRemotes();

        final NavItemAdapter menuAdapter = new NavItemAdapter(this, menuItems, R.layout.grade);

        GridView grid = (GridView) findViewById(R.id.gridview);
        grid.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (menuItems.get(position).getName().equals("Saved Remote")) {

                    try {

                        // If the ad is ready it is shown, and the screen opens later from
                        // onAdClosed; otherwise the screen opens at once.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {

                            startActivity(new Intent(MainActivity.this, FragmentLoadTempleteActivity.class));

                        }
                    } catch (Exception e) {

                        startActivity(new Intent(MainActivity.this, FragmentLoadTempleteActivity.class));

                    }

                    // The listener is attached after the call above. Only onAdClosed opens the
                    // screen, after a shown ad.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            // No ad was shown, so the tap has already opened the screen.
                        }

                        @Override
                        public void onAdClosed() {
                            nextIntent = new Intent(MainActivity.this, FragmentLoadTempleteActivity.class);
                            startActivity(nextIntent);
                        }
                    });

                } else {

                    // Other tiles open the class stored with the tile, then finish this activity
                    // so it leaves the back stack. This is why RemoteACList's back handler starts
                    // MainActivity again.
                    nextIntent = new Intent(MainActivity.this, menuItems.get(position).getTarget());

                    startActivity(nextIntent);

                    finish();

                }


            }
        });
    }

    // creating the overflow menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    public void clearActivityPrefs() {
        SharedPreferences settings = getSharedPreferences("Activity", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Putting null removes the key, so checkRemotes then reads null for the stored remote
        // name.
        editor.putString("", null);
        editor.apply();
    }

    /**
     * Combines the row count of the remote table with the stored remote name. If there are rows
     * and a name, there is nothing to do. If there are zero rows, the name is removed and a toast
     * asks the user to add a remote. If there are rows but no name, the method also does nothing.
     */
    public void checkRemotes() {
        SharedPreferences settings = getSharedPreferences("Activity", MODE_PRIVATE);
        String ActivityRemoteName = settings.getString("", null);
        int remoteCount;

        Log.v("MainActivity", "This is the Activity " + ActivityRemoteName);

        dh = new DatabaseHelper(this);
        db = dh.getReadableDatabase();
        String columns[]={"_id", "frequency", "main_frame"};
        // Only the row count of this cursor is used; its columns are never read.
        Cursor remoteCursor = db.query("remote", columns,"_ID",null, null,null,null);

        remoteCount=remoteCursor.getCount();
        db.close();
        remoteCursor.close();
        // For example, 3 rows with a stored name return here, while 0 rows go on to clear the name
        // whatever it held.
        if (remoteCount > 0 && ActivityRemoteName != null) {
            return;
        }

        if (remoteCount == 0) {
            clearActivityPrefs();
            Toast.makeText(this, "No Remote Found, Add Remote to continue", Toast.LENGTH_LONG).show();
        }


    }
    /**
     * Called from onStart, so each time this screen becomes visible an empty fragment_menu_name
     * table opens LocalPowerActivity again. The extras use the two keys that
     * LocalPowerActivity.onCreate reads, filled from the brand and device string resources.
     */
    public void launchLocalPowerIfNeeded(){
        dh = new DatabaseHelper(this);
        db = dh.getReadableDatabase();
        String columns[]={"_id", "remote_fragment", "device"};
        cursor = db.query("fragment_menu_name", columns,"_ID",null, null,null,null);
        int remoteCount=cursor.getCount();
        db.close();
        cursor.close();
        if (remoteCount ==0) {
            Intent intent = new Intent(MainActivity.this,LocalPowerActivity.class);
            intent.putExtra("STRING_I_NEED", getString(R.string.brand));
            intent.putExtra("STRING_I_NEED_FOR_DEVICES", getString(R.string.device));
            startActivity(intent);

        }
    }


    @Override
    public void onBackPressed() {
        // The toast appears on every press, including the second one.
        Toast.makeText(MainActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // On the first press the flag is false, so only the toast shows. On a press where the flag
        // is true, super.onBackPressed finishes the activity, and the posted runnable later goes
        // to the home screen and ends the process.
        if(exitRequested){
            super.onBackPressed();
            Handler handler = new Handler();
            Runnable exit = new Runnable()
            {
                public void run()
                {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    System.exit(0);
                }
            };
            // The exit runs after 2000 ms on a Handler bound to the thread that called
            // onBackPressed, which is the main thread.
            handler.postDelayed(exit, 2000);
        }
        // The flag is set after the check, so the first press only arms the exit.
        exitRequested = true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id is checked in its own if, and every path ends in super.onOptionsItemSelected,
        // whose result is returned.
        int id = item.getItemId();
        if (id == R.id.share_us) {
            // Shares the store link and title from string resources as plain text, with the user
            // picking the target app from a chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String shareBody = getString(R.string.play_store_url);
            String shareSub = getString(R.string.play_store_title);
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, "Share via"));

        }

        if (id == R.id.cotect_us) {
            // A mailto URI with ACTION_SENDTO limits the choices to email apps, with the address
            // and subject taken from string resources.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                    getString(R.string.email), null));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // resolveActivity returns null when no app handles the intent, so startActivity is
            // called only when a handler exists; otherwise a toast is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "Send email..."));
            } else {
                Toast.makeText(this, "You do not have any Email Configured", Toast.LENGTH_SHORT).show();
            }


        }
        if (id == R.id.Rate_us) {
            // The Rate_us item shows usage instructions in a plain Dialog built in code, with the
            // brand string resource inserted in several places.
            Dialog rx = new Dialog(this);
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            TextView tx1 = new TextView(this);
            String s = getString(R.string.brand);
            tx1.setText("How to Use:" +"\n"+"\n----------------------\n"+"\nPoint your phone towards "+ s + " Device.\n\n" +
                    "Press Power button and wait for device to turn ON or OFF. " + "\n\nIf your Device is turned ON by " + s + " Remote, Select \u201cWorking\u201d and enjoy.\n\n" +
                    "If your Device is Not Turned ON by " + s + " Remote, Select \u201cNot Working\u201d and Try next Remote." + "\n\n" +
                    "Try same process until your device gets ON." +"\n\nFor any enquiry feel free to Contact Us.");
            // setPadding takes pixels, so this 114-pixel inset looks smaller on screens with
            // higher density.
            tx1.setPadding(114, 114, 114, 114);
            ll.addView(tx1);
            rx.setContentView(ll);
            rx.show();

        }
        if (id == R.id.Privacy) {
            // The layout is inflated with a null parent, so its root layout parameters are not
            // applied. Its text view is emptied, and the policy text goes into the dialog's own
            // message area above this view.
            View view = LayoutInflater.from(this).inflate(R.layout.privacy_policy, null);
            final TextView txt1 = (TextView) view.findViewById(R.id.textmsg);
            txt1.setText("");
            AlertDialog.Builder dialog1;
            dialog1 = new AlertDialog.Builder(this);
            dialog1.setTitle("Privacy Policy\n\n");
            // The policy text is a fixed string built in code, not a string resource.
            String s = "We Bright Lantern Apps (\u201cBright Lantern Apps\u201d, \u201cWe\u201d, \u201cUs\u201d, \u201cOur\u201d) take care of the privacy of our users (\u201cYou\u201d, \u201cYours\u201d)" +
                    " very seriously. \n\nWe have described everything briefly in the content below so we request you to go through the whole content " +
                    "in order to understand everything. After reading the whole content which is connected to this account which will include the android applications, you acknowledge that you accept all the practices and policies included in the document.\n" +
                    "All trademarks, trade names, and logos of third parties featured on the Applications or the Site belong to their respective owners.\n" +
                    "\nTherefore, you consent that we will collect and use your information as follows:\n" +
                    "\nCONSENT AND MODIFICATION:\n" +
                    "\nBy using our products and services you agree to the terms of privacy policy and to the collection and usage" +
                    " of your personal information. If you don\u2019t agree to these terms, please don\u2019t use our products and services. We reserve the right to change or modify our privacy policy any time so please visit our " +
                    "privacy policy to see the most recent version of it.\n" +
                    "\nWHAT KIND OF INFORMATION WE COLLECT\n" +
                    "\nWe collect the following information from users:\n" +
                    "\n1)\tMobile Model Number: \n" +
                    "\nWe may collect your mobile model number in order to know if your mobile model supports the application we have developed. This is also helpful to solve any issue you face during the usage of our applications.\n" +
                    "\n2)\tTV Model Number: \n" +
                    "\nWe may collect your TV models number to help us find the support of your TV model so that it can be compatible with our android applications.\n" +
                    "\n3)\tContact Information: \n" +
                    "\nIf you choose to participate in certain features such as contacting us for help through the Service, you may provide us, and we may collect, your contact information, including your email address, (\"Contact Information\").\n" +
                    "\n4)\tDevice Information: \n" +
                    "\nIf you access the Service from a mobile phone, tablet, or other electronic device, we may collect and store information such as device type, operating system version and type, unique identifiers (such as Android Advertising ID, VIN, MAC address, and IDFA), location information, content consumed (validated by audio content recognition), carrier, and other related information (through methods such as mobile \u201cSDKs\u201d)" +
                    " for that device (the \u201cDevice Data\u201d).\n" +
                    "\nWe may collect and share precise location information, through methods such as mobile \u201cSDKs\u201d. This location information may be used by itself, aggregated, or combined with mobile identifiers (such as IDFAs and Android IDs), and shared with third parties, for purposes related to advertising, attribution (e.g., measuring ad performance) analytics and research." +
                    " You can remove your consent to having your location data collected by changing the settings on your device. You can opt-out from any interest-based advertising through your device settings. When you have opted out using this setting on a device, advertisers will not use in-app " +
                    "information collected from that device to infer your interests or serve ads to that device that are targeted based on your inferred interests.\n" +
                    "\n5)\tContent Interests: \n" +
                    "\nWhen you use the Service, we keep track of what content you engage with (\u201cContent Data\u201d).\n" +
                    "\nTHIRD PART LIBRARIES\n" +
                    "\nOur applications may use third party libraries and softwares. These third party libraries help us to implement things more smoothly and help us design efficient applications.\n" +
                    "\nUSERS WITH WHOM YOU SHARE YOUR INFORMATION\n" +
                    "\nWe are not responsible if you share your information with other users, because we cannot control this. So be careful while discussing things about " +
                    "our products on blogs and forums.\n" +
                    "\nSECURITY\n" +
                    "\nWe are totally concerned about keeping your personal information confidential. But be careful because the security measures we apply does not guarantee 100% of unauthorized access to your personal data.\n" +
                    "\nSENSITIVE INFORMATION\n" +
                    "\nWe ask that you not send us, and you not disclose, any sensitive Personal Information (e.g., information related to racial or ethnic origin, political opinions, religion or other beliefs, health, sexual orientation, criminal background or membership in past organizations, including trade union memberships) on or through an Application, the Services or the Site or otherwise to us.\n" +
                    "\nCALIFORNIA PRIVACY RIGHTS\n" +
                    "\nWe do not disclose your Personal Information to third parties for the third parties\u2019 direct marketing purposes, unless you first affirmatively agree to that disclosure.\n" +
                    "\nCalifornia Civil Code Section 1798.83 permits user who are California residents to request certain information regarding disclosure of Personal Information to third parties for their direct marketing purposes. If you would like more information with respect to your privacy rights under California law, you may contact us at the contact point below. Please reference your request as \u201cCalifornia Privacy Policy Disclosure Information.\u201d\n" +
                    "\nCONTACTING US / REPORTING VIOLATIONS\n" +
                    "\nIf you have any questions or comments about this Policy or our privacy practices, or to report any violations of the Policy or abuse of an Application, please contact us at help@brightlantern.example\n" +
                    "\n";
            dialog1.setMessage(s);
            txt1.setPadding(114, 114, 114, 114);
            dialog1.setView(view);
            AlertDialog alertDialog1 = dialog1.create();
            alertDialog1.show();

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onStart() {
        super.onStart();

        // This check runs first in onStart. startActivity does not stop the rest of the method, so
        // the menu and the ad are still set up.
        launchLocalPowerIfNeeded();


        // List order sets grid position. Titles here must match the strings compared in
        // onItemClick. Cleared first, since onStart runs again each time the screen comes back.
        menuItems.clear();
        menuItems.add(new NavItem("Saved Remote", R.drawable.save, FragmentLoadTempleteActivity.class));
        menuItems.add(new NavItem("TV", R.drawable.ic_tv, RemoteTvList.class));
        menuItems.add(new NavItem("AC", R.drawable.ic_ac, RemoteACList.class));
        menuItems.add(new NavItem("Projector", R.drawable.projector, RemoteProjectorsList.class));
        menuItems.add(new NavItem("Set-Top Box", R.drawable.settopbox, RemoteSetTopBoxList.class));
        menuItems.add(new NavItem("DVD Player", R.drawable.ic_dvd, RemoteDVDPlayersList.class));
        menuItems.add(new NavItem("Blu-Ray Player", R.drawable.blueray, RemoteBluRayPlayersList.class));
        menuItems.add(new NavItem("AV Receiver", R.drawable.avreciver, RemoteAVReceiversList.class));
        menuItems.add(new NavItem("Sound Bar", R.drawable.soundbar, RemoteSoundBarList.class));
        menuItems.add(new NavItem("Home Theater", R.drawable.hometheater, RemoteHomeTheaterList.class));
        menuItems.add(new NavItem("Blu-ray Home Theater", R.drawable.blueray, RemoteBlurayHomeTheaterList.class));
        menuItems.add(new NavItem("HDMI Switch", R.mipmap.hdmi, RemoteHDMISwitchList.class));
        menuItems.add(new NavItem("Streaming", R.drawable.ic_live, RemoteStreamingMediaPlayersList.class));
        menuItems.add(new NavItem("Privacy Policy", R.drawable.ic_data_usage_black_24dp, Privacy.class));
        menuItems.add(new NavItem("How to Use", R.drawable.ic_directions_black_24dp, Howtouse.class));


        // A new ad object is made each time the screen starts, and it replaces the one the grid
        // listener uses. loadAd works asynchronously, so isLoaded stays false until loading
        // completes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.pop_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


}
