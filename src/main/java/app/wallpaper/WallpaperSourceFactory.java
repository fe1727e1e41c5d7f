package app.wallpaper;

import app.wallpaper.remote.WallpaperGroupLoader;
import app.wallpaper.remote.WallpaperRepository;

public class WallpaperSourceFactory {

    public final WallpaperGroupLoader source;

    /**
     * Type 2 selects the first group loader and 3 the third; any other value, including 1, selects
     * the second.
     */
    public WallpaperSourceFactory(int type) {
        switch (type) {
            case 2:
                this.source = WallpaperRepository.Holder.INSTANCE.firstGroupLoader;
                break;
            case 3:
                this.source = WallpaperRepository.Holder.INSTANCE.thirdGroupLoader;
                break;
            default:
                this.source = WallpaperRepository.Holder.INSTANCE.secondGroupLoader;
                break;
        }
    }
}
