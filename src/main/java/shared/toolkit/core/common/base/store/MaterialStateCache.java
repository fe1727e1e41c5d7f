package shared.toolkit.core.common.base.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.settings.ToggleState;

/**
 * Shared favourite flags of the materials, keyed materialType_type_uniqid; written from worker threads.
 */
public class MaterialStateCache {

    public final Map<String, ToggleState> states = new ConcurrentHashMap<>();

    private MaterialStateCache() {
    }

    public static class SingletonHolder {
        public static final MaterialStateCache INSTANCE = new MaterialStateCache();
    }
}
