package app.wallpaper.observer;

import androidx.lifecycle.Observer;

import app.settings.WallpaperSettings;
import com.ty.tool.kk.magicwallpaper.gl.service.ScreenStaticPicWallService.ScreenEngine;

/**
 * Hands the applied wallpaper settings to the engine's renderer when they are of type 1 (picture).
 */
public class ScreenStaticObserver implements Observer<WallpaperSettings> {
    public final ScreenEngine engine;

    public ScreenStaticObserver(ScreenEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onChanged(WallpaperSettings settings) {
        if (settings != null && settings.type == 1 && engine.wallRenderer != null) {
            engine.wallRenderer.applySettings(settings);
        }
    }
}
