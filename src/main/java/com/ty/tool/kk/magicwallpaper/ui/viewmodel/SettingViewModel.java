/*
 * Gives the settings screen the shared WallpaperState singleton, taken once when the ViewModel is
 * built.
 */
package com.ty.tool.kk.magicwallpaper.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.wallpaper.WallpaperState;

public class SettingViewModel extends AndroidViewModel {

    public final WallpaperState appSettings;

    public SettingViewModel(@NonNull Application application) {
        super(application);
        appSettings = WallpaperState.Holder.INSTANCE;
    }
}
