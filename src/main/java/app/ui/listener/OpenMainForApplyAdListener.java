package app.ui.listener;

/**
 * Sends the detail screen to openMainForApply once the native ad closes.
 */
public class OpenMainForApplyAdListener extends com.google.android.gms.ads.AdListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activity;

    @Override
    public void onAdClosed() {
        this.activity.openMainForApply();
    }

    public OpenMainForApplyAdListener(com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activ) {
        super();
        this.activity = activ;
    }
}
