/*
 * Tracks one rewarded ad's full-screen lifecycle for the gift reward flow. Each event logs an
 * action to the gift_reward_ad analytics event and updates the shared RewardAdManager.isShowing
 * flag. Dismissal also releases the used ad, and grants the reward through the gift fragment when
 * the callback was marked rewarded. It then logs gift_event with by_ad true or false and starts
 * the next preload.
 */
package app.ads.list;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import analytics.AnalyticsTracker;
import app.gift.home.GiftRewardAdCallback;

import java.util.HashMap;

public class FullScreenAdCallback extends FullScreenContentCallback {
    public final RewardAdManager manager;
    public final RewardAdManager.RewardCallback callback;

    public FullScreenAdCallback(RewardAdManager manager, RewardAdManager.RewardCallback callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "show_failed");
        AnalyticsTracker.logEvent("gift_reward_ad", params);
        Log.d("RewardAdManager", "onAdFailedToShowFullScreenContent");
        RewardAdManager.isShowing = false;
        // A failed show ends the flow through onFinished, but it keeps the manager's ad and starts
        // no new load.
        if (callback != null) callback.onFinished();
    }

    @Override
    public void onAdShowedFullScreenContent() {

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "show_success");
        AnalyticsTracker.logEvent("gift_reward_ad", params);
        Log.d("RewardAdManager", "onAdShowedFullScreenContent");
        RewardAdManager.isShowing = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        Log.d("RewardAdManager", "onAdDismissedFullScreenContent");
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "dismiss");
        AnalyticsTracker.logEvent("gift_reward_ad", params);
        // The used ad is cleared before loadAd, since loadAd returns at once while an ad is held.
        manager.rewardedAd = null;
        RewardAdManager.isShowing = false;

        if (callback != null) {
            boolean hasRewarded = callback.rewarded;
            // The callback must be a GiftRewardAdCallback here; any other RewardCallback subclass
            // fails the cast.
            final GiftRewardAdCallback realCallback = (GiftRewardAdCallback) callback;
            if (hasRewarded) {
                realCallback.fragment.onRewarded();
            }

            HashMap<String, String> giftParams = new HashMap<>();
            giftParams.put("by_ad", String.valueOf(hasRewarded));
            AnalyticsTracker.logEvent("gift_event", giftParams);
        }
        manager.loadAd();
    }
}
