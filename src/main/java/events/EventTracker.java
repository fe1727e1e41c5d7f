package events;

import java.util.HashMap;

import analytics.AnalyticsTracker;

/**
 * Category/action/label events, sent as the category's event with the action and label as values.
 */
public class EventTracker {

    public static void track(String category, String action, String label) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("label", label);
        AnalyticsTracker.logEvent(category, params);
    }
}
