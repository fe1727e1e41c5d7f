/*
 * A lazily created instance keeps one preloaded native ad and shows it in three steps. show moves
 * the ad into showingAd, stores the close listener and starts FbAdNativeActivity. attach, called
 * from that activity, puts showingAd in a TemplateView that fills the placeholder and records the
 * activity as host. onClosed, called from the same activity, destroys the ad, starts the next load
 * and calls the listener. A new load also starts whenever show finds no ad.
 */
package app.ads.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ty.tool.kk.magicwallpaper.libads.admob.TemplateView;
import com.ty.tool.kk.magicwallpaper.libads.facebook.FbAdNativeActivity;

import app.ads.AdIdentifiers;
import shared.toolkit.core.common.base.ads.AdLogger;

/**
 * Holds one loaded native ad and shows it full screen in FbAdNativeActivity; the listener's
 * onAdClosed runs when that activity closes.
 */
public class NativeAdManager {
    public static NativeAdManager instance;

    public UnifiedNativeAd nativeAd;
    public boolean isLoading;
    public UnifiedNativeAd showingAd;
    public AdListener closeListener;
    public FbAdNativeActivity host;

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public void load(Context context) {
        // Skips the request while an ad is held, a load is pending, or the unit id is empty.
        if (nativeAd != null || isLoading || TextUtils.isEmpty(AdIdentifiers.nativeAllId)) {
            return;
        }
        isLoading = true;
        // Video assets inside the native ad start muted.
        NativeAdOptions options = new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build();
        // Success arrives through the unified native ad listener and failure through the
        // AdListener. Each path clears isLoading, so the next load can run.
        new AdLoader.Builder(context.getApplicationContext(), AdIdentifiers.nativeAllId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                nativeAd = ad;
                isLoading = false;
            }
        }).withNativeAdOptions(options).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isLoading = false;
                AdLogger.log("NativeAdManager", "onAdFailedToLoad: " + error);
            }
        }).build().loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
    }

    /**
     * False when no native ad is ready (a load is started for the next time).
     */
    public boolean show(Context context, AdListener listener, String placement) {
        if (context == null) {
            return false;
        }
        if (nativeAd == null) {
            load(context);
            return false;
        }
        AdLogger.log("NativeAdManager", "show: " + placement);
        showingAd = nativeAd;
        // Moved out of nativeAd, so a later show cannot reuse the ad while this one is on screen
        // and instead starts a fresh load.
        nativeAd = null;
        closeListener = listener;
        Intent intent = new Intent(context, FbAdNativeActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Called by FbAdNativeActivity: puts the ad being shown into its placeholder.
     */
    public void attach(FbAdNativeActivity activity) {
        // A host started while no native ad is pending gets nothing added.
        if (showingAd == null) {
            return;
        }
        // Recorded so that onClosed acts only for the activity that actually received the ad.
        host = activity;
        TemplateView view = new TemplateView(activity);
        view.setNativeAd(showingAd);
        activity.adPlaceholder.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called when FbAdNativeActivity finishes: the ad is spent, a new one loads and the listener
     * hears onAdClosed.
     */
    public void onClosed(FbAdNativeActivity activity) {
        // Any other activity passed here leaves the ad and the listener untouched.
        if (host != activity) {
            return;
        }
        host = null;
        // The listener is taken and cleared before the ad is destroyed and reloaded, so it is
        // called once, and a show during the callback can store its own listener.
        AdListener listener = closeListener;
        closeListener = null;
        showingAd.destroy();
        showingAd = null;
        load(activity);
        if (listener != null) {
            // onAdClosed runs last, after a replacement load has already been requested.
            listener.onAdClosed();
        }
    }
}
