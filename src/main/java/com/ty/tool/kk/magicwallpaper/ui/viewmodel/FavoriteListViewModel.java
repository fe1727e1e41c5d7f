/*
 * Reads the material type from the saved navigation arguments and exposes that type's favorites
 * from the repository as LiveData. The repository and settings singletons are taken once in the
 * constructor and the type is never changed later, so another type needs a new ViewModel.
 */
package com.ty.tool.kk.magicwallpaper.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;

import app.wallpaper.WallpaperRepository;
import app.wallpaper.WallpaperState;

import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;

import java.util.List;

public class FavoriteListViewModel extends AndroidViewModel {

    public final int materialType;
    public final WallpaperRepository repository;
    public final WallpaperState appSettings;
    public final LiveData<List<FavoriteWallpaper>> favorites;

    public FavoriteListViewModel(@NonNull Application application, @NonNull SavedStateHandle savedStateHandle) {
        super(application);

        Integer materialType = savedStateHandle.get("material_type");
        // A missing "material_type" argument falls back to type 0 instead of failing when it is
        // unboxed.
        this.materialType = materialType == null ? 0 : materialType;
        repository = WallpaperRepository.getInstance();
        appSettings = WallpaperState.Holder.INSTANCE;

        favorites = repository.getFavoritesByType(this.materialType);
    }
}
