/*
 * Shows a searchable list of home theater brands under a banner ad and opens the remote screen for
 * the brand that is tapped. onCreate fills devices, then setupList binds it to a NavItemAdapter,
 * hooks the search box to the adapter's filter and maps each tapped row's text back to its
 * NavItem. onStart loads a fresh interstitial each time the screen becomes visible. A tap either
 * shows that ad and opens the remote screen from onAdClosed, or opens the screen at once if no ad
 * is ready, and both paths use the shared launchIntent field.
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

public class RemoteHomeTheaterList extends AppCompatActivity {
    NavItemAdapter adapter;
    private AdView bannerAd;
    Intent launchIntent;
    /**
     * The full, unfiltered brand list, where each NavItem pairs a shown name with the activity
     * class a tap opens; the click handler indexes into it, so its order decides which entry a
     * name resolves to.
     */
    ArrayList<NavItem> devices;
    public static int count = 0;
    InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // After super closes this screen, MainActivity is started so that Back leads to the main
        // screen.
        super.onBackPressed();
        startActivity(new Intent(RemoteHomeTheaterList.this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_list_view);

        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        devices = new ArrayList<NavItem>();
        // Sony, Philips and Mitsubishi open LocalPowerActivity, and the other six brands open
        // FragmentMyActivity.
        devices.add(new NavItem("Sony", LocalPowerActivity.class));
        devices.add(new NavItem("Philips", LocalPowerActivity.class));
        devices.add(new NavItem("Mitsubishi", LocalPowerActivity.class));
        devices.add(new NavItem("Sanyo", FragmentMyActivity.class));
        devices.add(new NavItem("Bose", FragmentMyActivity.class));
        devices.add(new NavItem("Samsung", FragmentMyActivity.class));
        devices.add(new NavItem("LG", FragmentMyActivity.class));
        devices.add(new NavItem("Haier", FragmentMyActivity.class));
        devices.add(new NavItem("Toshiba", FragmentMyActivity.class));

        // setupList builds its adapter from devices, so the list must be filled before this call.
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
                // Every keystroke re-filters with the whole current text, and clearing the box
                // passes an empty string.
                adapter.getFilter().filter(s.toString());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                TextView clickedview = (TextView) view.findViewById(R.id.txt_pdt_name);
                final String click = clickedview.getText().toString();

                // position counts rows as they are shown, which after a search can differ from the
                // index in devices, so the row's text is checked against devices before it is
                // trusted.
                if (clickedview.getText().toString().equals(devices.get(position).getName())) {
                    launchIntent = new Intent(RemoteHomeTheaterList.this, devices.get(position).getTarget());
                    // The next screen receives the brand name under STRING_I_NEED and the category
                    // HomeTheater under STRING_I_NEED_FOR_DEVICES.
                    launchIntent.putExtra("STRING_I_NEED", click);
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "HomeTheater");
                    Log.v(">>>>>>>>", "" + clickedview.getText().toString());
                    Log.v(">>>>>>>>", "" + devices.get(position).getTarget());
                } else {
                    // Scan forward from the clicked position in the full list
                    int i = position;
                    // Example: if Bose is shown in row 0, devices.get(0) is Sony, so i steps past
                    // Sony, Philips, Mitsubishi and Sanyo and stops at 4, Bose, whose target is
                    // FragmentMyActivity.
                    while (!clickedview.getText().toString().equals(devices.get(i).getName())) {
                        i++;
                    }
                    launchIntent = new Intent(RemoteHomeTheaterList.this, devices.get(i).getTarget());
                    launchIntent.putExtra("STRING_I_NEED", click);
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "HomeTheater");
                    Log.v(">>>>>>>>", "" + clickedview.getText().toString());
                    Log.v(">>>>>>>>", "" + devices.get(i).getTarget());
                }
                // If the interstitial loaded in onStart is ready it is shown and the screen opens
                // later from onAdClosed; otherwise the screen opens now.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(launchIntent);
                }

                // onAdClosed reads the launchIntent field, so the screen opened after the ad is
                // the one built by the latest tap.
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
        // A new InterstitialAd replaces the old one on every start, and isLoaded stays false until
        // its load finishes, so taps made before then skip the ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.pop_ads));
        // Create ad request.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest1);
    }


}
