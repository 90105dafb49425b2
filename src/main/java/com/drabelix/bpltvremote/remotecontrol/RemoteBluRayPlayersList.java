/*
 * Lists Blu-ray player brands with a search box, and opens the screen tied to the tapped brand,
 * passing the brand name and the "BluRayPlayers" tag as extras. onCreate requests a banner ad,
 * fills items in display order and calls setupListView. setupListView wires the list adapter, the
 * text filter and the tap handler. onStart builds and loads a new interstitial on every start. The
 * tap handler either shows that ad, with its close callback later starting selectedIntent, or
 * starts selectedIntent itself when no ad is loaded.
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

public class RemoteBluRayPlayersList extends AppCompatActivity {

    public static int counter = 0;
    /**
     * Filled in onCreate before setupListView; indexes into it follow the order of the adds.
     */
    ArrayList<NavItem> items;
    NavItemAdapter adapter;
    private AdView adView;
    /**
     * Set in onStart, which runs before any tap can arrive, so the tap handler finds it assigned.
     */
    InterstitialAd interstitialAd;
    /**
     * Shared between the tap handler, which builds it, and onAdClosed, which may start it later.
     */
    Intent selectedIntent;



    /**
     * Depends on setContentView having run and on items being filled, since it looks up views and
     * builds the adapter over the list.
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
                // Each change sends the full current search text to NavItemAdapter's filter.
                RemoteBluRayPlayersList.this.adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View arg1, final int pos,
                                    long id) {


                // Reading the name from the tapped view lets the handler recover the right entry
                // even when the shown row at pos is not items.get(pos).
                TextView tv = (TextView)arg1.findViewById(R.id.txt_pdt_name);
                String brand = tv.getText().toString();

                // When the shown name matches items at pos, pos is used as is.
                if (tv.getText().toString().equals(items.get(pos).getName())) {

                    selectedIntent = new Intent(RemoteBluRayPlayersList.this,
                            items.get(pos).getTarget());
                    selectedIntent.putExtra("STRING_I_NEED", brand);
                    // Category tag that sets this screen's taps apart from the other device lists.
                    selectedIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "BluRayPlayers");

                    Log.v(">>>>>>>>", tv.getText().toString());
                    Log.v(">>>>>>>>", "" + items.get(pos).getTarget());
                } else {
                    // walk on from the tapped position until the tapped name is reached
                    int j = pos;
                    // Example: with only TCL shown after filtering, pos is 0 and items.get(0) is
                    // RCA, so j climbs from 0 to 10, the index of TCL. The scan only moves forward
                    // from pos.
                    while (!tv.getText().toString().equals(items.get(j).getName())) {
                        j++;
                    }
                    selectedIntent = new Intent(RemoteBluRayPlayersList.this,
                            items.get(j).getTarget());
                    selectedIntent.putExtra("STRING_I_NEED", brand);
                    selectedIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "BluRayPlayers");

                    Log.v(">>>>>>>>", tv.getText().toString());
                    Log.v(">>>>>>>>", "" + items.get(j).getTarget());
                }

                // A loaded ad is shown and the target waits for onAdClosed; with no loaded ad, the
                // target starts immediately.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(selectedIntent);
                }

                // onAdClosed reads the field at call time, so it starts whatever intent the
                // latest tap left there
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
        // After the default back handling, MainActivity is started explicitly.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout that both the banner lookup and setupListView depend on.
        setContentView(R.layout.remote_list_view);

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner is loaded once per creation, separately from the interstitial.
        adView.loadAd(adRequest);

        // RCA, Sony, Philips and Samsung go to LocalPowerActivity; every other brand goes to
        // FragmentMyActivity. No name repeats, so the forward scan finds the one match.
        items = new ArrayList<NavItem>();
        items.add(new NavItem("RCA", LocalPowerActivity.class));
        items.add(new NavItem("Sony", LocalPowerActivity.class));
        items.add(new NavItem("Panasonic", FragmentMyActivity.class));
        items.add(new NavItem("Philips", LocalPowerActivity.class));
        items.add(new NavItem("Sanyo", FragmentMyActivity.class));
        items.add(new NavItem("Vizio", FragmentMyActivity.class));
        items.add(new NavItem("Samsung", LocalPowerActivity.class));
        items.add(new NavItem("Sharp", FragmentMyActivity.class));
        items.add(new NavItem("LG", FragmentMyActivity.class));
        items.add(new NavItem("Haier", FragmentMyActivity.class));
        items.add(new NavItem("TCL", FragmentMyActivity.class));
        items.add(new NavItem("Toshiba", FragmentMyActivity.class));

        // Must follow the adds because the adapter is built over items.
        setupListView();


    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh interstitial is requested on every start, for example after returning from a
        // brand screen.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.pop_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
