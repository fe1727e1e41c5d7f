package app.wallpaper.observer;

import androidx.lifecycle.Observer;

import app.settings.WallpaperSettings;
import com.ty.tool.kk.magicwallpaper.gl.service.LiveWallpaper4dService.ParallaxEngine;

/**
 * Hands the applied wallpaper settings to the engine's renderer when they are of type 2 (4D layers).
 */
public class Engine4dObserver implements Observer<WallpaperSettings> {
    public final ParallaxEngine engine;

    public Engine4dObserver(ParallaxEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onChanged(WallpaperSettings settings) {
        if (settings != null && settings.type == 2 && engine.parallaxRenderer != null) {
            engine.parallaxRenderer.applySettings(settings);
        }
    }
}
