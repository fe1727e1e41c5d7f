/*
 * Static bind entry point taking a ClickHandler and a root view.
 */
package ui.listener;

import android.view.View;

public final class ListenerBinder {
    public static void bind(ClickHandler handler, View root) {
    }
}
