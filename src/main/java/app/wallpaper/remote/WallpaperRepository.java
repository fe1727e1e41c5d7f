/*
 * Lazily creates one repository holding three group loaders and a GiftRepository. The three
 * loaders share the primary URL with tags 2, 1 and 3, and the GiftRepository uses the secondary
 * URL. System properties can override either URL.
 */
package app.wallpaper.remote;

import app.gift.home.GiftRepository;

import com.blankj.utilcode.util.EncodeUtils;

/**
 * 墙纸远程数据请求类
 */
public class WallpaperRepository {
    /**
     * The JVM initializes Holder only on first access to INSTANCE, so construction is lazy and
     * happens once without explicit locking.
     */
    public static class Holder {
        public static final WallpaperRepository INSTANCE = new WallpaperRepository();
    }

    public final String primaryUrl;
    public final String secondaryUrl;

    public final WallpaperGroupLoader group4dLoader;
    public final WallpaperGroupLoader group4kLoader;
    public final WallpaperGroupLoader liveGroupLoader;
    public final GiftRepository dailyWallpaperSource;

    private WallpaperRepository() {
        // A set system property wins; otherwise the Base64 default is decoded.
        primaryUrl = System.getProperty("wallpaper.server.groups", new String(EncodeUtils.base64Decode("aHR0cDovL3M0LnBpY3Nqb2luLmNvbS9NYXRlcmlhbF9saWJyYXJ5L3B1YmxpYy9WMi9NYWdpY1dhbGxwYXBlci9nZXRHcm91cFdhbGxwYXBlcnM=")));
        secondaryUrl = System.getProperty("wallpaper.server.gifts", new String(EncodeUtils.base64Decode("aHR0cDovL3MyLnBpY3Nqb2luLmNvbS9NYXRlcmlhbF9saWJyYXJ5L3B1YmxpYy9WMi9NYWdpY1dhbGxwYXBlci9nZXREYWlseVdhbGxwYXBlcnM=")));

        group4dLoader = new WallpaperGroupLoader(primaryUrl, 2);
        group4kLoader = new WallpaperGroupLoader(primaryUrl, 1);
        liveGroupLoader = new WallpaperGroupLoader(primaryUrl, 3);
        dailyWallpaperSource = new GiftRepository(secondaryUrl);
    }
}
