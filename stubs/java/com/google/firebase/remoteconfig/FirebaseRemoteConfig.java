// Stand-in for Firebase Remote Config (not served): "the console" is a JSON file of key -> string value,
// whose path the system property remoteconfig.file gives (default stubs/remote_config.json; missing = empty
// config). fetchAndActivate reads it and activates the values; only the members the app calls.
package com.google.firebase.remoteconfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, String> activated = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Fetches the published values and activates them; the result tells whether they changed. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        try {
            Map<String, String> fetched = new HashMap<>();
            File file = new File(System.getProperty("remoteconfig.file", "stubs/remote_config.json"));
            if (file.isFile()) {
                JSONObject json = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                if (json != null) {
                    for (String key : json.keySet()) {
                        fetched.put(key, json.getString(key));
                    }
                }
            }
            boolean changed = !fetched.equals(activated);
            activated = fetched;
            source.setResult(changed);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }
}
