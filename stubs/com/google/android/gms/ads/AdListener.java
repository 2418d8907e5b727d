// Stand-in for the ad service's listener (ads are not served here); c() is called when an
// interstitial closes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
