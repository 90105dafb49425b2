/*
 * Offers a searchable list of sound bar brands with a banner ad and opens a remote screen for the
 * brand tapped. onCreate fills devices, and setupList connects it to a NavItemAdapter, a text
 * watcher that filters as the user types and a click handler that resolves the tapped name to its
 * NavItem. onStart loads a new interstitial each time the screen is shown. A tap then shows that
 * ad and opens the screen from onAdClosed, or opens it immediately if no ad is ready, and
 * launchIntent holds the intent between the two steps.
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

public class RemoteSoundBarList extends AppCompatActivity {
    NavItemAdapter adapter;

    Intent launchIntent;
    /**
     * The full brand list in insertion order; the click handler resolves tapped names against it
     * by index.
     */
    ArrayList<NavItem> devices;
    public static int count = 0;
    InterstitialAd interstitialAd;
    private AdView bannerAd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Once super has closed this screen, MainActivity is started so that Back lands on the
        // main screen.
        startActivity(new Intent(RemoteSoundBarList.this, MainActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_list_view);


        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);


        devices = new ArrayList<NavItem>();
        // In this list only Philips opens LocalPowerActivity; Sony opens FragmentMyActivity here,
        // unlike in the other brand lists.
        devices.add(new NavItem("Sony", FragmentMyActivity.class));
        devices.add(new NavItem("Philips", LocalPowerActivity.class));
        devices.add(new NavItem("Bose", FragmentMyActivity.class));
        devices.add(new NavItem("Vizio", FragmentMyActivity.class));
        devices.add(new NavItem("Samsung", FragmentMyActivity.class));
        devices.add(new NavItem("LG", FragmentMyActivity.class));
        devices.add(new NavItem("Haier", FragmentMyActivity.class));
        devices.add(new NavItem("Toshiba", FragmentMyActivity.class));
        devices.add(new NavItem("Pioneer", FragmentMyActivity.class));

        // The adapter in setupList is built from devices, so devices must be filled first.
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
                // The filter reruns on every change with the whole text, and an empty box passes
                // an empty string.
                adapter.getFilter().filter(s.toString());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final TextView clickedview = (TextView) view.findViewById(R.id.txt_pdt_name);
                final String click = clickedview.getText().toString();
                // The shown row index can differ from the index in devices after a search, so the
                // row's text must match the entry at that index before it is used directly.
                if (clickedview.getText().toString().equals(devices.get(position).getName())) {
                    launchIntent = new Intent(RemoteSoundBarList.this, devices.get(position).getTarget());
                    launchIntent.putExtra("STRING_I_NEED", click);
                    // STRING_I_NEED carries the brand name and STRING_I_NEED_FOR_DEVICES carries
                    // the category SoundBar.
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "SoundBar");
                    Log.v(">>>>>>>>", "" + clickedview.getText().toString());
                    Log.v(">>>>>>>>", "" + devices.get(position).getTarget());
                } else {

                    // Scan forward from the clicked position in the full list
                    int i = position;
                    // Example: if Philips is shown in row 0, devices.get(0) is Sony, so i moves to
                    // 1, Philips, and LocalPowerActivity is opened.
                    while (!clickedview.getText().toString().equals(devices.get(i).getName())) {
                        i++;
                    }
                    launchIntent = new Intent(RemoteSoundBarList.this, devices.get(i).getTarget());
                    launchIntent.putExtra("STRING_I_NEED", click);
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES", "SoundBar");
                    Log.v(">>>>>>>>", "" + clickedview.getText().toString());
                    Log.v(">>>>>>>>", "" + devices.get(i).getTarget());
                }

                // When the interstitial is loaded it is shown and the launch is deferred to
                // onAdClosed; otherwise the remote screen starts now.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(launchIntent);
                }

                // The listener reads the launchIntent field when the ad closes, so it starts the
                // intent built by the latest tap.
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
        // A new interstitial is made and requested on every start, so isLoaded stays false until
        // that request finishes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.pop_ads));
        // Create ad request.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest1);
    }
}
