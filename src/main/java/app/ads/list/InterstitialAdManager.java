/*
 * A lazily created instance holds at most one ready interstitial and hands it to a host activity
 * in two steps. show moves the ready ad into showingAd and starts the host for a result. attach,
 * called from that host, takes showingAd, shows it and finishes the host when the ad is dismissed
 * or fails to show. Each of these exits calls load again, so a fresh ad is fetched after every
 * show. When show finds no ready ad, it also starts a load.
 */
package app.ads.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ty.tool.kk.magicwallpaper.libads.facebook.FbAdNativeActivity;

import app.ads.AdIdentifiers;
import shared.toolkit.core.common.base.ads.AdLogger;

/**
 * Holds one loaded interstitial. show starts FbAdNativeActivity for request 34 as the ad's host;
 * the host shows the ad and finishes when it is dismissed, so the caller gets onActivityResult(34).
 */
public class InterstitialAdManager {
    public static final int REQUEST_CODE = 34;
    public static final String EXTRA_PLACEMENT = "interstitial_placement";
    public static InterstitialAdManager instance;

    public InterstitialAd interstitialAd;
    public InterstitialAd showingAd;
    public boolean isLoading;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void load(Context context) {
        // Skips the request while an ad is held, a load is in flight, or the unit id is empty.
        if (interstitialAd != null || isLoading || TextUtils.isEmpty(AdIdentifiers.interstitialAllId)) {
            return;
        }
        // Set before the asynchronous call, so repeated calls before either callback do not send
        // duplicate requests. Both callbacks clear it.
        isLoading = true;
        AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // Uses the application context, so the pending load keeps no reference to the caller's
        // activity.
        InterstitialAd.load(context.getApplicationContext(), AdIdentifiers.interstitialAllId, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                isLoading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isLoading = false;
                AdLogger.log("InterstitialAdManager", "onAdFailedToLoad: " + error);
            }
        });
    }

    public boolean show(Activity activity, String placement) {
        return show(activity, null, placement);
    }

    public boolean show(Fragment fragment, String placement) {
        // getActivity() returns null for a detached fragment, and the three-argument show then
        // returns false.
        return show(fragment.getActivity(), fragment, placement);
    }

    /**
     * False when no interstitial is ready (a load is started for the next time).
     */
    public boolean show(Activity activity, Fragment fragment, String placement) {
        if (activity == null) {
            return false;
        }
        // With no ready ad it starts a load, which does nothing if one is pending, and reports
        // false so the caller can go on without an ad.
        if (interstitialAd == null) {
            load(activity);
            return false;
        }
        AdLogger.log("InterstitialAdManager", "show: " + placement);
        // The ad moves out of interstitialAd before the host starts. A second show in the meantime
        // then finds nothing ready, and attach finds the ad to show.
        showingAd = interstitialAd;
        interstitialAd = null;
        Intent intent = new Intent(activity, FbAdNativeActivity.class).putExtra(EXTRA_PLACEMENT, placement);
        // Starting from the fragment delivers onActivityResult(REQUEST_CODE) to that fragment.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
        return true;
    }

    /**
     * Called by the host activity: shows the interstitial it was started for and finishes when the
     * ad goes away. False when the host was not started for an interstitial.
     */
    public boolean attach(final Activity host) {
        InterstitialAd ad = showingAd;
        // NativeAdManager starts the same host activity without the placement extra, so such a
        // host is refused here.
        if (ad == null || !host.getIntent().hasExtra(EXTRA_PLACEMENT)) {
            return false;
        }
        // Cleared before showing, so this ad is shown at most once even if attach runs again.
        showingAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // RESULT_OK is set only on dismissal. After a failed show the host finishes with
                // its default result.
                host.setResult(Activity.RESULT_OK);
                host.finish();
                // load keeps only the host's application context.
                load(host);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                host.finish();
                load(host);
            }
        });
        ad.show(host);
        return true;
    }
}
