package app.wallpaper;

import app.wallpaper.remote.GroupLoader;
import app.wallpaper.remote.RemoteWallpaperRepository;

public class WallpaperSourceFactory {

    public final GroupLoader source;

    /**
     * Type 2 selects the first group loader and 3 the third; any other value, including 1, selects
     * the second.
     */
    public WallpaperSourceFactory(int type) {
        switch (type) {
            case 2:
                this.source = RemoteWallpaperRepository.Holder.INSTANCE.firstGroupLoader;
                break;
            case 3:
                this.source = RemoteWallpaperRepository.Holder.INSTANCE.thirdGroupLoader;
                break;
            default:
                this.source = RemoteWallpaperRepository.Holder.INSTANCE.secondGroupLoader;
                break;
        }
    }
}
