/*
 * Holds at most one preloaded rewarded ad and requests a new one on demand. loadAd is the only
 * entry point; its callbacks either fill rewardedAd or clear the in-flight flag.
 * FullScreenAdCallback clears rewardedAd after dismissal and calls loadAd again. In the code here,
 * isShowing is static and set only by FullScreenAdCallback.
 */
package app.ads.list;

import android.content.Context;
import android.util.Log;

import analytics.AnalyticsTracker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;

public class RewardAdManager {
    public static volatile RewardAdManager instance;
    public final Context context;

    public RewardedAd rewardedAd;
    public boolean isLoading;
    public static boolean isShowing;

    /**
     * FullScreenAdCallback reads rewarded on dismissal to decide whether to grant the reward, and
     * calls onFinished when the ad fails to show.
     */
    public abstract static class RewardCallback {
        public boolean rewarded;

        public abstract void onFinished();
    }

    public RewardAdManager(Context context) {
        this.context = context;
    }

    /**
     * Skips the request when an ad is already held, when the gift_adshow flag in mw_gift_js is
     * off, or while a request is in flight. isLoading is set before the asynchronous load, so a
     * second call cannot start another.
     */
    public void loadAd() {
        if (rewardedAd != null) {
            return;
        }

        boolean adShow = ConfigPrefs.getBoolean("mw_gift_js", "gift_adshow");
        if(!adShow) {
            return;
        }

        if(isLoading) {
            return;
        }
        isLoading = true;

        final String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        Context appContext = this.context;
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request = builder.build();

        // The loaded ad is kept until it is shown; a load either way ends the pending state.
        RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback(){
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                isLoading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isLoading = false;
                Log.d("RewardAdManager", "onAdFailedToLoad: " + error);
            }
        };
        RewardedAd.load(appContext, adUnitId, request, loadCallback);

        // The load event is logged whether or not the load succeeds.
        HashMap<String, String> h = new HashMap<>();
        h.put("action", "load");
        AnalyticsTracker.logEvent("gift_reward_ad", h);
        Log.d("RewardAdManager", "fetchAd:    " + adUnitId);
    }
}
