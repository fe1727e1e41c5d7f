/*
 * Keeps the drawer menu's lock switch in step with an observed Boolean flag.
 */
package app.ui.listener;

import java.util.Objects;

public final class LockScreenSwitchObserver implements androidx.lifecycle.Observer {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public LockScreenSwitchObserver(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onChanged(Object o) {
        final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ = this.activity;
        // The raw Observer type hands over an Object, so any value that is not a Boolean throws
        // ClassCastException here.
        final Boolean checked = (Boolean) o;
        // Throws NullPointerException if the observer was built without an activity, before any
        // view is touched.
        Objects.requireNonNull(activ);
        // Null values are ignored. The switch is written only when it disagrees with the observed
        // flag.
        if (checked != null && checked != activ.binding.drawerMenu.lockSwitch.isChecked()) {
            activ.binding.drawerMenu.lockSwitch.setChecked(checked);
        }
    }
}
