// Stand-in for AdMob's AdLoader: every load fills with a native test ad ("Test Ad") on the main looper;
// an empty ad unit id fails as an invalid request.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        final AdListener adListener = builder.adListener != null ? builder.adListener : new AdListener() {
        };
        TestAds.load(builder.adUnitId, new UnifiedNativeAd(TestAds.HEADLINE, adListener), new AdLoadCallback<UnifiedNativeAd>() {
            @Override
            public void onAdLoaded(UnifiedNativeAd ad) {
                if (builder.nativeListener != null) builder.nativeListener.onUnifiedNativeAdLoaded(ad);
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
