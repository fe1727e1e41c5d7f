/*
 * Runnable that calls setUserVisible(true) on the list adapter's native ad manager when it runs,
 * telling the manager the list is visible.
 */
package app.ui.adapters.events;

import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperListAdapter;

/**
 * 触发 nativeAdManager 刷新
 */
public final class WallpaperListLoadRunnable implements Runnable {

    public final WallPaperListAdapter adapter;

    public WallpaperListLoadRunnable(WallPaperListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.nativeAdManager.setUserVisible(true);
    }

}
