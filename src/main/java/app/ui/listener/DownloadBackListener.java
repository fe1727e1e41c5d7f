/*
 * Back button handler for the download screen. A click finishes WallpaperDownloadActivity, whereas
 * the download button calls finishWithResult once the material is on disk.
 */
package app.ui.listener;

public final class DownloadBackListener implements android.view.View.OnClickListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDownloadActivity activity;

    public DownloadBackListener(com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDownloadActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.activity.finish();
    }
}
