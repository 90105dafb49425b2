/*
 * Shows a searchable list of DVD player brands, and a tap opens the screen tied to that brand with
 * the brand name and the "DVDPlayers" tag as extras. onCreate requests a banner ad, fills items
 * and calls setupListView, which wires the adapter, the search filter and the tap handler. onStart
 * creates and loads a new interstitial on every start. A tap stores its intent in selectedIntent.
 * It then shows the ad if one has loaded, so that onAdClosed starts the intent, and otherwise
 * starts the intent directly.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.drabelix.bpltvremote.R;

import java.util.ArrayList;

public class RemoteDVDPlayersList extends AppCompatActivity {

    public static int counter = 0;
    /**
     * Entries in insertion order; the tap handler reads and scans it by index.
     */
    ArrayList<NavItem> items;
    NavItemAdapter adapter;
    private AdView adView;
    /**
     * Reassigned in each onStart, before any tap can reach the handler.
     */
    InterstitialAd interstitialAd;
    /**
     * Written by the tap handler and read by onAdClosed, possibly after a delay.
     */
    Intent selectedIntent;

    /**
     * Must run after setContentView and after items is filled.
     */
    private void setupListView() {
        adapter = new NavItemAdapter(this, items, R.layout.remote_list_item);
        ListView list = (ListView) findViewById(R.id.list_product);
        EditText etSearch = (EditText) findViewById(R.id.etSearch);

        list.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The whole current search text goes to the adapter's filter on each change.
                RemoteDVDPlayersList.this.adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {



            @Override
            public void onItemClick(AdapterView<?> parent, final View arg1, final int pos,
                                    long id) {


                // The name comes from the tapped view, which matters when the shown row at pos is
                // not items.get(pos).
                TextView tv = (TextView)arg1.findViewById(R.id.txt_pdt_name);
                String brand = tv.getText().toString();

                // Matching name at pos means no search is needed.
                if (tv.getText().toString().equals(items.get(pos).getName())) {

                    selectedIntent = new Intent(RemoteDVDPlayersList.this,
                            items.get(pos).getTarget());
                    selectedIntent.putExtra("STRING_I_NEED", brand);
                    selectedIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "DVDPlayers");

                    Log.v(">>>>>>>>", tv.getText().toString());
                    Log.v(">>>>>>>>", "" + items.get(pos).getTarget());
                } else {
                    // walk on from the tapped position until the tapped name is reached
                    int j = pos;
                    // Philips is listed twice with different targets, so the scan result depends
                    // on pos. From pos 0 to 2 it stops at index 2 (LocalPowerActivity), and from
                    // pos 3 to 11 it stops at index 11 (FragmentMyActivity).
                    while (!tv.getText().toString().equals(items.get(j).getName())) {
                        j++;
                    }
                    selectedIntent = new Intent(RemoteDVDPlayersList.this,
                            items.get(j).getTarget());
                    selectedIntent.putExtra("STRING_I_NEED", brand);
                    selectedIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "DVDPlayers");

                    Log.v(">>>>>>>>", tv.getText().toString());
                    Log.v(">>>>>>>>", "" + items.get(j).getTarget());
                }

                // With a loaded ad, the target waits until the ad closes; without one, it opens
                // now.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(selectedIntent);
                }

                // onAdClosed reads selectedIntent when it fires, so it starts the intent from
                // the most recent tap
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // No ad was shown, so the tap has already opened the screen.
                    }

                    @Override
                    public void onAdClosed() {
                        startActivity(selectedIntent);

                    }
                });

            }
        });

    }


    @Override
    public void onBackPressed() {
        // Default back handling runs, then MainActivity is started explicitly.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_list_view);

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner is requested once per creation.
        adView.loadAd(adRequest);

        // RCA, Sony, the first Philips, Samsung and Sanyo target LocalPowerActivity; the other
        // entries, including the second Philips, target FragmentMyActivity.
        items = new ArrayList<NavItem>();
        items.add(new NavItem("RCA", LocalPowerActivity.class));
        items.add(new NavItem("Sony", LocalPowerActivity.class));
        items.add(new NavItem("Philips", LocalPowerActivity.class));
        items.add(new NavItem("Samsung", LocalPowerActivity.class));
        items.add(new NavItem("Panasonic", FragmentMyActivity.class));
        items.add(new NavItem("Sanyo", LocalPowerActivity.class));
        items.add(new NavItem("Bose", FragmentMyActivity.class));
        items.add(new NavItem("Vizio", FragmentMyActivity.class));
        items.add(new NavItem("Sharp", FragmentMyActivity.class));
        items.add(new NavItem("LG", FragmentMyActivity.class));
        items.add(new NavItem("Haier", FragmentMyActivity.class));
        items.add(new NavItem("Philips", FragmentMyActivity.class));
        items.add(new NavItem("TCL", FragmentMyActivity.class));


        // Called after the list is complete, since the adapter wraps it.
        setupListView();


    }

    @Override
    public void onStart() {
        super.onStart();
        // A new interstitial object and a new ad request on every start; its listener is attached
        // only when a row is tapped.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.pop_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


}
