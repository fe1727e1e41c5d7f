/*
 * Dialog dismiss callback bound to MainActivity; it declares no methods of its own and only keeps
 * the activity reference.
 */
package app.ui.listener;

import app.ui.dialog.events.DialogDismissCallback;

public final class MainActivityCallback implements DialogDismissCallback {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public MainActivityCallback(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }
}
