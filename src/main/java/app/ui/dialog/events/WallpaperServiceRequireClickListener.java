/*
 * Click listener for the wallpaper service prompt that dismisses the dialog through its builder
 * and takes no further action, whichever view was clicked.
 */
package app.ui.dialog.events;

import android.view.View;

import com.ty.tool.kk.magicwallpaper.ui.dialog.WallPaperServiceRequireDialog;

/**
 * 动态壁纸提示点击监听
 */
public final class WallpaperServiceRequireClickListener implements View.OnClickListener {

    public final WallPaperServiceRequireDialog.Builder builder;

    public WallpaperServiceRequireClickListener(WallPaperServiceRequireDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        this.builder.dismiss();
    }

}
