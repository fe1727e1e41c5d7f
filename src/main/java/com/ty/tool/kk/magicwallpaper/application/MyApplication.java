package com.ty.tool.kk.magicwallpaper.application;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import analytics.AnalyticsTracker;
import app.ads.AdIdentifiers;
import app.ads.list.InterstitialAdManager;
import app.ads.list.NativeAdManager;
import app.ads.list.AppOpenAdManager;
import app.startup.AppFlagObserver;
import app.startup.LiveLockTrigger;
import app.startup.RemoteConfigLoader;
import app.wallpaper.WallpaperState;
import app.wallpaper.remote.WallpaperRepository;
import shared.common.tools.config.RemoteConfig;

import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.MobileAds;
import com.tencent.mmkv.MMKV;
import com.ty.tool.kk.magicwallpaper.helper.LockerScreenReceiver;

/**
 * Starts what nothing else starts: the storage, the screen receiver for the live lock screen,
 * the lock-flag observer and the remote-config fetch.
 */
public class MyApplication extends Application {

    public static MyApplication instance;
    public static Typeface typeface = Typeface.DEFAULT;
    public static AppOpenAdManager appOpenAdManager;

    public boolean liveLockEnabled;
    public KeyguardManager keyguardManager;
    public String currentLaunchId;
    public Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        MMKV.initialize(this);
        mainHandler = new Handler(Looper.getMainLooper());
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        WallpaperState state = WallpaperState.Holder.INSTANCE;
        LockerScreenReceiver.register(this, new LiveLockTrigger(this, state));
        state.liveLock.observeForever(new AppFlagObserver(this));
        RemoteConfig.getInstance().fetch(new RemoteConfigLoader(this));
    }

    /**
     * Starts the analytics SDK.
     */
    public void initSdk() {
        AnalyticsTracker.Builder builder = new AnalyticsTracker.Builder();
        builder.enabled = true;
        builder.init(this, "YOUR_ANALYTICS_API_KEY");
    }

    /**
     * Starts the ad SDK and loads the first interstitial and full-screen native ads, and the
     * app-open ad of the current launch id.
     */
    public void initAds() {
        MobileAds.initialize(this);
        InterstitialAdManager.getInstance().load(this);
        NativeAdManager.getInstance().load(this);
        if (appOpenAdManager == null) {
            currentLaunchId = AdIdentifiers.launchId;
            appOpenAdManager = new AppOpenAdManager(this, currentLaunchId);
            appOpenAdManager.refresh();
        }
    }

    /**
     * Called when remote config changed the ad ids: the ads load again with them.
     */
    public void reloadAds() {
        InterstitialAdManager.getInstance().load(this);
        NativeAdManager.getInstance().load(this);
    }

    /**
     * Reloads the three category lists.
     */
    public void refreshWallpapers() {
        WallpaperRepository repository = WallpaperRepository.Holder.INSTANCE;
        repository.group4dLoader.refresh();
        repository.group4kLoader.refresh();
        repository.liveGroupLoader.refresh();
    }
}
