/*
 * Runs after a rewarded ad completes, or immediately when none can be shown. It follows up with a
 * second ad. The no_reward_st switch puts the interstitial first with the native ad as fallback,
 * or the reverse. Only the native ad's close listener here calls receiveGift.
 * rewardInterstitialShown ends true only when an interstitial show succeeded. If neither ad can be
 * shown, a toast says the reward ad is unavailable.
 */
package app.gift.home;

import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import app.ads.list.ConfigPrefs;
import app.ads.list.InterstitialAdManager;
import app.ads.list.NativeAdManager;
import app.ads.list.RewardAdManager;

import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;
import com.tyxx.tool.koko.magicwallpaper.R;

public class GiftRewardAdCallback extends RewardAdManager.RewardCallback {

    public final GiftHomeFragment fragment;

    public GiftRewardAdCallback(GiftHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {
        if (ConfigPrefs.isEnabled("no_reward_st")) {
            fragment.rewardInterstitialShown = true;
            boolean result = InterstitialAdManager.getInstance().show(fragment, "gift_reward_inter");
            if (!result) {
                fragment.rewardInterstitialShown = false;
                // This anonymous listener grants the gift when the native ad is dismissed.
                result = NativeAdManager.getInstance().show(fragment.context, new AdListener() {
                    @Override
                    public void onAdClosed() {
                        fragment.receiveGift();
                    }
                }, "gift_reward_inter");
            }
            if (!result) {
                // Neither ad could be shown, so this code grants no gift and only tells the user.
                Toast.makeText(fragment.context, R.string.reward_ad_not_available, Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.rewardInterstitialShown = false;
            boolean result = NativeAdManager.getInstance().show(fragment.context, new AdListener() {
                @Override
                public void onAdClosed() {
                    fragment.receiveGift();
                }

            }, "gift_reward_inter");
            // The native ad failed, so the flag is raised just before the interstitial attempt and
            // lowered below if that fails too.
            if (!result) {
                fragment.rewardInterstitialShown = true;
                result = InterstitialAdManager.getInstance().show(fragment, "gift_reward_inter");
            }
            if (!result) {
                fragment.rewardInterstitialShown = false;
                Toast.makeText(fragment.context, R.string.reward_ad_not_available, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
