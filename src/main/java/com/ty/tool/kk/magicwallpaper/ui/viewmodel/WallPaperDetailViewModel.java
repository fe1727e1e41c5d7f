/*
 * Fills the detail screen's materials from one of three kinds of source, picked once from the
 * saved arguments: that type's favorites, the gift manager's material list, or a remote group
 * loader. Each is attached to the same MediatorLiveData, so the screen observes only materials
 * whatever the origin. For favorites and remote loaders the forwarding is done by observer classes
 * that are handed this ViewModel.
 */
package com.ty.tool.kk.magicwallpaper.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

import app.wallpaper.WallpaperRepository;
import app.wallpaper.WallpaperState;
import app.gift.home.GiftManager;
import app.tool.wallpaper.main.core.ui.observer.MaterialListObserver;
import app.tool.wallpaper.main.core.ui.observer.MaterialObserver;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;

import java.util.List;

public class WallPaperDetailViewModel extends AndroidViewModel {

    public final int materialType;
    public final int materialGroupIndex;
    public final boolean isFavorite;
    public final WallpaperRepository repository;
    public final WallpaperState appSettings;
    public final MediatorLiveData<List<WallPaperMaterial>> materials;

    public WallPaperDetailViewModel(@NonNull Application application, @NonNull SavedStateHandle savedStateHandle) {
        super(application);

        Integer materialType = savedStateHandle.get("material_type");
        Integer materialGroupIndex = savedStateHandle.get("material_group_index");
        Boolean isFavorite = savedStateHandle.get("is_favorite");

        this.materialType = materialType == null ? 0 : materialType;
        this.materialGroupIndex = materialGroupIndex == null ? 0 : materialGroupIndex;
        // With no arguments at all the type is 0, the group index is 0 and favorite mode is off,
        // so a bare navigation takes the 4K group loader path.
        this.isFavorite = isFavorite == null ? false : isFavorite;

        repository = WallpaperRepository.getInstance();
        appSettings = WallpaperState.Holder.INSTANCE;
        materials = new MediatorLiveData<>();

        // Favorite mode is checked before the type, so with is_favorite true even type -2 reads
        // favorites rather than the gift list.
        if (this.isFavorite) {
            materials.addSource(repository.getFavoritesByType(this.materialType), new MaterialObserver(this));
        } else {
            if (this.materialType == -2) {
                // For type -2 each emitted list is copied straight into materials, with no
                // observer class in between.
                materials.addSource(GiftManager.getInstance().materialList, source -> {
                    materials.setValue(source);
                });
            } else {
                // Type 2 and 3 have their own loaders, every other type uses the 4K one
                materials.addSource((this.materialType == 2
                        ? app.wallpaper.remote.WallpaperRepository.Holder.INSTANCE.group4dLoader
                        : this.materialType == 3
                        ? app.wallpaper.remote.WallpaperRepository.Holder.INSTANCE.liveGroupLoader
                        : app.wallpaper.remote.WallpaperRepository.Holder.INSTANCE.group4kLoader).liveGroups, new MaterialListObserver(this));
            }
        }
    }
}
