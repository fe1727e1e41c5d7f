// Stand-in for the analytics SDK (Flurry-like; not served): records each event, name and values, to the
// log (tag "Analytics") and to EVENTS, where a run or a test can read it. No network.
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AnalyticsTracker {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    static volatile boolean logEnabled = true;

    public static class Builder {
        public boolean enabled = true;

        public void init(Context context, String key) {
            logEnabled = enabled;
        }
    }

    public static void logEvent(String event, Map<String, String> params) {
        String line = params == null || params.isEmpty() ? event : event + " " + new TreeMap<>(params);
        EVENTS.add(line);
        if (logEnabled) {
            Log.i("Analytics", line);
        }
    }

    public static void track(String event, Map<String, String> params) {
        logEvent(event, params);
    }
}
