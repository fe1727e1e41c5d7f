/*
 * Share menu handler for MainActivity that reports the click and then hands the activity to
 * ActionTracker.shareApp, which does the actual sharing.
 */
package app.ui.listener;

import java.util.Objects;

import shared.common.tools.util.ActionTracker;

public final class ShareClickListener implements android.view.View.OnClickListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public ShareClickListener(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(android.view.View view) {
        final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ = this.activity;
        // Throws at once when no activity was given, so neither the report nor the share runs.
        Objects.requireNonNull(activ);
        ActionTracker.reportClick("st_click_share");
        ActionTracker.shareApp(activ);
    }
}
