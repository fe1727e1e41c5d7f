/*
 * Builds the dialog shown when the live-wallpaper service has to be set up again. The main button
 * runs this builder's onClick, which opens the system's live-wallpaper preview through
 * ActionTracker and reports the repair click. The cancel button goes to a separate listener that
 * is given this builder.
 */
package com.ty.tool.kk.magicwallpaper.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import analytics.AnalyticsTracker;
import app.ui.dialog.events.DialogDismissCallback;
import app.ui.dialog.events.WallpaperServiceRequireClickListener;
import app.ui.listener.MainActivityCallback;
import shared.common.tools.util.ActionTracker;

import com.ty.tool.kk.magicwallpaper.base.BaseDialog;
import com.ty.tool.kk.magicwallpaper.databinding.DialogWallpaperServiceRequireBinding;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.util.HashMap;

public class WallPaperServiceRequireDialog {

public static class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

    public final DialogWallpaperServiceRequireBinding binding;
    /**
     * When set, this must be a MainActivityCallback because onClick casts it; set it through
     * setListener before the dialog can be clicked.
     */
    public DialogDismissCallback listener;

    public Builder(FragmentActivity activity) {
        super(activity);
        binding = DialogWallpaperServiceRequireBinding.inflate(LayoutInflater.from(activity), new FrameLayout(activity), false);
        setContentView(binding.rootView);
        binding.dialogCancel.setOnClickListener(new WallpaperServiceRequireClickListener(this));
        binding.dialogBtn.setOnClickListener(this);
    }

    @Override
    public BaseDialog show() {
        return super.show();
    }

    @Override
    public void onClick(View v) {
        // With no listener the click only dismisses the dialog, so nothing is requested or
        // reported.
        if (listener != null) {
            if (v.getId() == R.id.dialog_btn) {
                MainActivityCallback listener = (MainActivityCallback) this.listener;
                ActionTracker.requestWallpaperService(listener.activity);
                HashMap<String, String> props = new HashMap<>();
                props.put("action", "click_repair");
                AnalyticsTracker.track("repair_dialog", props);
            }
        }
        // Every click routed here dismisses the dialog, whether or not the request ran.
        dismiss();
    }

    public void setListener(DialogDismissCallback listener) {
        this.listener = listener;
    }

}
}
