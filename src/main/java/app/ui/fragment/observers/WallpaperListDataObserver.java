/*
 * Passes each new wallpaper list for the current group to the list adapter's differ as a fresh
 * copy, so the differ computes row changes against the previous list.
 */
package app.ui.fragment.observers;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.fragment.WallpaperListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类数据发生变化
 */
public final class WallpaperListDataObserver implements Observer {

    public final WallpaperListFragment fragment;

    public WallpaperListDataObserver(WallpaperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        WallpaperListFragment parent = this.fragment;
        //noinspection ConstantConditions
        List<WallPaperMaterial> newList = (List<WallPaperMaterial>) data;
        // A new ArrayList is needed because AsyncListDiffer ignores a submitted list that is the
        // same instance as its current one.
        ArrayList<WallPaperMaterial> finalList = new ArrayList<>(newList);
        parent.adapter.differ.submitList(finalList);
    }
}
