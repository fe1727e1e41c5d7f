/*
 * Leaves the launch screen: it starts MainActivity and then finishes LaunchActivity, so pressing
 * back in the main screen does not return to the launch screen.
 */
package app.ui.listener;

import android.content.Intent;

import com.ty.tool.kk.magicwallpaper.ui.activity.LaunchActivity;
import com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity;

public final class LaunchToMainRunnable implements Runnable {

    public final LaunchActivity activity;

    public LaunchToMainRunnable(LaunchActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void run() {
        final LaunchActivity activ = this.activity;
        activ.startActivity(new Intent(activ, MainActivity.class));
        activ.finish();
    }
}
