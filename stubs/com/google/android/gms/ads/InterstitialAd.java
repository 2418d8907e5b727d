// Stand-in for the ad service's interstitial. It serves no ad: loadAd answers onAdFailedToLoad
// and show() does nothing, unless a test has handed it ads through servedAds; each load of an
// unloaded one takes one, and a loaded ad closes at once when shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /** Only a test sets this: the number of interstitials left to serve. */
    public static int servedAds;

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here, whereas the real interstitial needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (loaded) {
            return;
        }
        if (servedAds > 0) {
            servedAds--;
            loaded = true;
        } else if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }
}
