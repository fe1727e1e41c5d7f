// Stand-in for AdMob's RewardedAd: a local test ad; show runs shown, the reward, dismissed.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.TestAds;

public class RewardedAd extends TestAds.FullScreen {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        TestAds.load(adUnitId, new RewardedAd(), callback);
    }
}
