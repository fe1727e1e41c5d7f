/*
 * Switches the wallpaper list fragment to a newly delivered group. It detaches the fragment from
 * the previous group's remote request listener and list observers, stores the new group, and
 * subscribes to its wallpaper list.
 */
package app.ui.fragment.observers;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperGroup;
import com.ty.tool.kk.magicwallpaper.model.WallPaperGroup;
import com.ty.tool.kk.magicwallpaper.ui.fragment.WallpaperListFragment;

/**
 * 分类发生变化
 */
public final class WallpaperGroupChangeObserver implements Observer {

    public final WallpaperListFragment fragment;

    public WallpaperGroupChangeObserver(WallpaperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        WallpaperListFragment parent = this.fragment;
        //noinspection ConstantConditions
        WallPaperGroup newValue = (WallPaperGroup) data;
        // An equal group delivered again is ignored, so a second list observer is not stacked on
        // the same data.
        if (parent.group != null && parent.group.equals(newValue)) {
            return;
        }
        // Detaches first, so updates from the old group no longer reach this fragment.
        if (parent.group != null) {
            if (parent.group instanceof RemoteWallpaperGroup) {
                ((RemoteWallpaperGroup) parent.group).setRemoteRequestListener(null);
            }
            parent.group.getWallpaperList().removeObservers(parent);
        }
        parent.group = newValue;
        // Only remote groups take a request listener, and the fragment itself serves as that
        // listener.
        if (parent.group instanceof RemoteWallpaperGroup) {
            ((RemoteWallpaperGroup) parent.group).setRemoteRequestListener(parent);
        }
        // LiveData delivers the list's current value to the new observer once the fragment is at
        // least started.
        parent.group.getWallpaperList().observe(parent, new WallpaperListDataObserver(parent));
    }

}
