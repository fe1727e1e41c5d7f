package app.startup;

import android.content.Context;
import android.content.Intent;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.helper.LockerScreenReceiver;
import com.ty.tool.kk.magicwallpaper.ui.activity.LiveLockActivity;

import app.wallpaper.WallpaperState;
import shared.common.tools.util.ActionTracker;

public class LiveLockTrigger implements LockerScreenReceiver.ScreenStateListener {

    public final MyApplication app;

    public final WallpaperState settings;

    public LiveLockTrigger(MyApplication app, WallpaperState settings) {
        this.app = app;this.settings = settings;
    }

    /**
     * Opens the lock activity only when the live lock is on and the keyguard is still up. When the
     * preceding check is false, the home wallpaper must also be enabled.
     */
    @Override public void onUserPresent(Context context) {
        if(!app.liveLockEnabled) {
            return;
        }
        if(!app.keyguardManager.inKeyguardRestrictedInputMode()) {
            return;
        }
        if(!ActionTracker.isWallpaperServiceRunning()) {
            if(!settings.getHomeWallpaper().hasPath()) {
                return;
            }
        }
        try {
            // Skipped while an instance is showing, so unlocking twice does not stack two
            // activities.
            if(!LiveLockActivity.isShowing) {
                Intent intent = new Intent(app.getApplicationContext(), LiveLockActivity.class);
                // NEW_TASK is required because the start comes from the application context rather
                // than an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                app.startActivity(intent);
            }
        } catch (Exception e) {}
    }

    /**
     * The keyguard is up once the screen goes off, so the lock screen is opened here.
     */
    @Override public void onScreenOff(Context context) {
        onUserPresent(context);
    }
}
