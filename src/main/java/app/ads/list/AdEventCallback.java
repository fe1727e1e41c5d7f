package app.ads.list;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Marks the reward callback as rewarded once the user has earned the reward.
 */
public class AdEventCallback implements OnUserEarnedRewardListener {
    public final RewardAdManager.RewardCallback callback;

    public AdEventCallback(RewardAdManager.RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        if (callback != null) {
            callback.rewarded = true;
        }
    }
}
