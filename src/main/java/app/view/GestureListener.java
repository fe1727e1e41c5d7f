/*
 * A double tap calls the owner's startAnimation and then finish, but only while the owner is
 * enabled and idle. The tap counts as handled either way.
 */
package app.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public TapActions owner;

    public GestureListener(TapActions client) {
        this.owner = client;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (owner.isEnabled() && owner.isIdle()) {
            owner.startAnimation();
            owner.finish();
        }
        return true;
    }
}
