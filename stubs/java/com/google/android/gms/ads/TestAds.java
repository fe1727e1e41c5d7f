// Stand-in helper (not an AdMob class): answers every load with a test ad on the main looper, like AdMob's
// test ads with no network; an empty ad unit id fails as an invalid request.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class TestAds {
    public static final String HEADLINE = "Test Ad";

    private TestAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Posts onAdLoaded(ad), or onAdFailedToLoad when the unit id is empty. */
    public static <T> void load(final String adUnitId, final T ad, final AdLoadCallback<T> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }

    /** One full-screen ad: shown once, then dismissed; a second show fails. */
    public static class FullScreen {
        private FullScreenContentCallback callback;
        private boolean shown;

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
            final boolean again = shown || activity == null;
            shown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    FullScreenContentCallback cb = callback;
                    if (again) {
                        if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(0, "The ad has already been shown or has no activity"));
                        return;
                    }
                    if (cb != null) cb.onAdShowedFullScreenContent();
                    if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() {
                    });
                    if (cb != null) cb.onAdDismissedFullScreenContent();
                }
            });
        }
    }
}
