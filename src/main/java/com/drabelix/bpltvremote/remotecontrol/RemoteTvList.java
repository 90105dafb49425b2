/*
 * Lists TV brands, filters them by the search box and opens LocalPowerActivity for the tapped
 * brand with its name and the device type "TV". onCreate loads a banner ad and builds items, and
 * setupList wires the adapter, search box and click handler. onStart creates and loads an
 * interstitial ad each time the screen starts. A click keeps its intent in the launchIntent field:
 * the intent is started at once when no interstitial is ready, otherwise the ad is shown and
 * onAdClosed starts it.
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

public class RemoteTvList extends AppCompatActivity {
    ArrayList<NavItem> items;
    InterstitialAd interstitialAd;
    public static int count = 0;
    NavItemAdapter adapter;

    private AdView adView;

    /**
     * super.onBackPressed finishes this screen, and MainActivity is then started as a new screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent newActivity = new Intent(RemoteTvList.this,
                MainActivity.class);
        startActivity(newActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_list_view);
        //ADS
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Order matters for the click handler, which searches items by position. Index 0 takes its
        // name from a string resource, and Toshiba, VideoCon and Techwood each appear twice, so a
        // lookup by name stops at the first matching entry it reaches. Every entry targets
        // LocalPowerActivity.
        items = new ArrayList<NavItem>();

        items.add(new NavItem(getString(R.string.brand), LocalPowerActivity.class));
        items.add(new NavItem("TCL", LocalPowerActivity.class));
        items.add(new NavItem("Sony", LocalPowerActivity.class));
        items.add(new NavItem("Akai", LocalPowerActivity.class));
        items.add(new NavItem("Insignia", LocalPowerActivity.class));
        items.add(new NavItem("VideoCon", LocalPowerActivity.class));
        items.add(new NavItem("Emerson", LocalPowerActivity.class));
        items.add(new NavItem("Xfinity", LocalPowerActivity.class));
        items.add(new NavItem("Toshiba", LocalPowerActivity.class));
        items.add(new NavItem("Bush", LocalPowerActivity.class));
        items.add(new NavItem("Hitachi", LocalPowerActivity.class));
        items.add(new NavItem("JVC", LocalPowerActivity.class));
        items.add(new NavItem("WestingHouse", LocalPowerActivity.class));
        items.add(new NavItem("Orient", LocalPowerActivity.class));
        items.add(new NavItem("Acer", LocalPowerActivity.class));
        items.add(new NavItem("Aiwa", LocalPowerActivity.class));
        items.add(new NavItem("Panasonic", LocalPowerActivity.class));
        items.add(new NavItem("Vizio", LocalPowerActivity.class));
        items.add(new NavItem("LG", LocalPowerActivity.class));
        items.add(new NavItem("Samsung", LocalPowerActivity.class));
        items.add(new NavItem("Toshiba", LocalPowerActivity.class));
        items.add(new NavItem("Haier", LocalPowerActivity.class));
        items.add(new NavItem("Sharp", LocalPowerActivity.class));
        items.add(new NavItem("Philips", LocalPowerActivity.class));
        items.add(new NavItem("Roku", LocalPowerActivity.class));
        items.add(new NavItem("Changhong", LocalPowerActivity.class));
        items.add(new NavItem("VideoCon", LocalPowerActivity.class));
        items.add(new NavItem("Hisense", LocalPowerActivity.class));
        items.add(new NavItem("Skyworth", LocalPowerActivity.class));
        items.add(new NavItem("Sansui", LocalPowerActivity.class));
        items.add(new NavItem("Sanyo", LocalPowerActivity.class));
        items.add(new NavItem("AOC", LocalPowerActivity.class));
        items.add(new NavItem("Bose", LocalPowerActivity.class));
        items.add(new NavItem("Onida", LocalPowerActivity.class));
        items.add(new NavItem("Vestel", LocalPowerActivity.class));
        items.add(new NavItem("Xiaomi", LocalPowerActivity.class));
        items.add(new NavItem("RCA", LocalPowerActivity.class));
        items.add(new NavItem("Magnavox", LocalPowerActivity.class));
        items.add(new NavItem("Technika", LocalPowerActivity.class));
        items.add(new NavItem("Grundig", LocalPowerActivity.class));
        items.add(new NavItem("Techwood", LocalPowerActivity.class));
        items.add(new NavItem("Thomson", LocalPowerActivity.class));
        items.add(new NavItem("Telefunken", LocalPowerActivity.class));
        items.add(new NavItem("Konka", LocalPowerActivity.class));
        items.add(new NavItem("Intex", LocalPowerActivity.class));
        items.add(new NavItem("BPL", LocalPowerActivity.class));
        items.add(new NavItem("Coby", LocalPowerActivity.class));
        items.add(new NavItem("Proscan", LocalPowerActivity.class));
        items.add(new NavItem("Pioneer", LocalPowerActivity.class));
        items.add(new NavItem("Funai", LocalPowerActivity.class));
        items.add(new NavItem("Sylvania", LocalPowerActivity.class));
        items.add(new NavItem("Devant", LocalPowerActivity.class));
        items.add(new NavItem("Lloyd", LocalPowerActivity.class));
        items.add(new NavItem("Vu", LocalPowerActivity.class));
        items.add(new NavItem("Seiki", LocalPowerActivity.class));
        items.add(new NavItem("Techwood", LocalPowerActivity.class));
        items.add(new NavItem("Cello", LocalPowerActivity.class));
        items.add(new NavItem("Celcus", LocalPowerActivity.class));
        items.add(new NavItem("Logik", LocalPowerActivity.class));
        items.add(new NavItem("Olevia", LocalPowerActivity.class));
        items.add(new NavItem("Bang Olufsen", LocalPowerActivity.class));

        setupList();
    }

    /**
     * Builds the adapter over items with the remote_list_item row layout and attaches it together
     * with the search watcher and click handler; it relies on items being filled first.
     */
    private void setupList() {
        adapter = new NavItemAdapter(this, items, R.layout.remote_list_item);
        ListView lsNavList = (ListView) findViewById(R.id.list_product);
        EditText inputSearch = (EditText) findViewById(R.id.etSearch);
        lsNavList.setAdapter(adapter);
        inputSearch.addTextChangedListener(new TextWatcher() {

            // Every edit passes the full current text to the adapter's filter; the before and
            // after callbacks are left empty.
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text
                adapter.getFilter().filter(cs.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        lsNavList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int i, long l) {
                // The tapped row's text becomes STRING_I_NEED, so the brand name passed on is the
                // one shown on screen, and STRING_I_NEED_FOR_DEVICES is "TV" for this list.
                TextView txt = ((TextView) view.findViewById(R.id.txt_pdt_name));
                String st = txt.getText().toString();
                // When the row text equals the entry at position i, that entry's target is used
                // directly.
                if(txt.getText().toString().equals(items.get(i).getName())){
                    launchIntent = new Intent(RemoteTvList.this, items.get(i).getTarget());
                    launchIntent.putExtra("STRING_I_NEED",st);
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES","TV");
                    Log.v(">>>>>>>>", "" + txt.getText().toString());
                    Log.v(">>>>>>>>", "" + items.get(i).getTarget());
                } else {
                    // Otherwise the shown rows differ from items at that position, and i steps
                    // forward until an entry with the tapped name is found. For example, if a
                    // search leaves only Sony on screen, i starts at 0 and moves past index 0 and
                    // TCL to reach Sony at index 2, unless the index 0 string is itself Sony. Each
                    // pass builds launchIntent, and all targets are LocalPowerActivity, so the
                    // intent opens the same screen with the tapped text.
                    while (!txt.getText().toString().equals(items.get(i).getName())) {
                        launchIntent = new Intent(RemoteTvList.this, items.get(i).getTarget());
                        launchIntent.putExtra("STRING_I_NEED",st);
                        launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES","TV");
                        Log.v(">>>>>>>>", "" + txt.getText().toString());
                        Log.v(">>>>>>>>", "" + items.get(i).getTarget());
                        i++;
                    }
                }
                // ADS
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(launchIntent);
                }
                // onAdClosed starts whatever launchIntent holds when it fires, which is the
                // intent from the most recent click.
                interstitialAd.setAdListener(new AdListener() {

                    public void onAdFailedToLoad(int arg0) {
                        // No ad was shown, so the tap has already opened the screen.
                    }

                    public void onAdClosed() {
                        startActivity(launchIntent);
                    }

                });

            }
        });

    }
    /**
     * Stays null until the first click, and is only read after a click has set it.
     */
    Intent launchIntent;
    /**
     * Runs before the user can tap a row, so interstitialAd is already set in the click handler;
     * the new instance replaces the previous one and its listener, and the next click sets a
     * listener again.
     */
    public void onStart() {
        super.onStart();
        {
            interstitialAd = new InterstitialAd(this);
            // The ad unit id comes from the pop_ads string resource, and loading starts right away
            // so an ad may be ready by the first click.
            interstitialAd.setAdUnitId(getString(R.string.pop_ads));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }
}
