package app.ui.listener;

/**
 * Does the same as DetailQueryTaskA: both send the detail screen to openMainForApply.
 */
public class DetailQueryTaskB extends com.google.android.gms.ads.AdListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activity;

    @Override
    public void onAdClosed() {
        this.activity.openMainForApply();
    }

    public DetailQueryTaskB(com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activ) {
        super();
        this.activity = activ;
    }
}
