package app.ads.list;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import shared.common.tools.config.RemoteConfig;

/**
 * Reads the remote config: JSON groups (parsed once, cached until RemoteConfigLoader clears the
 * cache after a fetch) and top-level numbers. An absent key or group reads as false / 0.
 */
public class ConfigPrefs {

    public static final Map<String, JSONObject> cache = new ConcurrentHashMap<>();

    private static final Random random = new Random();

    /**
     * Returns the group parsed from its JSON string, or null when it is absent or not JSON.
     */
    public static JSONObject getJson(String key) {
        JSONObject js = cache.get(key);
        if (js == null) {
            String value = RemoteConfig.getInstance().getString(key);
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            try {
                js = JSON.parseObject(value);
            } catch (Exception e) {
                return null;
            }
            if (js == null) {
                return null;
            }
            cache.put(key, js);
        }
        return js;
    }

    public static boolean getBoolean(String js, String key) {
        JSONObject group = getJson(js);
        return group != null && group.getBooleanValue(key);
    }

    public static int getInt(String js, String key) {
        JSONObject group = getJson(js);
        return group == null ? 0 : group.getIntValue(key);
    }

    /**
     * A switch of the "mw_adst_js" group: on = interstitial first, off = native first.
     */
    public static boolean isEnabled(String key) {
        return getBoolean("mw_adst_js", key);
    }

    /**
     * A top-level number, 0 when absent or not a number.
     */
    public static int getInt(String key) {
        try {
            return Integer.parseInt(RemoteConfig.getInstance().getString(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True with value/total probability: inBucket(100, 30) is true 30% of the time.
     */
    public static boolean inBucket(int total, int value) {
        return random.nextInt(total) < value;
    }
}
