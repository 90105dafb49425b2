/*
 * Presents a filterable list of set-top box brands with a banner ad and launches a remote screen
 * for the tapped brand. onCreate builds devices, and setupList attaches a NavItemAdapter, a search
 * watcher that filters it and a click handler that matches the tapped text back to a NavItem.
 * onStart reloads an interstitial whenever the screen becomes visible. The click handler shows
 * that ad and defers the launch to onAdClosed, or launches at once when the ad is not loaded,
 * keeping the intent in the launchIntent field for both paths.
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

public class RemoteSetTopBoxList extends AppCompatActivity {
    NavItemAdapter adapter;

    private AdView bannerAd;

    /**
     * The unfiltered brand list, with each NavItem holding a name and the activity to open; the
     * click handler looks names up in it by index, so order and repeats matter.
     */
    ArrayList<NavItem> devices;
    public static int count = 0;
    Intent launchIntent;
    InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super closes this activity, MainActivity is started so that Back returns to the
        // main screen.
        startActivity(new Intent(RemoteSetTopBoxList.this, MainActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_list_view);


        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);


        devices = new ArrayList<NavItem>();
        // RCA appears twice, at index 0 with FragmentMyActivity and at index 4 with
        // LocalPowerActivity, so which screen an RCA tap opens depends on the index matching in
        // onItemClick.
        devices.add(new NavItem("RCA", FragmentMyActivity.class));
        devices.add(new NavItem("Sony", LocalPowerActivity.class));
        devices.add(new NavItem("Panasonic", FragmentMyActivity.class));
        devices.add(new NavItem("Philips", FragmentMyActivity.class));
        devices.add(new NavItem("RCA", LocalPowerActivity.class));
        devices.add(new NavItem("Xfinity", LocalPowerActivity.class));
        devices.add(new NavItem("Vizio", FragmentMyActivity.class));
        devices.add(new NavItem("Cisco", FragmentMyActivity.class));
        devices.add(new NavItem("Huawei", FragmentMyActivity.class));
        devices.add(new NavItem("Pace", FragmentMyActivity.class));
        devices.add(new NavItem("TechniColor", FragmentMyActivity.class));
        devices.add(new NavItem("Arris", FragmentMyActivity.class));
        devices.add(new NavItem("Comcast", FragmentMyActivity.class));
        devices.add(new NavItem("Echostar", FragmentMyActivity.class));
        devices.add(new NavItem("ZTE", FragmentMyActivity.class));
        devices.add(new NavItem("Samsung", FragmentMyActivity.class));
        devices.add(new NavItem("Toshiba", FragmentMyActivity.class));
        devices.add(new NavItem("Haier", FragmentMyActivity.class));
        devices.add(new NavItem("Sharp", FragmentMyActivity.class));
        devices.add(new NavItem("LG", FragmentMyActivity.class));
        devices.add(new NavItem("TCL", FragmentMyActivity.class));
        // devices must be complete here because setupList builds the adapter from it.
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
                // Each change re-filters with the entire current text, and an empty box passes an
                // empty string.
                adapter.getFilter().filter(s.toString());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final TextView clickedview = (TextView) view.findViewById(R.id.txt_pdt_name);
                final String click = clickedview.getText().toString();
                // position refers to the rows as shown; without a search, row 0 matches the first
                // RCA and row 4 the second, so each opens its own target.
                if (clickedview.getText().toString().equals(devices.get(position).getName())) {
                    launchIntent = new Intent(RemoteSetTopBoxList.this, devices.get(position).getTarget());
                    launchIntent.putExtra("STRING_I_NEED", click);
                    // The brand name is passed as STRING_I_NEED and the category Set-top-box as
                    // STRING_I_NEED_FOR_DEVICES.
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "Set-top-box");
                    Log.v(">>>>>>>>", "" + clickedview.getText().toString());
                    Log.v(">>>>>>>>", "" + devices.get(position).getTarget());
                } else {

                    // Scan forward from the clicked position in the full list
                    int i = position;
                    // The scan keeps the first match at or after position. Example: an RCA row
                    // shown at position 1 skips Sony, Panasonic and Philips and stops at index 4,
                    // opening LocalPowerActivity, while an RCA row at position 0 matches index 0
                    // and opens FragmentMyActivity.
                    while (!clickedview.getText().toString().equals(devices.get(i).getName())) {
                        i++;
                    }
                    launchIntent = new Intent(RemoteSetTopBoxList.this, devices.get(i).getTarget());
                    launchIntent.putExtra("STRING_I_NEED", click);
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "Set-top-box");
                    Log.v(">>>>>>>>", "" + clickedview.getText().toString());
                    Log.v(">>>>>>>>", "" + devices.get(i).getTarget());
                }

                // A ready interstitial is shown and the launch waits for onAdClosed; otherwise the
                // remote screen opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(launchIntent);
                }

                // onAdClosed uses the launchIntent field, so the screen that opens after the ad
                // belongs to the latest tap.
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
        // A fresh InterstitialAd is created and loaded on every start, so isLoaded is false until
        // that load completes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.pop_ads));
        // Create ad request.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest1);
    }
}
