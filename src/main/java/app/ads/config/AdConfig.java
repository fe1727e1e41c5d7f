/*
 * Lazily created shared holder of a Handler and the config name fbad_all; new Handler() needs the
 * first getInstance caller on a Looper thread.
 */
package app.ads.config;

import android.os.Handler;

public class AdConfig {

    public Handler handler;
    public String configName;
    public static AdConfig instance;

    public AdConfig() {
        configName = "fbad_all";
        handler = new Handler();
    }

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }

        return instance;
    }
}
