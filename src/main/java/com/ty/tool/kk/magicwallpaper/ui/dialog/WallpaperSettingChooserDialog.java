/*
 * Builds the dialog that applies the current wallpaper to the home screen, the lock screen or
 * both, with an HD-scroll checkbox. A click on any of the four buttons reaches onClick. There the
 * listener is cast to DetailCallback, WallpaperDetailActivity is called with the checkbox state,
 * and the choice is reported to analytics before the dialog closes. The checkbox starts from the
 * hd_scroll_enable preference; on close, a changed value is written back to that preference and to
 * WallpaperState's hdScrollEnable.
 */
package com.ty.tool.kk.magicwallpaper.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import analytics.AnalyticsTracker;
import app.ui.dialog.events.DialogActionCallback;
import app.ui.listener.DetailCallback;
import app.wallpaper.WallpaperState;

import com.ty.tool.kk.magicwallpaper.base.BaseDialog;
import com.ty.tool.kk.magicwallpaper.databinding.DialogWallpaperSettingChooserBinding;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.util.HashMap;

public class WallpaperSettingChooserDialog {

public static class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

    public final DialogWallpaperSettingChooserBinding binding;
    public DialogActionCallback listener;
    /**
     * The last persisted checkbox value; onClick compares the checkbox against it so the
     * preference is written only when the user changed it.
     */
    public boolean hdScrollEnabled;

    public Builder(FragmentActivity activity) {
        super(activity);
        binding = DialogWallpaperSettingChooserBinding.inflate(LayoutInflater.from(activity), new FrameLayout(activity), false);
        setContentView(binding.rootView);
        binding.lockScreen.setOnClickListener(this);
        binding.homeScreen.setOnClickListener(this);
        binding.homeLockScreen.setOnClickListener(this);
        binding.dialogCancel.setOnClickListener(this);
        // This defaults to true when the preference was never stored.
        hdScrollEnabled = WallpaperState.Holder.INSTANCE.prefs.getBoolean("hd_scroll_enable", true);
        binding.hdScroll.setChecked(hdScrollEnabled);
    }


    public void setListener(DialogActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the dialog just closes, and a changed checkbox is not saved.
        if (listener != null) {
            int viewId = v.getId();
            // The checkbox is read once, so the wallpaper call, the analytics branch and the
            // persistence step all see the same value.
            boolean hdScrollChecked = binding.hdScroll.isChecked();
            if (viewId == R.id.home_screen) {
                DetailCallback listener = (DetailCallback) this.listener;
                WallpaperDetailActivity.chooseWallpaper(listener.activity, hdScrollChecked);
                HashMap<String, String> props = new HashMap<>();
                // The 3D keys are used only when HD scroll is on and the material's type is 1. For
                // example, HD on with a type 1 material named X sends click_3d=home and
                // clickHome_3d=X. Because getType is read first, the material must be non-null
                // whenever the box is checked; with HD off, the else branch reports a null
                // material as unknown.
                if (hdScrollChecked && listener.activity.currentMaterial.getType() == 1) {
                    props.put("click_3d", "home");
                    WallPaperMaterial currentMaterial = listener.activity.currentMaterial;
                    props.put("clickHome_3d", currentMaterial != null ? currentMaterial.getName() : "unknown");
                } else {
                    props.put("click", "home");
                    WallPaperMaterial currentMaterial = listener.activity.currentMaterial;
                    props.put("clickHome", currentMaterial != null ? currentMaterial.getName() : "unknown");
                }
                // The event name is the activity's status key for the material with _chooser
                // appended; all three targets use the same naming.
                AnalyticsTracker.track(listener.activity.getStatusKey(listener.activity.currentMaterial) + "_chooser", props);
            } else if (viewId == R.id.lock_screen) {
                DetailCallback listener = (DetailCallback) this.listener;
                // The lock target passes true as the last argument, while the combined target
                // below passes false.
                WallpaperDetailActivity.applyWallpaper(listener.activity, hdScrollChecked, true);
                HashMap<String, String> props = new HashMap<>();
                if (hdScrollChecked && listener.activity.currentMaterial.getType() == 1) {
                    props.put("click_3d", "lock");
                    WallPaperMaterial currentMaterial = listener.activity.currentMaterial;
                    props.put("clickLock_3d", currentMaterial != null ? currentMaterial.getName() : "unknown");
                } else {
                    props.put("click", "lock");
                    WallPaperMaterial currentMaterial = listener.activity.currentMaterial;
                    props.put("clickLock", currentMaterial != null ? currentMaterial.getName() : "unknown");
                }
                AnalyticsTracker.track(listener.activity.getStatusKey(listener.activity.currentMaterial) + "_chooser", props);
            } else if (viewId == R.id.home_lock_screen) {
                DetailCallback listener = (DetailCallback) this.listener;
                // For both screens, applyWallpaper runs first and then chooseWallpaper, each with
                // the same checkbox state.
                WallpaperDetailActivity.applyWallpaper(listener.activity, hdScrollChecked, false);
                WallpaperDetailActivity.chooseWallpaper(listener.activity, hdScrollChecked);
                HashMap<String, String> props = new HashMap<>();
                if (hdScrollChecked && listener.activity.currentMaterial.getType() == 1) {
                    props.put("click_3d", "home_lock");
                    WallPaperMaterial currentMaterial = listener.activity.currentMaterial;
                    props.put("clickHomeLock_3d", currentMaterial != null ? currentMaterial.getName() : "unknown");
                } else {
                    props.put("click", "home_lock");
                    WallPaperMaterial currentMaterial = listener.activity.currentMaterial;
                    props.put("clickHomeLock", currentMaterial != null ? currentMaterial.getName() : "unknown");
                }
                AnalyticsTracker.track(listener.activity.getStatusKey(listener.activity.currentMaterial) + "_chooser", props);
            }

            // checked changed
            if (hdScrollEnabled != hdScrollChecked) {
                hdScrollEnabled = hdScrollChecked;
                WallpaperState wallpaperState = WallpaperState.Holder.INSTANCE;
                wallpaperState.prefs.putBoolean("hd_scroll_enable", hdScrollChecked);
                // The LiveData is updated along with the preference so observers get the new value
                // without rereading it; setValue needs the main thread, which is where click
                // callbacks run.
                wallpaperState.hdScrollEnable.setValue(hdScrollChecked);
            }
        }
        dismiss();
    }

}
}
