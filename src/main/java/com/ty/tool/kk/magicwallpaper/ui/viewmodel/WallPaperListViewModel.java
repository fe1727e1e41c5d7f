/*
 * Supplies one wallpaper group to the list screen, chosen by the saved material type and group
 * index. Each ViewModel builds its own WallpaperSourceFactory for the type. That source's
 * liveGroups feeds groupList through a GroupListObserver, which is handed this ViewModel and so
 * can read its public fields, including materialGroupIndex. The repository instance is created
 * before the loader, and the shared settings are taken from the WallpaperState singleton.
 */
package com.ty.tool.kk.magicwallpaper.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

import app.wallpaper.WallpaperRepository;
import app.wallpaper.WallpaperSourceFactory;
import app.wallpaper.WallpaperState;
import app.tool.wallpaper.main.core.ui.observer.GroupListObserver;

import com.ty.tool.kk.magicwallpaper.model.WallPaperGroup;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;

public class WallPaperListViewModel extends AndroidViewModel {

    public final int materialType;
    public final int materialGroupIndex;
    public final WallpaperState appSettings;
    public final WallpaperSourceFactory groupLoader;
    public final MediatorLiveData<WallPaperGroup<? extends WallPaperMaterial>> groupList;

    public WallPaperListViewModel(@NonNull Application application, @NonNull SavedStateHandle savedStateHandle) {
        super(application);

        Integer materialType = savedStateHandle.get("material_type");
        Integer materialGroupIndex = savedStateHandle.get("material_group_index");

        this.materialType = materialType == null ? 0 : materialType;
        // Missing arguments fall back to 0 instead of failing when they are unboxed, so with no
        // index given the group index is 0.
        this.materialGroupIndex = materialGroupIndex == null ? 0 : materialGroupIndex;

        // Makes sure the repository instance exists
        WallpaperRepository.getInstance();
        appSettings = WallpaperState.Holder.INSTANCE;
        groupLoader = new WallpaperSourceFactory(this.materialType);
        groupList = new MediatorLiveData<>();

        // The wiring is done in the constructor, so groupList receives group updates as soon as a
        // view starts observing it.
        groupList.addSource(groupLoader.source.liveGroups, new GroupListObserver(this));
    }
}
