/*
 * Applies remote config once a fetch task completes, whatever its Boolean result. It refreshes the
 * gift limits and the daily-wallpaper flag, then compares up to five ad unit identifiers in the
 * adid_js JSON with the stored ones. Ads and wallpapers are reloaded only if one of them differs.
 * Only a new launch identifier replaces the shared app-open ad manager and posts RefreshTask to
 * refresh it on the main handler.
 */
package app.startup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.ads.AdIdentifiers;
import app.ads.list.ConfigPrefs;
import app.ads.list.NativeAdAdapter;
import app.ads.list.AppOpenAdManager;
import app.gift.home.GiftManager;
import app.wallpaper.WallpaperState;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ty.tool.kk.magicwallpaper.application.MyApplication;

import java.util.Objects;

public class RemoteConfigLoader implements OnCompleteListener<Boolean> {

    public final MyApplication app;

    public RemoteConfigLoader(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        // Emptied before any ConfigPrefs read below.
        ConfigPrefs.cache.clear();
        GiftManager instance = GiftManager.getInstance();
        GiftManager.dailyLimit = ConfigPrefs.getInt("mw_gift_js", "gift_max_count");
        // Converts hours to milliseconds: a gift_interval_hour of 2 gives 7,200,000.
        GiftManager.refreshInterval = ConfigPrefs.getInt("mw_gift_js", "gift_interval_hour") * 3600_000L;
        MutableLiveData giftData = instance.repository.materials;
        // Setting the current value again makes LiveData notify its observers even though the data
        // is unchanged.
        giftData.setValue(giftData.getValue());
        WallpaperState settings = WallpaperState.Holder.INSTANCE;
        int dailyWallpaperPercent = ConfigPrefs.getInt("is_use_daywallpaper");

        settings.useDailyWallpaper.setValue(
                ConfigPrefs.inBucket(
                        100,
                        dailyWallpaperPercent));

        boolean adsChanged = false;
        try {
            JSONObject js = ConfigPrefs.getJson("adid_js");
            if(js != null) {
                // only taken over once all identifiers were read
                boolean changed = false;
                // A missing key leaves that identifier as it is, and an equal value sets no change
                // flag.
                if(js.containsKey("la_launch")) {
                    String value = js.getString("la_launch");
                    if(!Objects.equals(AdIdentifiers.launchId, value)) {
                        changed = true;
                        AdIdentifiers.launchId = value;
                    }
                }
                if(js.containsKey("na_ls")) {
                    String value = js.getString("na_ls");
                    if(!Objects.equals(AdIdentifiers.nativeLsId, value)) {
                        changed = true;
                        AdIdentifiers.nativeLsId = value;
                    }
                }
                if(js.containsKey("na_all_id")) {
                    String value = js.getString("na_all_id");
                    if(!Objects.equals(AdIdentifiers.nativeAllId, value)) {
                        changed = true;
                        AdIdentifiers.nativeAllId = value;
                        // The native ad adapter's unit is updated only when this identifier
                        // differs from the stored one.
                        NativeAdAdapter.adUnitId = value;
                    }
                }
                if(js.containsKey("in_ads")) {
                    String value = js.getString("in_ads");
                    if(!Objects.equals(AdIdentifiers.interstitialAds, value)) {
                        changed = true;
                        AdIdentifiers.interstitialAds = value;
                    }
                }
                if(js.containsKey("in_all_id")) {
                    String value = js.getString("in_all_id");
                    if(!Objects.equals(AdIdentifiers.interstitialAllId, value)) {
                        changed = true;
                        AdIdentifiers.interstitialAllId = value;
                    }
                }
                // If reading throws after some identifiers were assigned, those stay assigned but
                // adsChanged stays false, so no reload follows.
                adsChanged = changed;
            }
        } catch (Exception e) {
        }

        if(adsChanged) {
            app.reloadAds();
            app.refreshWallpapers();
            String identifier = AdIdentifiers.launchId;
            // Changes to other identifiers reload ads without replacing the app-open manager; it
            // is rebuilt only when the launch id differs from the one last used.
            if(!Objects.equals(app.currentLaunchId, identifier)) {
                app.currentLaunchId = identifier;
                MyApplication.appOpenAdManager = new AppOpenAdManager(MyApplication.instance, identifier);
                app.mainHandler.post(RefreshTask.INSTANCE);
            }
        }
    }
}
