/*
 * Lists projector brands with a search box and a banner ad, and opens a remote screen for the
 * chosen brand. onCreate builds the devices list, and setupList ties it to a NavItemAdapter, a
 * text watcher that filters it and a click handler that finds the tapped name in devices. The
 * intent built on a tap is kept in launchIntent. The screen opens right away when no interstitial
 * is ready, or from onAdClosed after the interstitial loaded in onStart has been shown.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.drabelix.bpltvremote.R;

import java.util.ArrayList;

public class RemoteProjectorsList extends AppCompatActivity {
    NavItemAdapter adapter;

    private AdView bannerAd;

    Intent launchIntent;
    /**
     * The complete brand list in the order it was added; click handling looks names up here by
     * index, not in the filtered rows.
     */
    ArrayList<NavItem> devices;
    public static int count = 0;
    InterstitialAd interstitialAd;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Once super has closed this activity, MainActivity is started so that Back returns to the
        // main screen.
        startActivity(new Intent(RemoteProjectorsList.this, MainActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_list_view);


        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        devices = new ArrayList<NavItem>();
        // Only Sony and Mitsubishi open LocalPowerActivity; the other ten brands open
        // FragmentMyActivity.
        devices.add(new NavItem("Sony", LocalPowerActivity.class));
        devices.add(new NavItem("Mitsubishi", LocalPowerActivity.class));
        devices.add(new NavItem("Dell", FragmentMyActivity.class));
        devices.add(new NavItem("Epson", FragmentMyActivity.class));
        devices.add(new NavItem("ViewSonic", FragmentMyActivity.class));
        devices.add(new NavItem("BenQ", FragmentMyActivity.class));
        devices.add(new NavItem("Panasonic", FragmentMyActivity.class));
        devices.add(new NavItem("LG", FragmentMyActivity.class));
        devices.add(new NavItem("Philips", FragmentMyActivity.class));
        devices.add(new NavItem("Samsung", FragmentMyActivity.class));
        devices.add(new NavItem("Sharp", FragmentMyActivity.class));
        devices.add(new NavItem("Toshiba", FragmentMyActivity.class));


        // setupList needs devices filled, since the adapter is created from it.
        setupList();
    }

    private void setupList() {


        adapter = new NavItemAdapter(this, devices, R.layout.remote_list_item);
        ListView mListView = (ListView) findViewById(R.id.list_product);
        EditText etSearch = (EditText) findViewById(R.id.etSearch);
        mListView.setAdapter(adapter);


        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The filter is rerun with the full text after each change, including an empty
                // string when the box is cleared.
                adapter.getFilter().filter(s.toString());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                TextView clickedview = (TextView) view.findViewById(R.id.txt_pdt_name);
                final String click = clickedview.getText().toString();

                // The tapped row's index may not match devices once a search has hidden rows, so
                // the row's text is compared with the entry at that index first.
                if (clickedview.getText().toString().equals(devices.get(position).getName())) {
                    launchIntent = new Intent(RemoteProjectorsList.this, devices.get(position).getTarget());
                    launchIntent.putExtra("STRING_I_NEED", click);
                    // The brand name goes under STRING_I_NEED and the fixed category Projectors
                    // under STRING_I_NEED_FOR_DEVICES.
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "Projectors");
                    Log.v(">>>>>>>>", "" + clickedview.getText().toString());
                    Log.v(">>>>>>>>", "" + devices.get(position).getTarget());
                } else {

                    // Scan forward from the clicked position in the full list
                    int i = position;
                    // Example: if Epson is shown in row 0, i moves from 0 past Sony, Mitsubishi
                    // and Dell to 3, Epson, and FragmentMyActivity is launched.
                    while (!clickedview.getText().toString().equals(devices.get(i).getName())) {
                        i++;
                    }
                    launchIntent = new Intent(RemoteProjectorsList.this, devices.get(i).getTarget());
                    launchIntent.putExtra("STRING_I_NEED", click);
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "Projectors");
                    Log.v(">>>>>>>>", "" + clickedview.getText().toString());
                    Log.v(">>>>>>>>", "" + devices.get(i).getTarget());
                }

                // The remote screen opens straight away only when no interstitial is loaded;
                // otherwise the ad is shown and the screen waits for onAdClosed.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(launchIntent);
                }

                // Because this listener reads the launchIntent field when the ad closes, it opens
                // whatever the most recent tap built.
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // No ad was shown, so the tap has already opened the screen.
                    }

                    @Override
                    public void onAdClosed() {
                        startActivity(launchIntent);
                    }

                });
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start makes and loads a new interstitial, so isLoaded is false until that request
        // completes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.pop_ads));
        // Create ad request.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest1);
    }
}
