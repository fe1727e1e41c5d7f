package app.wallpaper.observer;

import androidx.lifecycle.Observer;

import app.settings.WallpaperSettings;
import com.ty.tool.kk.magicwallpaper.gl.service.VideoWallPaperService.ScreenEngine;

/**
 * Hands the applied wallpaper settings to the engine's renderer when they are of type 3 (video).
 */
public class VideoScreenObserver implements Observer<WallpaperSettings> {
    public final ScreenEngine engine;

    public VideoScreenObserver(ScreenEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onChanged(WallpaperSettings settings) {
        if (settings != null && settings.type == 3 && engine.wallRenderer != null) {
            engine.wallRenderer.applySettings(settings);
        }
    }
}
