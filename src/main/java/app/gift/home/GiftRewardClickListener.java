/*
 * Handles the reward/claim button using the manager's refresh time. A positive value, meaning the
 * user must wait, leads to a rewarded ad. Zero claims the gift directly and logs a gift_event.
 * Negative values (limit reached or state not loaded) do nothing.
 */
package app.gift.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads.list.AdEventCallback;
import app.ads.list.FullScreenAdCallback;
import app.ads.list.RewardAdManager;

import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;

import analytics.AnalyticsTracker;

import java.util.HashMap;

final public class GiftRewardClickListener implements View.OnClickListener {
    public final GiftHomeFragment fragment;

    public GiftRewardClickListener(GiftHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.selectedPosition = 0;
        //获取下次刷新的时间
        long remainTime = fragment.viewModel.giftManager.getRefreshTime();

        if (remainTime > 0) {
            //显示激励视频广告
            RewardAdManager rewardAdManager = fragment.rewardAdManager;
            FragmentActivity activity = fragment.getActivity();
            GiftRewardAdCallback callback = new GiftRewardAdCallback(fragment);
            HashMap<String, String> request = new HashMap<>();
            request.put("action", "request_show");
            // Each request to show a rewarded ad is logged before checking whether one is
            // available.
            AnalyticsTracker.logEvent("gift_reward_ad", request);

            // If a rewarded ad is already on screen or none is loaded, the flow skips straight to
            // the follow-up ads through onFinished. It also starts a load so the next tap can use
            // a rewarded ad.
            if (RewardAdManager.isShowing ||
                    null == rewardAdManager.rewardedAd) {
                callback.onFinished();
                // try to reload
                rewardAdManager.loadAd();
                return;
            }

            // rewardedAd null check passed
            rewardAdManager.rewardedAd.setFullScreenContentCallback(new FullScreenAdCallback(rewardAdManager, callback));
            rewardAdManager.rewardedAd.show(activity, new AdEventCallback(callback));

        } else if (remainTime == 0) {
            fragment.receiveGift();
            HashMap<String, String> map = new HashMap<>();
            map.put("by_btn", "by_btn");
            AnalyticsTracker.logEvent("gift_event", map);
        }
    }
}
