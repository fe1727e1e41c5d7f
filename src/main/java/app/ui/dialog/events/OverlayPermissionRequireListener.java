package app.ui.dialog.events;

import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.ty.tool.kk.magicwallpaper.ui.dialog.DrawOverlaysPermissionDialog;

import shared.common.tools.util.ActionTracker;

/**
 * 悬浮窗权限请求(去授权)监听
 */
public final class OverlayPermissionRequireListener implements View.OnClickListener {

    public final DrawOverlaysPermissionDialog.Builder builder;

    public OverlayPermissionRequireListener(DrawOverlaysPermissionDialog.Builder builder) {
        this.builder = builder;
    }

    /**
     * The dialog is dismissed and the event logged in every case. The permission screen starts
     * only when PermissionUtils.isGrantedDrawOverlays() returns false.
     */
    @Override
    public final void onClick(View v) {
        this.builder.dismiss();
        ActionTracker.logEvent("overlay_pm_dialog_btn_require");
        if (PermissionUtils.isGrantedDrawOverlays()) {
            return;
        }
        PermissionUtils.requestDrawOverlays(null);
    }

}
