/*
 * The common contract the UI uses for any wallpaper category: identity and display fields, paging
 * through hasMore, loadMore and refresh, and a LiveData list of materials to observe.
 */
package com.ty.tool.kk.magicwallpaper.model;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.List;

@Keep
public abstract class WallPaperGroup<T extends WallPaperMaterial> {

    abstract public int getCurrentPageNo();
    abstract public String getGroupIcon();
    abstract public String getGroupName();
    abstract public int getGroupId();
    abstract public List<T> getMaterial();
    abstract public int getGroupIndex();
    abstract public int getTag();
    abstract public boolean hasMore();
    abstract public boolean loadMore();
    abstract public boolean refresh();
    abstract public boolean isRequest();
    abstract public LiveData<List<T>> getWallpaperList();

}
