/*
 * On each change, rebinds every row of the wallpaper list adapter without changing its items, so
 * each row redraws from current state. The delivered value is ignored.
 */
package app.ui.fragment.observers;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.ui.fragment.WallpaperListFragment;

/**
 * 数据发生变化
 */
public final class WallpaperListHistoryObserver implements Observer {

    public final WallpaperListFragment fragment;

    public WallpaperListHistoryObserver(WallpaperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        WallpaperListFragment parent = this.fragment;
        parent.adapter.notifyItemRangeChanged(0, parent.adapter.getItemCount());
    }
}
