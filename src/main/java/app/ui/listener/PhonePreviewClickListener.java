/*
 * Toggles phone preview from the home screen button. The new state is the opposite of the button's
 * current selection. It is logged with a home location, saved under phone_preview, published on
 * the phonePreview LiveData and finally applied to the button.
 */
package app.ui.listener;

import java.util.HashMap;

import app.wallpaper.WallpaperState;
import analytics.AnalyticsTracker;
import shared.common.tools.util.ActionTracker;

public final class PhonePreviewClickListener implements android.view.View.OnClickListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public PhonePreviewClickListener(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(android.view.View view) {
        final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ = this.activity;
        // Button selection is the source of the toggle, so a selected button turns preview off and
        // an unselected one turns it on.
        final boolean selected = !activ.binding.mainContent.phonePreviewButton.isSelected();
        final HashMap<String, String> map = new HashMap<String, String>();
        String checkedText = "false";
        if (selected) {
            checkedText = "true";
        }
        map.put("checked", checkedText);
        map.put("location", "home");
        AnalyticsTracker.logEvent("st_phone_preview", map);
        ActionTracker.reportToggle("st_click_phone_preview", selected);
        final WallpaperState wallpaperState = activ.settingViewModel.appSettings;
        wallpaperState.prefs.encode("phone_preview", selected);
        wallpaperState.phonePreview.setValue(selected);
        activ.binding.mainContent.phonePreviewButton.setSelected(selected);
    }
}
