// Stand-in for the ad service's listener (com.google.android.gms.ads, not served here).
// No ad ever loads: InterstitialAd calls onAdFailedToLoad for each load, never onAdClosed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
