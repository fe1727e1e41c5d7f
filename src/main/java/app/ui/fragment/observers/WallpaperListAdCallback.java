/*
 * Ad callback for the wallpaper list that calls the fragment's openDetail once the ad is closed,
 * so the tap that triggered the ad still opens the detail.
 */
package app.ui.fragment.observers;

import com.ty.tool.kk.magicwallpaper.ui.fragment.WallpaperListFragment;

import common.ads.AdCallback;

/**
 * 回调
 */
public class WallpaperListAdCallback extends AdCallback {

    public final WallpaperListFragment fragment;

    public WallpaperListAdCallback(WallpaperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        WallpaperListFragment parent = this.fragment;
        parent.openDetail();
    }

}
