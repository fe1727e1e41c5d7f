/*
 * Share click on the detail screen: it records a "detail_click_share" click, then hands the
 * activity to ActionTracker.shareApp.
 */
package app.ui.listener;

import android.view.View;

import shared.common.tools.util.ActionTracker;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;

import java.util.Objects;

public final class DetailShareClickListener implements View.OnClickListener {
    public final WallpaperDetailActivity activity;

    @Override
    public final void onClick(View v) {
        WallpaperDetailActivity activity = this.activity;
        // Throws at once if the listener was built with a null activity, before any event is
        // reported.
        Objects.requireNonNull(activity);
        ActionTracker.reportClick("detail_click_share");
        ActionTracker.shareApp(activity);
    }

    public DetailShareClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
