/*
 * Copies each observed value into the application's live-lock flag. A null or non-Boolean value
 * makes the cast throw.
 */
package app.startup;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;

public final class AppFlagObserver implements Observer {
    public final MyApplication app;

    public AppFlagObserver(MyApplication app) {
        this.app = app;
    }

    @Override public final void onChanged(Object o) {
        app.liveLockEnabled = (boolean) o;
    }
}
