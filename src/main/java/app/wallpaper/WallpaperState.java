package app.wallpaper;

import androidx.lifecycle.MutableLiveData;

import com.tencent.mmkv.MMKV;

import app.settings.WallpaperSettings;

/**
 * Process-wide state, created on first access to SingletonHolder.instance.
 */
public class WallpaperState {

    /**
     * The JVM initialises this class once under its own lock, so only one instance is ever built,
     * without explicit locking.
     */
    public static class SingletonHolder {
        public static final WallpaperState instance = new WallpaperState();
    }

    private WallpaperState() {

        prefs = MMKV.mmkvWithID("app_config");
        phonePreview = new MutableLiveData<>(prefs.decodeBool("phone_preview", false));
        hdScrollEnable = new MutableLiveData<>(prefs.decodeBool("hd_scroll_enable", true));
        liveLock = new MutableLiveData<>(prefs.decodeBool("live_lock", true));

        // Starts with no value, so getValue returns null until something sets it.
        pendingFlag = new MutableLiveData<>();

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

    public final MutableLiveData<Boolean> pendingFlag;

    public final MutableLiveData<WallpaperSettings> lockWallpaper;
    public final MutableLiveData<WallpaperSettings> homeWallpaper;

    /**
     * Falls back to the stored home settings when the LiveData holds null.
     */
    public WallpaperSettings getHomeWallpaper() {
        WallpaperSettings value = homeWallpaper.getValue();
        if (value == null) {
            value = WallpaperSettings.getHomeSettings();
        }
        return value;
    }
}
