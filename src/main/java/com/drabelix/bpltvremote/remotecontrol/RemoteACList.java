/*
 * Lists air-conditioner brands with a search box and opens a remote screen for the chosen brand.
 * onCreate loads a banner ad and builds the brand list, pairing each brand with the activity that
 * serves it, then setupList wires up filtering and clicks. A click resolves the tapped name back
 * to its entry in the full list and builds targetIntent with that brand and the device "AC". The
 * intent opens either at once or after the interstitial loaded in onStart is closed. Pressing back
 * finishes this screen and starts MainActivity.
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

public class RemoteACList extends AppCompatActivity {
    public static int clickCount = 0;
    /**
     * The full, unfiltered brand list; click handling indexes into it even while the adapter shows
     * a filtered subset.
     */
    ArrayList<NavItem> items;
    NavItemAdapter adapter;
    Intent targetIntent;
    /**
     * Recreated and loaded in onStart, so each return to this screen requests a new ad.
     */
    InterstitialAd interstitialAd;

    private AdView adView;


    private void setupList() {
        adapter = new NavItemAdapter(RemoteACList.this, items, R.layout.remote_list_item);
        ListView list = (ListView) findViewById(R.id.list_product);
        EditText txt = (EditText) findViewById(R.id.etSearch);
        list.setAdapter(adapter);
        txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters by the whole current text of the search box.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView t = (TextView) view.findViewById(R.id.txt_pdt_name);
                String s = t.getText().toString();
                // With nothing filtered, a row's position is also its index in items.
                if (t.getText().toString().equals(items.get(position).getName())) {

                    targetIntent = new Intent(RemoteACList.this, items.get(position).getTarget());

                    // The brand name comes from the tapped row's text. Both keys match the ones
                    // LocalPowerActivity.onCreate reads.
                    targetIntent.putExtra("STRING_I_NEED", s);
                    targetIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "AC");

                    Log.v(">>>>>>>>", t.getText().toString() + "");
                    Log.v(">>>>>>>>", items.get(position).getTarget() + "");

                }else {
                    // the list may be filtered, so the clicked name is looked up in the full list
                    while (!t.getText().toString().equals(items.get(position).getName())) {
                        // Searching "LG" shows LG as row 0, but items[0] is Lloyd, so position
                        // steps up to 5, where LG sits. Scanning only forward fits a filter that
                        // keeps list order, because a row's shown position is then never past its
                        // index in items.
                        position++;
                    }
                    targetIntent = new Intent(RemoteACList.this, items.get(position).getTarget());

                    targetIntent.putExtra("STRING_I_NEED", s);
                    targetIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "AC");
                    Log.v(">>>>>>>>", t.getText().toString() + "");
                    Log.v(">>>>>>>>", items.get(position).getTarget() + "");
                }

                // When the ad is ready, the screen opens from onAdClosed instead of here.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();
                } else {
                    startActivity(targetIntent);
                }

                // onAdClosed reads the targetIntent field when it fires, so it opens the most
                // recently tapped brand. Each click replaces the listener.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // No ad was shown, so the tap has already opened the screen.
                    }

                    @Override
                    public void onAdClosed() {

                        startActivity(targetIntent);

                    }
                });

            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_list_view);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);

        items = new ArrayList<>();
        // The second argument picks the screen: some brands go to LocalPowerActivity, which shows
        // only power buttons, and the rest go to FragmentMyActivity.
        items.add(new NavItem("Lloyd", LocalPowerActivity.class));
        items.add(new NavItem("Mitsubishi", LocalPowerActivity.class));
        items.add(new NavItem("Onida", LocalPowerActivity.class));
        items.add(new NavItem("Haier", LocalPowerActivity.class));
        items.add(new NavItem("Sanyo", FragmentMyActivity.class));
        items.add(new NavItem("LG", FragmentMyActivity.class));
        items.add(new NavItem("Samsung", LocalPowerActivity.class));
        items.add(new NavItem("Kenwood", FragmentMyActivity.class));
        items.add(new NavItem("Gree", FragmentMyActivity.class));
        items.add(new NavItem("Aux", FragmentMyActivity.class));
        items.add(new NavItem("Daikin", FragmentMyActivity.class));
        items.add(new NavItem("Midea", FragmentMyActivity.class));
        items.add(new NavItem("Panasonic", FragmentMyActivity.class));
        items.add(new NavItem("Sharp", FragmentMyActivity.class));
        items.add(new NavItem("TCL", FragmentMyActivity.class));
        items.add(new NavItem("Toshiba", FragmentMyActivity.class));


        setupList();




    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes this list, and MainActivity is started again because it
        // finished itself when it opened this screen.
        super.onBackPressed();
        Intent BackPressIntent = new Intent(this, MainActivity.class);
        startActivity(BackPressIntent);

    }

    @Override
    public void onStart() {
        super.onStart();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.pop_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


    }



}
