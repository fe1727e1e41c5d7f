/*
 * Marker interface: a View.OnClickListener that adds no methods, used by ListenerBinder.bind.
 */
package ui.listener;

import android.view.View;

public interface ClickHandler extends View.OnClickListener {
}
