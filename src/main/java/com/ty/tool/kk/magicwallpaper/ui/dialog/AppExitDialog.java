/*
 * Builds the app's exit prompt and handles its buttons. The constructor reads the daily-wallpaper
 * flag and the gift manager once to fix giftState, which picks the icon, button labels and text. A
 * click reads that same giftState. The yes button opens page 3 of the main pager when a gift is
 * offered. The no button closes the dialog and runs the main screen's default back. Both paths log
 * an "exit_dialog" event with their action, but only when a listener was set.
 */
package com.ty.tool.kk.magicwallpaper.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import analytics.AnalyticsTracker;
import app.gift.home.GiftManager;
import app.ui.dialog.events.ExitDialogCloseListener;
import app.ui.dialog.events.DialogCallback;
import app.wallpaper.WallpaperState;

import com.ty.tool.kk.magicwallpaper.base.BaseDialog;
import com.ty.tool.kk.magicwallpaper.databinding.DialogAppExitBinding;
import com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity;

import com.tyxx.tool.koko.magicwallpaper.R;

import java.util.HashMap;

public class AppExitDialog {

public static class Builder extends BaseDialog.Builder<Builder>
        implements View.OnClickListener {

    public final DialogAppExitBinding binding;
    public DialogCallback listener;
    /**
     * Set only in the constructor and read again by onClick, so a gift that changes while the
     * dialog is open does not change what a click does.
     */
    public long giftState;

    public Builder(Context context) {
        super(context);
        // Inflated against a detached FrameLayout with attach false, so the root's layout params
        // resolve without adding it to any parent.
        binding = DialogAppExitBinding.inflate(LayoutInflater.from(context), new FrameLayout(context), false);
        setContentView(binding.rootView);
        // The close icon has its own listener, which is given this builder, instead of going
        // through onClick.
        binding.dialogClose.setOnClickListener(new ExitDialogCloseListener(this));
        binding.dialogYes.setOnClickListener(this);
        binding.dialogNo.setOnClickListener(this);

        // A gift state is taken only when useDailyWallpaper is true and a current gift material
        // exists. A null flag counts as false, and every other case falls back to -2.
        Boolean shouldFlag = WallpaperState.Holder.INSTANCE.useDailyWallpaper.getValue();
        if (shouldFlag != null && shouldFlag) {
            giftState = GiftManager.getInstance().getRefreshTime();
            if (GiftManager.getInstance().currentMaterial.getValue() == null) {
                giftState = -2;
            }
        } else {
            giftState = -2;
        }
        // -2: default exit prompt, -1: gift prompt for tomorrow, >= 0: gift prompt for today
        if (giftState == -2) {
            binding.icon.setImageResource(R.drawable.icon_app_exit_star);
            binding.dialogNo.setText(R.string.exit);
            binding.dialogYes.setText(R.string.cancel);
            binding.desc.setText(R.string.exit_desc_default);
        } else if (giftState == -1) {
            binding.icon.setImageResource(R.drawable.icon_app_exit_gift);
            binding.dialogNo.setText(R.string.gift_tomorrow);
            binding.dialogYes.setText(R.string.cancel);
            binding.desc.setText(R.string.exit_desc_tomorrow);
        } else if (giftState == 0) {
            binding.icon.setImageResource(R.drawable.icon_app_exit_gift);
            binding.dialogNo.setText(R.string.later);
            binding.dialogYes.setText(R.string.gift_receive);
            binding.desc.setText(R.string.exit_desc_today);
        } else if (giftState > 0) {
            binding.icon.setImageResource(R.drawable.icon_app_exit_gift);
            binding.dialogNo.setText(R.string.later);
            binding.dialogYes.setText(R.string.gift_receive);
            binding.desc.setText(R.string.exit_desc_today);
        }
    }

    /**
     * With listener null, either button only dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dialog_yes) {
            // Example: a giftState of 5 or 0 switches to page 3 and logs "receive". A giftState of
            // -1 or -2, where this button reads cancel, only dismisses.
            if (giftState >= 0) {
                if (listener != null) {
                    // The listener must be a MainActivity.ExitDialogCallback; any other
                    // DialogCallback makes this cast throw.
                    MainActivity.ExitDialogCallback listener = (MainActivity.ExitDialogCallback) this.listener;
                    listener.mainActivity.binding.mainContent.viewPager.setCurrentItem(3);
                    HashMap<String, String> props = new HashMap<>();
                    props.put("action", "receive");
                    AnalyticsTracker.track("exit_dialog", props);
                }
            }
            dismiss();
        } else if (viewId == R.id.dialog_no) {
            // The dialog is dismissed first, so it is already closed when the activity runs its
            // back handling.
            dismiss();
            if (listener != null) {
                MainActivity.ExitDialogCallback listener = (MainActivity.ExitDialogCallback) this.listener;
                MainActivity.performDefaultBack(listener.mainActivity);
                HashMap<String, String> props = new HashMap<>();
                props.put("action", "exit");
                AnalyticsTracker.track("exit_dialog", props);
            }
        }
    }

}
}
