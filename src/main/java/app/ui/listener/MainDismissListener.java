/*
 * Runs MainActivity's overlay permission check whenever the attached dialog is dismissed, so the
 * check follows the dialog however it was closed.
 */
package app.ui.listener;

public final class MainDismissListener implements android.content.DialogInterface.OnDismissListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public MainDismissListener(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ = this.activity;
        activ.checkOverlayPermission();
    }
}
