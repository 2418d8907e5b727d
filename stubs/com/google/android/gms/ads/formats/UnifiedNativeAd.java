// Stand-in for the ad service's native ad: headline a(), body c(), call to action e(), price i(),
// star rating g() and video controller j(). Only a test makes one.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {

    public abstract String a();

    public abstract String c();

    public abstract String e();

    public abstract String i();

    public abstract Double g();

    public abstract VideoController j();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }
}
