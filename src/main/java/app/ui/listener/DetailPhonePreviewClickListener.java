/*
 * Toggles phone preview from the detail toolbar: the new value is the inverse of the switch's
 * selected state; it is reported to two trackers, stored under "phone_preview" and set on the
 * shared WallpaperState.
 */
package app.ui.listener;

import android.view.View;

import shared.common.tools.util.ActionTracker;
import analytics.AnalyticsTracker;
import app.wallpaper.WallpaperState;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;

import java.util.HashMap;

public final class DetailPhonePreviewClickListener implements View.OnClickListener {
    public final WallpaperDetailActivity activity;

    @Override
    public final void onClick(View v) {
        // The switch's selected flag is read as the current value, so it must stay in step with
        // the stored preference.
        boolean selected = !this.activity.binding.toolbar.phonePreviewSwitch.isSelected();
        HashMap<String, String> params = new HashMap<>();
        params.put("checked", selected ? "true" : "false");
        params.put("location", "detail");
        AnalyticsTracker.track("st_phone_preview", params);
        ActionTracker.reportToggle("st_click_phone_preview", selected);
        WallpaperState wallpaperState = this.activity.viewModel.appSettings;
        wallpaperState.prefs.putBoolean("phone_preview", selected);
        wallpaperState.phonePreview.setValue(selected);
        // The switch is updated last, after the preference and the in-memory value already hold
        // the new state.
        this.activity.binding.toolbar.phonePreviewSwitch.setSelected(selected);
    }

    public DetailPhonePreviewClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
