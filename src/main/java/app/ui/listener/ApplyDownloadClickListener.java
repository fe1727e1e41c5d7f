/*
 * Handles a click on the detail screen, reading and writing the state it shares with
 * WallpaperDetailActivity: currentMaterial, settingChooserDialog and pendingApplyStep. The click
 * is ignored while the pager is scrolling or no material can be found. For a downloaded material
 * it shows the reusable chooser dialog and tracks it. Otherwise it tries two ad kinds in an order
 * picked by config, falls back to the activity's download page, and always tracks a download event
 * afterwards.
 */
package app.ui.listener;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.ads.list.ConfigPrefs;
import app.ads.list.InterstitialAdManager;
import app.ads.list.NativeAdManager;
import analytics.AnalyticsTracker;
import app.download.DownloadUtils;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.ty.tool.kk.magicwallpaper.ui.dialog.WallpaperSettingChooserDialog;

import java.util.HashMap;

/**
 * A downloaded material opens the setting chooser, and a material not yet downloaded starts the
 * download flow.
 */
public final class ApplyDownloadClickListener implements View.OnClickListener {
    public final WallpaperDetailActivity activity;

    @Override
    public final void onClick(View v) {
        WallpaperDetailActivity activity = this.activity;
        // Acts only when the pager is idle, so the current item has settled.
        if (activity.binding.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
            // Fills currentMaterial lazily from the pager's current item by assigning inside the
            // condition; if the adapter also returns null, the click does nothing.
            if ((activity.currentMaterial != null) || (activity.currentMaterial = activity.pagerAdapter.getMaterialAt(activity.binding.viewPager.getCurrentItem())) != null) {
                WallPaperMaterial material = activity.currentMaterial;
                if (DownloadUtils.isDownloaded(material)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", material.getName());
                    // Event names are built from the activity's status key for the material plus a
                    // fixed suffix, so the same action is counted per status.
                    AnalyticsTracker.track(activity.getStatusKey(activity.currentMaterial) + "_click_apply", params);
                    if (activity.currentMaterial != null) {
                        // The builder is created once per activity and then reused; its listener
                        // is attached only on creation, so later clicks keep the same
                        // DetailCallback.
                        if (activity.settingChooserDialog == null) {
                            activity.settingChooserDialog = new WallpaperSettingChooserDialog.Builder(activity);
                            activity.settingChooserDialog.setListener(new DetailCallback(activity));
                        }
                        WallpaperSettingChooserDialog.Builder builder = activity.settingChooserDialog;
                        // Only materials whose type is 1 get the HD option; 8 and 0 are View.GONE
                        // and View.VISIBLE, so every other type hides it.
                        int hdFlag = activity.currentMaterial.getType() == 1 ? 1 : 0;
                        builder.binding.hdOption.setVisibility(hdFlag == 0 ? 8 : 0);
                        activity.settingChooserDialog.show();
                        HashMap<String, String> chooserParams = new HashMap<>();
                        chooserParams.put("action", "show");
                        AnalyticsTracker.track(activity.getStatusKey(activity.currentMaterial) + "_chooser", chooserParams);
                    }
                } else if (!DownloadUtils.isDownloaded(activity.currentMaterial)) {
                    // In the paths that do not throw, pendingApplyStep is left at 1 when the
                    // interstitial was shown, and 0 when the native ad was shown or the download
                    // page opened directly.
                    activity.pendingApplyStep = 0;
                    try {
                        // Try one ad kind first, fall back to the other, then open the download page directly.
                        if (ConfigPrefs.getBoolean("mw_as_js", "download_as")) {
                            // This branch tries the interstitial first and the native ad second;
                            // the else branch uses the reverse order, and both open the download
                            // page when neither ad shows.
                            if (ConfigPrefs.isEnabled("download_st")) {
                                activity.pendingApplyStep = 1;
                                boolean shown = InterstitialAdManager.getInstance().show(activity, "live_detail_download");
                                if (!shown) {
                                    activity.pendingApplyStep = 0;
                                    // The native ad gets an OpenDownloadPageAdListener bound to
                                    // the activity, unlike the interstitial call, which passes
                                    // only the activity and a placement name.
                                    shown = NativeAdManager.getInstance().show(activity, new OpenDownloadPageAdListener(activity), "live_detail_download");
                                }
                                if (!shown) {
                                    activity.openDownloadPage();
                                }
                            } else {
                                activity.pendingApplyStep = 0;
                                boolean shown = NativeAdManager.getInstance().show(activity, new OpenDownloadPageAdListener(activity), "live_detail_download");
                                if (!shown) {
                                    activity.pendingApplyStep = 1;
                                    shown = InterstitialAdManager.getInstance().show(activity, "live_detail_download");
                                }
                                if (!shown) {
                                    activity.pendingApplyStep = 0;
                                    activity.openDownloadPage();
                                }
                            }
                        } else {
                            activity.openDownloadPage();
                        }
                    } catch (Exception e) {
                        // Any exception thrown while reading config or showing an ad still ends at
                        // the download page, so the click is never lost.
                        activity.openDownloadPage();
                    }
                    // Sent after every path above, including the exception fallback, so a download
                    // click is tracked even when an ad took over.
                    HashMap<String, String> downloadParams = new HashMap<>();
                    downloadParams.put("name", material.getName());
                    AnalyticsTracker.track(activity.getStatusKey(activity.currentMaterial) + "_download", downloadParams);
                }
            }
        }
    }

    public ApplyDownloadClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
