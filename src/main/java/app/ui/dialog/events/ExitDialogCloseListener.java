/*
 * Click listener that dismisses the AppExitDialog builder it holds and does nothing else,
 * whichever view was clicked.
 */
package app.ui.dialog.events;

import android.view.View;

import com.ty.tool.kk.magicwallpaper.ui.dialog.AppExitDialog;

/**
 * 弹窗关闭点击监听
 */
public final class ExitDialogCloseListener implements View.OnClickListener {

    public final AppExitDialog.Builder builder;

    public ExitDialogCloseListener(AppExitDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        this.builder.dismiss();
    }

}
