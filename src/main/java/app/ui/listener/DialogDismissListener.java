/*
 * Clears MainActivity's repairPending flag whenever the dialog it is attached to is dismissed,
 * whether by a button, a back press or code.
 */
package app.ui.listener;

public final class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public DialogDismissListener(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        this.activity.repairPending = false;
    }
}
