package app.startup;

import ui.callback.AnimationCallback;

/**
 * An empty implementation of the {@link AnimationCallback}
 * */
public final class DefaultCallback implements AnimationCallback {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final DefaultCallback INSTANCE = new DefaultCallback();
}
