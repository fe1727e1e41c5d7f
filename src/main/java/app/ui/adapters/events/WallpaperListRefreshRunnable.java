/*
 * Reads the first and last visible rows from the adapter's layout manager and records them as the
 * native ad manager's visible range. It then asks the adapter to rebind each visible row of view
 * type 1 that has no entry in the ad manager's holders map. It does nothing while the adapter has
 * no native ad manager.
 */
package app.ui.adapters.events;

import app.ads.VisibleRange;

import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperListAdapter;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperListAdapter.RefreshHandler;

/**
 * 刷新可见范围内尚未缓存的条目
 */
public final class WallpaperListRefreshRunnable implements Runnable {

    public final RefreshHandler refresher;

    public WallpaperListRefreshRunnable(RefreshHandler refresher) {
        this.refresher = refresher;
    }

    @Override
    public final void run() {
        WallPaperListAdapter parent = this.refresher.adapter;
        if (parent.nativeAdManager != null) {
            parent.firstVisiblePosition = parent.layoutManager.findFirstVisibleItemPosition();
            parent.lastVisiblePosition = parent.layoutManager.findLastVisibleItemPosition();
            // The native ad manager is used as a VisibleRange, so its min and max positions track
            // the rows on screen.
            VisibleRange cachedRange = parent.nativeAdManager;
            cachedRange.minPosition = parent.firstVisiblePosition;
            cachedRange.maxPosition = parent.lastVisiblePosition;
            // Both ends of the visible range are included.
            for (int adIndex = parent.firstVisiblePosition; adIndex <= parent.lastVisiblePosition; adIndex++) {
                int itemViewType = parent.getItemViewType(adIndex);
                if (itemViewType == 1) {
                    // An indexOfKey result below 0 means no holder is stored for this position, so
                    // the row is rebound.
                    boolean adChanged = parent.nativeAdManager.holders.indexOfKey(adIndex) < 0;
                    if (adChanged) {
                        parent.notifyItemChanged(adIndex);
                    }
                }
            }
        }
    }
}
