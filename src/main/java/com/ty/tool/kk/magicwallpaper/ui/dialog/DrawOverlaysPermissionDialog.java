/*
 * Builds the dialog that asks for the draw-over-other-apps permission. The constructor inflates
 * its layout and hands both buttons to listener objects that receive this builder. show logs an
 * analytics event before displaying the dialog.
 */
package com.ty.tool.kk.magicwallpaper.ui.dialog;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.ui.dialog.events.OverlayPermissionCancelListener;
import app.ui.dialog.events.OverlayPermissionRequireListener;
import shared.common.tools.util.ActionTracker;

import com.ty.tool.kk.magicwallpaper.base.BaseDialog;
import com.ty.tool.kk.magicwallpaper.databinding.DialogRequestDrawOverlaysPermissionBinding;

public class DrawOverlaysPermissionDialog {

public static final class Builder extends BaseDialog.Builder<Builder> {

    public final DialogRequestDrawOverlaysPermissionBinding binding;

    public Builder(FragmentActivity activity) {
        super(activity);
        // The throwaway FrameLayout only supplies layout params for the root view; attachToRoot is
        // false, so the view stays unattached until setContentView takes it.
        binding = DialogRequestDrawOverlaysPermissionBinding.inflate(LayoutInflater.from(activity), new FrameLayout(activity), false);
        setContentView(binding.rootView);
        binding.dialogCancel.setOnClickListener(new OverlayPermissionCancelListener(this));
        binding.dialogBtn.setOnClickListener(new OverlayPermissionRequireListener(this));
    }

    @Override
    public BaseDialog show() {
        ActionTracker.logEvent("overlay_pm_dialog_show");
        return super.show();
    }
}
}
