/*
 * Shows a searchable list of AV receiver brands, and a tap on a row opens the screen tied to that
 * brand with the brand name and the "AVReceivers" tag as intent extras. onCreate loads a banner
 * ad, builds the brand list and then calls setupListView. setupListView hands the list to
 * NavItemAdapter, links the search box to the adapter's filter and installs the tap handler.
 * onStart creates and loads a new interstitial ad on each start. A tap shows that ad if it has
 * loaded, or else opens the target at once; the ad's close callback opens it afterwards through
 * the shared selectedIntent field.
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

public class RemoteAVReceiversList extends AppCompatActivity {

    public static int counter = 0;
    /**
     * Brand entries in the order they are added in onCreate; the tap handler indexes and scans
     * this list, so it must be filled before setupListView runs.
     */
    ArrayList<NavItem> items;
    NavItemAdapter adapter;
    private AdView adView;
    /**
     * Replaced by a new instance in every onStart, so a tap uses the ad requested at the most
     * recent start.
     */
    InterstitialAd interstitialAd;
    /**
     * Intent from the latest tap, kept as a field so the ad's close callback can start it after
     * the interstitial is dismissed.
     */
    Intent selectedIntent;


    /**
     * Must run after setContentView, because it looks up the list and search box in that layout,
     * and after items is filled, because the adapter is built over it.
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
                // The whole current text is passed on each change, not just the edited part, so
                // deleting characters widens the match again.
                RemoteAVReceiversList.this.adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View arg1, final int pos,
                                    long id) {


                // The name is read from the tapped row's view instead of from items at pos; the
                // comparison below handles the case where the shown rows and items disagree.
                TextView tv = (TextView)arg1.findViewById(R.id.txt_pdt_name);
                String brand = tv.getText().toString();

                // Fast path: when the shown row lines up with items at pos, pos already indexes
                // the tapped brand.
                if (tv.getText().toString().equals(items.get(pos).getName())) {

                    selectedIntent = new Intent(RemoteAVReceiversList.this,
                           items.get(pos).getTarget());
                    // The brand text and the category tag travel as extras so the opened screen
                    // can tell what was chosen.
                    selectedIntent.putExtra("STRING_I_NEED", brand);
                    selectedIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "AVReceivers");

                    Log.v(">>>>>>>>", tv.getText().toString());
                    Log.v(">>>>>>>>", "" + items.get(pos).getTarget());
                } else {
                    // walk on from the tapped position until the tapped name is reached
                    int j = pos;
                    // Example: if filtering leaves only LG on screen, pos is 0 and items.get(0) is
                    // Sony, so j steps from 0 up to 7, where LG sits. A name listed twice, such as
                    // Philips at 3 and 13, resolves to the first copy at or after pos.
                    while (!tv.getText().toString().equals(items.get(j).getName())) {
                        j++;
                    }
                    selectedIntent = new Intent(RemoteAVReceiversList.this,
                           items.get(j).getTarget());
                    selectedIntent.putExtra("STRING_I_NEED", brand);
                    selectedIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "AVReceivers");

                    Log.v(">>>>>>>>", tv.getText().toString());
                    Log.v(">>>>>>>>", "" + items.get(j).getTarget());
                }

                // The ad is shown only once it has finished loading; otherwise the target opens
                // straight away so the tap does not wait on the ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(selectedIntent);
                }

                // onAdClosed reads selectedIntent when it fires, not when it is registered,
                // so it starts the intent built by the latest tap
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
        // Default back handling runs first, and then MainActivity is started explicitly, whatever
        // activity sat below this one.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById here and in setupListView.
        setContentView(R.layout.remote_list_view);

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner request made once per creation; the interstitial is requested separately in
        // onStart.
        adView.loadAd(adRequest);

        // Insertion order sets the index order the tap handler scans. Only Sony targets
        // LocalPowerActivity, and Philips appears twice, both times with FragmentMyActivity.
        items = new ArrayList<NavItem>();
        items.add(new NavItem("Sony", LocalPowerActivity.class));
        items.add(new NavItem("Mitsubishi", FragmentMyActivity.class));
        items.add(new NavItem("Panasonic", FragmentMyActivity.class));
        items.add(new NavItem("Philips", FragmentMyActivity.class));
        items.add(new NavItem("Bose", FragmentMyActivity.class));
        items.add(new NavItem("Vizio", FragmentMyActivity.class));
        items.add(new NavItem("Samsung", FragmentMyActivity.class));
        items.add(new NavItem("LG", FragmentMyActivity.class));
        items.add(new NavItem("Denon", FragmentMyActivity.class));
        items.add(new NavItem("Marantz", FragmentMyActivity.class));
        items.add(new NavItem("Onkyo", FragmentMyActivity.class));
        items.add(new NavItem("Yamaha", FragmentMyActivity.class));
        items.add(new NavItem("Pioneer", FragmentMyActivity.class));
        items.add(new NavItem("Philips", FragmentMyActivity.class));
        items.add(new NavItem("Sharp", FragmentMyActivity.class));
        items.add(new NavItem("Toshiba", FragmentMyActivity.class));

        // Called only after the list is complete, since the adapter wraps this list.
        setupListView();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreated and reloaded on every start, for instance on coming back from a brand screen,
        // so each visit makes a new ad request; the listener is attached later, on a tap.
        interstitialAd = new InterstitialAd(this);
        // Ad unit id comes from the pop_ads string resource.
        interstitialAd.setAdUnitId(getString(R.string.pop_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

}
