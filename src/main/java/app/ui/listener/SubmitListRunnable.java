/*
 * Runs once a new list has been handed to the detail pager's differ. It moves the pager to the
 * chosen position without animation, refreshes the activity's current material, and then moves
 * playback state to that position.
 */
package app.ui.listener;

import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperDetailAdapter;

public final class SubmitListRunnable implements Runnable {
    public final WallpaperDetailActivity activity;

    @Override
    public final void run() {
        WallpaperDetailActivity activity = this.activity;
        // With detail scrolling off, WallpaperListObserver submits a single-item list, so 0 is the
        // only valid position; otherwise materialIndex is used.
        int initialPosition = activity.detailScrollEnabled ? activity.materialIndex : 0;
        activity.binding.viewPager.setCurrentItem(initialPosition, false);
        activity.updateMaterial(false);
        WallPaperDetailAdapter adapter = activity.pagerAdapter;
        int activePosition = activity.detailScrollEnabled ? activity.materialIndex : 0;
        // The previous active holder is paused before the new position is made active, so two
        // holders are not active at once.
        adapter.pauseActiveHolder();
        adapter.setActivePosition(activePosition);
    }

    public SubmitListRunnable(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
