package app.ui.listener;

/**
 * Does the same as DetailPageTaskA: both send the detail screen to openDownloadPage.
 */
public class DetailPageTaskB extends com.google.android.gms.ads.AdListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activity;

    @Override
    public void onAdClosed() {
        this.activity.openDownloadPage();
    }

    public DetailPageTaskB(com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activ) {
        super();
        this.activity = activ;
    }
}
