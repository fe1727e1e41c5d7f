package app.ui.listener;

/**
 * Does the same as DetailPageTaskB: both send the detail screen to openDownloadPage.
 */
public class DetailPageTaskA extends b.f.b.b.a.b_2 {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activity;

    @Override
    public void f() {
        this.activity.openDownloadPage();
    }

    public DetailPageTaskA(com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activ) {
        super();
        this.activity = activ;
    }
}
