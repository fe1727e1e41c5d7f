/*
 * Reads and writes integers in SPUtils' default instance; the ad tests keep their click counter
 * "theme_click" here.
 */
package util.prefs;

import com.blankj.utilcode.util.SPUtils;

/**
 * Persistent counters in the app's default preferences.
 */
public class PreferenceStore {

    public static int getInt(String key, int defaultValue) {
        return SPUtils.getInstance().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }
}
