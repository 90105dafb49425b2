/*
 * Lists HDMI switch brands with a search box. A tap builds an intent carrying the brand name and
 * the "HDMISwitch" tag in the shared selectedIntent field. onCreate requests a banner ad, fills
 * items and calls setupListView, which wires the adapter, the text filter and the tap handler.
 * onStart creates and loads a new interstitial on each start. A tap shows that ad if it is loaded,
 * so that onAdClosed starts selectedIntent, and otherwise starts selectedIntent directly.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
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

public class RemoteHDMISwitchList extends AppCompatActivity {

    public static int counter = 0;
    /**
     * Brand entries in insertion order; filled in onCreate before setupListView uses them.
     */
    ArrayList<NavItem> items;
    NavItemAdapter adapter;
    private AdView adView;
    /**
     * Reassigned in every onStart, so taps use the most recently requested ad.
     */
    InterstitialAd interstitialAd;
    /**
     * Shared by the tap handler and the ad's close callback.
     */
    Intent selectedIntent;


    /**
     * Must run after setContentView and after items is filled, since it finds views in the layout
     * and builds the adapter over the list.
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
                // Every text change sends the full search string to NavItemAdapter's filter.
                RemoteHDMISwitchList.this.adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View arg1, final int pos,
                                    long id) {


                // The brand name is taken from the tapped row's view and is placed in the intent
                // as the STRING_I_NEED extra.
                TextView tv = (TextView)arg1.findViewById(R.id.txt_pdt_name);
                String brand = tv.getText().toString();

                // When the shown row matches items at pos, the intent is built from that entry.
                if (tv.getText().toString().equals(items.get(pos).getName())) {

                    selectedIntent = new Intent(RemoteHDMISwitchList.this,
                            items.get(pos).getTarget());
                    selectedIntent.putExtra("STRING_I_NEED", brand);
                    selectedIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "HDMISwitch");
                } else {
                    // walk on from the tapped position until the tapped name is reached
                    for (int j = pos; !tv.getText().toString().equals(items.get(j).getName()); j++) {

                        selectedIntent = new Intent(RemoteHDMISwitchList.this,
                                items.get(j).getTarget());
                        selectedIntent.putExtra("STRING_I_NEED", brand);
                        selectedIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "HDMISwitch");
                    }
                }

                // The ad is shown only if it has finished loading; otherwise the stored intent
                // starts immediately.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(selectedIntent);
                }

                // onAdClosed reads the field at call time, so it starts the intent from the
                // latest tap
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
        // The layout must be set before the banner and list lookups.
        setContentView(R.layout.remote_list_view);

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner is requested once per creation, separately from the interstitial.
        adView.loadAd(adRequest);

        // Every brand here targets FragmentMyActivity, so any intent this list builds opens that
        // screen, with the brand name telling the entries apart.
        items = new ArrayList<NavItem>();
        items.add(new NavItem("Kinivo", FragmentMyActivity.class));
        items.add(new NavItem("Panlong", FragmentMyActivity.class));
        items.add(new NavItem("Portta", FragmentMyActivity.class));
        items.add(new NavItem("Rocketfish", FragmentMyActivity.class));
        items.add(new NavItem("Sabrent", FragmentMyActivity.class));

        // Runs after the adds because the adapter is built over items.
        setupListView();


    }

    @Override
    public void onStart() {
        super.onStart();
        // Ad unit id comes from the pop_ads string resource; the ad is rebuilt and reloaded on
        // each start.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.pop_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
