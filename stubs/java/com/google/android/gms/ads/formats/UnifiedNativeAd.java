// Stand-in for AdMob's UnifiedNativeAd: a local test ad with a headline.
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
    private final String headline;
    private final AdListener adListener;
    private boolean destroyed;

    public UnifiedNativeAd(String headline, AdListener adListener) {
        this.headline = headline;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return destroyed ? null : headline;
    }

    /** A click on the ad's view: the loader's listener hears onAdClicked. */
    public void performClick(Bundle clickData) {
        if (!destroyed) adListener.onAdClicked();
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
