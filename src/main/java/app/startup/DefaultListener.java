/*
 * Provides one shared ViewStateCallback instance that adds no behavior of its own.
 */
package app.startup;

import ui.callback.ViewStateCallback;

public final class DefaultListener implements ViewStateCallback {
    public static final DefaultListener INSTANCE = new DefaultListener();
}
