/*
 * Handles a tap on a gift list item. It records the item and position on the fragment, then
 * decides whether an ad comes before opening it. When click ads are on in remote config, a
 * persisted click counter picks every (interval + 1)-th click for an ad. The click_st switch
 * chooses whether the interstitial or the native ad is tried first, with the other as the
 * fallback. If no ad can be shown, or anything throws, the material opens at once.
 */
package app.gift.home;

import app.ads.list.ConfigPrefs;
import app.ads.list.InterstitialAdManager;
import app.ads.list.NativeAdManager;

import app.callback.ItemCallback;
import util.prefs.PreferenceStore;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;

final public class GiftItemClickListener implements ItemCallback<WallPaperMaterial> {

    public final GiftHomeFragment fragment;

    public GiftItemClickListener(GiftHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(int position, WallPaperMaterial wallPaperMaterial) {
        fragment.selectedMaterial = wallPaperMaterial;
        fragment.selectedPosition = position;
        // 标记是否显示插页
        fragment.showInterstitial = false;
        try {
            if (ConfigPrefs.getBoolean("mw_as_js", "click_as")) {
                int interval = ConfigPrefs.getInt("mw_as_js", "click_interval");
                int count = PreferenceStore.getInt("theme_click", 0);
                // Example: with click_interval 2, counts 0, 3, 6 show an ad and counts 1, 2, 4, 5
                // open directly. The counter starts at 0, so the first click gets an ad. An
                // interval of -1 divides by zero, and the catch below then opens the material.
                if (count % (interval + 1) == 0) {
                    if (ConfigPrefs.isEnabled("click_st")) {
                        // The flag is set before show and reset when show fails, so it ends true
                        // only when an interstitial actually started. If the native fallback also
                        // fails, the material opens immediately.
                        fragment.showInterstitial = true;
                        boolean success = InterstitialAdManager.getInstance().show(fragment, "wallpaper_gift_list");
                        if (!success) {
                            fragment.showInterstitial = false;
                            success = NativeAdManager.getInstance().show(fragment.getContext(), new GiftInterstitialCallback(fragment), "wallpaper_gift_list");
                        }
                        if (!success) {
                            fragment.openMaterial();
                        }
                    } else {
                        fragment.showInterstitial = false;
                        boolean success = NativeAdManager.getInstance().show(fragment.getContext(), new GiftAdCallback(fragment), "wallpaper_gift_list");
                        if (!success) {
                            // The same rule holds in the native-first path: true only while the
                            // interstitial fallback is the ad that was shown.
                            fragment.showInterstitial = true;
                            success = InterstitialAdManager.getInstance().show(fragment, "wallpaper_gift_list");
                        }
                        if (!success) {
                            fragment.showInterstitial = false;
                            fragment.openMaterial();
                        }
                    }
                } else {
                    fragment.openMaterial();
                }
                // The counter advances after every branch, ad or not. It does not advance if an
                // exception is thrown before this line.
                PreferenceStore.putInt("theme_click", count + 1);
            } else {
                fragment.openMaterial();
            }
        } catch (Exception e) {
            // A failed config read or ad call still opens the material, so a tap is never lost.
            fragment.openMaterial();
        }
    }
}
