package app.wallpaper;

import app.wallpaper.remote.WallpaperGroupLoader;
import app.wallpaper.remote.WallpaperRepository;

public class WallpaperSourceFactory {

    public final WallpaperGroupLoader source;

    /**
     * Type 2 selects the 4D group loader and 3 the live one; any other value, including 1, selects
     * the 4K one.
     */
    public WallpaperSourceFactory(int type) {
        switch (type) {
            case 2:
                this.source = WallpaperRepository.Holder.INSTANCE.group4dLoader;
                break;
            case 3:
                this.source = WallpaperRepository.Holder.INSTANCE.liveGroupLoader;
                break;
            default:
                this.source = WallpaperRepository.Holder.INSTANCE.group4kLoader;
                break;
        }
    }
}
