/*
 * Cancel handler for the draw-overlays permission dialog. It logs a cancel event and dismisses the
 * dialog without requesting the permission.
 */
package app.ui.dialog.events;

import android.view.View;

import com.ty.tool.kk.magicwallpaper.base.BaseDialog;
import com.ty.tool.kk.magicwallpaper.ui.dialog.DrawOverlaysPermissionDialog;

import shared.common.tools.util.ActionTracker;

/**
 * 悬浮窗权限请求(取消)监听
 */
public final class OverlayPermissionCancelListener implements View.OnClickListener {

    public final DrawOverlaysPermissionDialog.Builder builder;

    public OverlayPermissionCancelListener(DrawOverlaysPermissionDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        BaseDialog.Builder cachedBuilder = this.builder;
        // The event is logged on every tap, before the dialog is dismissed.
        ActionTracker.logEvent("overlay_pm_dialog_btn_cancel");
        cachedBuilder.dismiss();
    }

}
