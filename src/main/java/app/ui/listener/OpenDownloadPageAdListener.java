package app.ui.listener;

/**
 * Sends the detail screen to openDownloadPage once the native ad closes.
 */
public class OpenDownloadPageAdListener extends com.google.android.gms.ads.AdListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activity;

    @Override
    public void onAdClosed() {
        this.activity.openDownloadPage();
    }

    public OpenDownloadPageAdListener(com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activ) {
        super();
        this.activity = activ;
    }
}
