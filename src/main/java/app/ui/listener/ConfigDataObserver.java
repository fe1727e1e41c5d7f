/*
 * Keeps MainActivity's serviceState in step with observed settings: each value the LiveData
 * delivers is cast to WallpaperSettings and stored on the activity.
 */
package app.ui.listener;

import app.settings.WallpaperSettings;

public final class ConfigDataObserver implements androidx.lifecycle.Observer {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public ConfigDataObserver(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onChanged(Object o) {
        this.activity.serviceState = (WallpaperSettings) o;
    }
}
