/*
 * Shows a searchable list of streaming media player brands, holding one entry, RCA, and opens
 * LocalPowerActivity for the tapped brand. onCreate loads a banner ad and fills items, setupList
 * binds the adapter, search box and click handler, and onStart prepares an interstitial ad. A
 * click stores its intent in launchIntent. That intent is started at once when no interstitial is
 * loaded, or by onAdClosed after the ad is dismissed.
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

public class RemoteStreamingMediaPlayersList extends AppCompatActivity {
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
		Intent newActivity = new Intent(RemoteStreamingMediaPlayersList.this,
				MainActivity.class);
		startActivity(newActivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_list_view);
		// ADS
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		items = new ArrayList<NavItem>();
		items.add(new NavItem("RCA", LocalPowerActivity.class));

		setupList();
	}

	private void setupList() {
		adapter = new NavItemAdapter(this, items, R.layout.remote_list_item);
		ListView lsNavList = (ListView) findViewById(R.id.list_product);
		EditText inputSearch = (EditText) findViewById(R.id.etSearch);
		lsNavList.setAdapter(adapter);
		inputSearch.addTextChangedListener(new TextWatcher() {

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
			public void onItemClick(AdapterView<?> adapter, View view, int i,
					long l) {
				// The row's own text is what gets passed on as STRING_I_NEED, and
				// STRING_I_NEED_FOR_DEVICES marks the request as coming from the streaming media
				// player list.
				TextView txt = ((TextView) view.findViewById(R.id.txt_pdt_name));
				String st = txt.getText().toString();

				if (txt.getText().toString().equals(items.get(i).getName())) {
					launchIntent = new Intent(
							RemoteStreamingMediaPlayersList.this, items.get(i)
									.getTarget());
					launchIntent.putExtra("STRING_I_NEED", st);
					launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES","StreamingMediaPlayers");
					Log.v(">>>>>>>>", "" + txt.getText().toString());
					Log.v(">>>>>>>>", "" + items.get(i).getTarget());
				} else {
					// If the row's text does not match items at position i, as when the search has
					// changed what the list shows, i walks forward through items until an entry
					// with that name is reached.
					while (!txt.getText().toString().equals(items.get(i).getName())) {
						launchIntent = new Intent(
								RemoteStreamingMediaPlayersList.this, items.get(i)
										.getTarget());
						launchIntent.putExtra("STRING_I_NEED", st);
						launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES","StreamingMediaPlayers");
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
				// The listener is set again on each click, after show, and onAdClosed fires later
				// when the user dismisses the ad.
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

	Intent launchIntent;

	// ADS
	public void onStart() {
		super.onStart();
		{
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.pop_ads));
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			interstitialAd.loadAd(adRequest);
		}
	}

}
