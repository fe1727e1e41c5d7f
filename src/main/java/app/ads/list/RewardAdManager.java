package app.ads.list;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import analytics.AnalyticsTracker;
import b.f.b.b.g.a.be2;
import b.f.b.b.g.a.dh2;
import b.f.b.b.g.a.eh2;
import b.f.b.b.g.a.qh;
import b.f.b.b.g.a.th;

import java.util.HashMap;

/**
 * Holds at most one rewarded ad. loadAd does nothing while an ad is held, when gift_adshow is off,
 * or while a load is pending.
 */
public class RewardAdManager {
    public static volatile RewardAdManager instance;
    public final Context context;

    public b.f.b.b.a.h0.a_2 rewardedAd;
    public boolean isLoading;
    public static boolean isShowing;

    public abstract static class RewardCallback {
        public boolean rewarded;

        public abstract void onFinished();
    }

    public RewardAdManager(Context context) {
        this.context = context;
    }

    public void loadAd() {
        if (rewardedAd != null) {
            return;
        }
        System.currentTimeMillis();

        boolean adShow = ConfigPrefs.getBoolean("mw_gift_js", "gift_adshow");
        if(!adShow) {
            return;
        }

        if(isLoading) {
            return;
        }
        // Set before the request so overlapping calls return early instead of issuing a second
        // load.
        isLoading = true;

        final String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        Context appContext = this.context;
        dh2 builder = new dh2();
        builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        eh2 request = new eh2(builder);

        b.f.b.b.a.h0.b_2 loadCallback = new b.f.b.b.a.h0.b_2(){};
        b.f.b.a.i.v.b_2.i(appContext, "Context cannot be null.");
        b.f.b.a.i.v.b_2.i(adUnitId, "AdUnitId cannot be null.");
        b.f.b.a.i.v.b_2.i(loadCallback, "LoadCallback cannot be null.");
        th adLoader = new th(appContext, adUnitId);
        try {
            adLoader.a.w5(be2.a(adLoader.b_4, request), new qh(loadCallback, adLoader));
        } catch (RemoteException e) {
            b.f.b.b.d.j.n.a_2.r2("#007 Could not call remote method.", e);
        }

        // The load event is logged even when the remote call threw.
        HashMap<String, String> h = new HashMap<>();
        h.put("action", "load");
        AnalyticsTracker.logEvent("gift_reward_ad", h);
        Log.d("RewardAdManager", "fetchAd:    " + adUnitId);
    }
}
