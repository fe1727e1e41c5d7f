package shared.common.tools.config;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's access to Firebase Remote Config: string values by key, and the fetch started at launch.
 */
public class RemoteConfig {

    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    /**
     * Fetches and activates the published values; the listener runs on the main thread when done.
     */
    public void fetch(OnCompleteListener<Boolean> listener) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(listener);
    }

    /**
     * Returns the activated value, or "" when the key was never published.
     */
    public String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
