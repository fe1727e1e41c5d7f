/*
 * Loads the wallpaper groups for one material type and republishes them through a
 * MediatorLiveData. Each ViewModel builds its own WallpaperSourceFactory from the saved
 * "material_type", which defaults to 0. The source's liveGroups is wired to groups through a
 * GroupObserver that is handed this ViewModel.
 */
package com.ty.tool.kk.magicwallpaper.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

import app.wallpaper.WallpaperSourceFactory;
import app.tool.wallpaper.main.core.ui.observer.GroupObserver;

import com.ty.tool.kk.magicwallpaper.model.WallPaperGroup;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;

import java.util.List;

public class WallPaperGroupViewModel extends AndroidViewModel {

    public final MediatorLiveData<List<WallPaperGroup<? extends WallPaperMaterial>>> groups = new MediatorLiveData<>();
    public final int materialType;
    public final WallpaperSourceFactory groupLoader;

    public WallPaperGroupViewModel(@NonNull Application application, SavedStateHandle savedStateHandle) {
        super(application);
        Integer materialType = savedStateHandle.get("material_type");
        this.materialType = materialType == null ? 0 : materialType;
        groupLoader = new WallpaperSourceFactory(this.materialType);
        // The source is attached only once, here in the constructor, and a MediatorLiveData
        // forwards from it only while groups has an active observer.
        groups.addSource(groupLoader.source.liveGroups, new GroupObserver(this));
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
