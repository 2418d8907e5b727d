// Stand-in for the ad service's native ad loader. It serves no ad: loadAd answers
// onAdFailedToLoad, unless a test has handed it an ad through servedAd.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {

    /** Only a test sets this; the ad is then delivered by every loadAd. */
    public static UnifiedNativeAd servedAd;

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The real loader fetches over the network and answers later, but this one calls the listener
     * at once, inside loadAd.
     */
    public void loadAd(AdRequest request) {
        if (servedAd != null && builder.nativeAdListener != null) {
            builder.nativeAdListener.onUnifiedNativeAdLoaded(servedAd);
        } else if (builder.adListener != null) {
            builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static final class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
