/*
 * Handles a tap on a favorites row by storing the tapped wallpaper and position on the fragment,
 * then opening the detail at once or first trying to show an ad. When click ads are enabled in
 * config, a persisted click counter decides which taps try an ad. The configured ad type is tried
 * first and the other type is the fallback. If neither shows, the detail opens directly.
 * awaitingDetailResult ends true only when an interstitial was shown.
 */
package app.ui.fragment.observers;

import app.ads.list.ConfigPrefs;
import app.ads.list.InterstitialAdManager;
import app.ads.list.NativeAdManager;
import app.callback.ItemCallback;
import util.prefs.PreferenceStore;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.fragment.FavoriteListFragment;

/**
 * 收藏列表点击
 */
public final class FavoriteListItemClickListener implements ItemCallback {

    public final FavoriteListFragment fragment;

    public FavoriteListItemClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(int index, Object data) {
        FavoriteListFragment parent = this.fragment;
        parent.material = (WallPaperMaterial) data;
        parent.position = index;
        parent.awaitingDetailResult = false;
        try {
            if (ConfigPrefs.getBoolean("mw_as_js", "click_as")) {
                int adInterval = ConfigPrefs.getInt("mw_as_js", "click_interval");
                // With adInterval 2, counts 0, 3 and 6 try an ad, while counts 1, 2, 4 and 5 open
                // the detail directly. An adInterval of -1 divides by zero, and the catch below
                // then opens the detail.
                int clickCount = PreferenceStore.getInt("theme_click", 0);
                // 每 (adInterval + 1) 次点击尝试展示一次广告
                if (clickCount % (adInterval + 1) == 0) {
                    boolean showed;
                    // When click_st is enabled the interstitial is tried first, otherwise the
                    // native ad. The flag is set before each interstitial attempt and cleared if
                    // that attempt fails.
                    if (ConfigPrefs.isEnabled("click_st")) {
                        parent.awaitingDetailResult = true;
                        showed = InterstitialAdManager.getInstance().show(parent, "wallpaper_favorite_list");
                        if (!showed) {
                            parent.awaitingDetailResult = false;
                            // A shown native ad opens the detail itself when it closes, through
                            // FavoriteListAdCallback.
                            showed = NativeAdManager.getInstance().show(parent.getContext(), new FavoriteListAdCallback(parent), "wallpaper_favorite_list");
                        }
                    } else {
                        parent.awaitingDetailResult = false;
                        showed = NativeAdManager.getInstance().show(parent.getContext(), new FavoriteListAdCallback(parent), "wallpaper_favorite_list");
                        if (!showed) {
                            parent.awaitingDetailResult = true;
                            showed = InterstitialAdManager.getInstance().show(parent, "wallpaper_favorite_list");
                        }
                    }
                    // Neither ad was shown, so the detail opens now and the tap is not lost.
                    if (!showed) {
                        parent.awaitingDetailResult = false;
                        parent.openDetail();
                    }
                } else {
                    parent.openDetail();
                }
                // The counter advances on every tap while click ads are on, whether or not an ad
                // was shown. It does not advance if an exception is thrown before this line.
                PreferenceStore.putInt("theme_click", clickCount + 1);
            } else {
                parent.openDetail();
            }
        } catch (Exception e) {
            // Any exception from config, storage or ad code falls back to opening the detail.
            parent.openDetail();
        }
    }

}
