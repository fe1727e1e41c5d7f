/*
 * Holds app-wide wallpaper state as LiveData, seeded from the app_config MMKV store and from the
 * lock and home WallpaperSettings singletons.
 */
package app.wallpaper;

import androidx.lifecycle.MutableLiveData;

import com.tencent.mmkv.MMKV;

import app.settings.WallpaperSettings;

/**
 * Process-wide state, created on first access to Holder.INSTANCE.
 */
public class WallpaperState {

    /**
     * INSTANCE is built when Holder is first touched, and the JVM runs that class initializer
     * once, so creation is both lazy and single.
     */
    public static class Holder {
        public static final WallpaperState INSTANCE = new WallpaperState();
    }

    private WallpaperState() {

        prefs = MMKV.mmkvWithID("app_config");
        phonePreview = new MutableLiveData<>(prefs.decodeBool("phone_preview", false));
        hdScrollEnable = new MutableLiveData<>(prefs.decodeBool("hd_scroll_enable", true));
        liveLock = new MutableLiveData<>(prefs.decodeBool("live_lock", true));

        // Starts with no value: getValue returns null until something sets it.
        useDailyWallpaper = new MutableLiveData<>();

        // These wrap the shared settings objects, so a change made through either LiveData value
        // is the same object WallpaperSettings hands out.
        lockWallpaper = new MutableLiveData<>(WallpaperSettings.getLockSettings());
        homeWallpaper = new MutableLiveData<>(WallpaperSettings.getHomeSettings());
    }

    public final MMKV prefs;

    // 是否开启屏幕预览
    public final MutableLiveData<Boolean> phonePreview;
    // 是否开启高清滚动
    public final MutableLiveData<Boolean> hdScrollEnable;
    // 是否使用实时壁纸锁屏
    public final MutableLiveData<Boolean> liveLock;

    public final MutableLiveData<Boolean> useDailyWallpaper;

    public final MutableLiveData<WallpaperSettings> lockWallpaper;
    public final MutableLiveData<WallpaperSettings> homeWallpaper;

    // 浏览记录变化 (observers rebind their rows; nothing posts to it yet)
    public final MutableLiveData<Object> history = new MutableLiveData<>();

    /**
     * Falls back to the shared home settings when the LiveData currently holds null.
     */
    public WallpaperSettings getHomeWallpaper() {
        WallpaperSettings value = homeWallpaper.getValue();
        if (value == null) {
            value = WallpaperSettings.getHomeSettings();
        }
        return value;
    }
}
