/*
 * Loads one wallpaper's settings from an MMKV store named by its ID and writes part of them back.
 * getInstance keeps one object per ID in a shared map, so the lock-screen and home-screen objects
 * each stay the single copy that callers change and then persist through save or markUpdated.
 */
package app.settings;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.ConcurrentHashMap;

//壁纸配置
public class WallpaperSettings extends WallpaperConfigBase {
    public static final ConcurrentHashMap<String, WallpaperSettings> instances = new ConcurrentHashMap<>();
    public final MMKV store;

    /**
     * Each field is read from the store, falling back to the same default the base class uses when
     * the key is absent.
     */
    public WallpaperSettings(String name) {
        this.store = MMKV.mmkvWithID(name);
        this.type = store.decodeInt("wallpaper_type", 1);
        this.path = store.decodeString("wallpaper_path", "");
        this.scrolling = store.decodeBool("scrolling", true);
        store.decodeBool("slide_show", false); // unused
        store.decodeBool("double_click", true); // unused
        store.decodeBool("power_mode", true); // unused
        this.range = store.decodeInt("range", 20);
        this.speed = store.decodeInt("speed", 20);
        store.decodeLong("time_interval", 15 * 60 * 1000); // unused
        this.voice = store.decodeBool("voice", false);
        this.volume = store.decodeInt("volume", 100);
    }

    public static WallpaperSettings getLockSettings() {
        return getInstance("wallpaper_lock");
    }

    public static WallpaperSettings getHomeSettings() {
        return getInstance("wallpaper_home");
    }

    /**
     * The unlocked get serves the common case, and the second get inside the class lock keeps two
     * threads from each building and storing an object for the same name.
     */
    public static WallpaperSettings getInstance(String name) {
        WallpaperSettings value = instances.get(name);
        if (value == null) {
            synchronized (WallpaperSettings.class) {
                value = instances.get(name);
                if (value == null) {
                    value = new WallpaperSettings(name);
                    instances.put(name, value);
                }
            }
        }
        return value;
    }

    /**
     * Writes only type and path, plus the scrolling flag when type is neither 2 nor 3; range,
     * speed, voice and volume are not written here.
     */
    public void save() {
        if (this.type == 3) {
            store.putInt("wallpaper_type", this.type)
                    .putString("wallpaper_path", path);
        } else if (this.type == 2) {
            store.putInt("wallpaper_type", this.type)
                    .putString("wallpaper_path", path);
        } else {
            store.putBoolean("scrolling", scrolling)
                    .putInt("wallpaper_type", this.type)
                    .putString("wallpaper_path", path);
        }
    }

    /**
     * Called once the settings were changed and applied: they are persisted.
     */
    public void markUpdated() {
        save();
    }
}
