package app.startup;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;

public final class RefreshTask implements Runnable {
    /**
     * Posted to the main handler after the app-open ad manager is replaced.
     */
    public static final RefreshTask INSTANCE = new RefreshTask();

    @Override public final void run() {
        // Reads the static field when run, so it refreshes whichever manager is current then.
        MyApplication.appOpenAdManager.refresh();
    }
}
