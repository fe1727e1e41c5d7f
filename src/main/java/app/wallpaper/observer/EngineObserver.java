package app.wallpaper.observer;

import androidx.lifecycle.Observer;

import app.settings.WallpaperSettings;
import com.ty.tool.kk.magicwallpaper.gl.service.LiveWallpaperService.ParallaxEngine;

/**
 * Hands the applied wallpaper settings to the engine's renderer when they are of type 1 (4K picture).
 */
public class EngineObserver implements Observer<WallpaperSettings> {
    public final ParallaxEngine engine;

    public EngineObserver(ParallaxEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onChanged(WallpaperSettings settings) {
        if (settings != null && settings.type == 1 && engine.parallaxRenderer != null) {
            engine.parallaxRenderer.applySettings(settings);
        }
    }
}
