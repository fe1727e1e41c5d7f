/*
 * Click handler that closes the detail screen by calling finish on the activity it was built with.
 */
package app.ui.listener;

import android.view.View;

import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;

public final class BackClickListener implements View.OnClickListener {
    public final WallpaperDetailActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

    public BackClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
