/*
 * Runnable that applies the holder's window animation style to its dialog, reading both holder
 * fields only when run, so later changes to the holder are picked up.
 */
package ui.dialog;

import android.app.Dialog;
import android.view.Window;

import com.ty.tool.kk.magicwallpaper.base.BaseDialog;

public final class DialogWindowAnimator implements Runnable {

    public final BaseDialog.DialogHolder holder;

    public DialogWindowAnimator(BaseDialog.DialogHolder holder) {
        this.holder = holder;
    }

    @Override public final void run() {
        BaseDialog.DialogHolder holder = this.holder;
        // Does nothing when no dialog is set or it is not showing.
        if(holder.dialog != null && holder.dialog.isShowing()) {
            Dialog dialog = holder.dialog;
            int style = holder.windowAnimations;
            Window wd = dialog.getWindow();
            if(wd != null) {
                wd.setWindowAnimations(style);
            }
        }
    }
}
