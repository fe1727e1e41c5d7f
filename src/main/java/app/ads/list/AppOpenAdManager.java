/*
 * Keeps at most one app-open ad in portrait orientation for the application. refresh starts an
 * asynchronous load only when no ad is held, none is pending and the unit id is not empty. The
 * callback either stores the ad or logs the error. Nothing here shows or clears the held ad.
 */
package app.ads.list;

import android.app.Application;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import shared.toolkit.core.common.base.ads.AdLogger;

/**
 * Loads and keeps the app-open ad of one launch ad unit; refresh fetches one unless it holds one or
 * a load is pending.
 */
public class AppOpenAdManager {
    public final Application application;
    public final String launchId;
    public AppOpenAd appOpenAd;
    public boolean isLoading;

    public AppOpenAdManager(Application application, String launchId) {
        this.application = application;
        this.launchId = launchId;
    }

    public void refresh() {
        if (appOpenAd != null || isLoading || TextUtils.isEmpty(launchId)) {
            return;
        }
        // Set before the asynchronous load, so a second refresh that comes before the callback
        // returns early instead of sending a duplicate request.
        isLoading = true;
        AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AppOpenAd.load(application, launchId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Clearing the flag on failure lets the next refresh try again, while appOpenAd
                // stays null.
                isLoading = false;
                AdLogger.log("AppOpenAdManager", "onAdFailedToLoad: " + error);
            }
        });
    }
}
