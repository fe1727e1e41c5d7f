/*
 * Reacts to the lock screen switch in MainActivity. It logs the new state to both trackers, saves
 * it under live_lock in the settings prefs and pushes it to the liveLock LiveData. When the switch
 * turns on, it also clears permissionChecked and starts the overlay permission check.
 */
package app.ui.listener;

import java.util.HashMap;
import java.util.Objects;

import app.wallpaper.WallpaperState;
import analytics.AnalyticsTracker;
import shared.common.tools.util.ActionTracker;

public final class LockScreenSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public LockScreenSwitchListener(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ = this.activity;
        Objects.requireNonNull(activ);
        final HashMap<String, String> map = new HashMap<String, String>();
        String s;
        // Analytics values are strings, so the boolean becomes true or false text.
        if (isChecked) {
            s = "true";
        } else {
            s = "false";
        }
        map.put("checked", s);
        AnalyticsTracker.logEvent("st_lock_screen", map);
        ActionTracker.reportToggle("st_click_lock_screen", isChecked);
        final WallpaperState wallpaperState = activ.settingViewModel.appSettings;
        wallpaperState.prefs.encode("live_lock", isChecked);
        wallpaperState.liveLock.setValue(isChecked);
        // Turning the switch off skips the permission check.
        if (isChecked) {
            activ.permissionChecked = false;
            activ.checkOverlayPermission();
        }
    }
}
