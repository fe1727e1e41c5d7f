/*
 * Opens the rating prompt from MainActivity: each click reports st_fm_click_rate and shows a fresh
 * RateDialog, so repeated clicks create a new dialog each time.
 */
package app.ui.listener;

import java.util.Objects;

import app.rate.RateDialog;
import shared.common.tools.util.ActionTracker;

public final class RateClickListener implements android.view.View.OnClickListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public RateClickListener(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(android.view.View view) {
        final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ = this.activity;
        // A null activity throws here, before anything is reported.
        Objects.requireNonNull(activ);
        ActionTracker.reportClick("st_fm_click_rate");
        new RateDialog(activ).show();
    }
}
