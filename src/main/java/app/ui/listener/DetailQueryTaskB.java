package app.ui.listener;

/**
 * Does the same as DetailQueryTaskA: both send the detail screen to openMainForApply.
 */
public class DetailQueryTaskB extends b.f.b.b.a.b_2 {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activity;

    @Override
    public void f() {
        this.activity.openMainForApply();
    }

    public DetailQueryTaskB(com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activ) {
        super();
        this.activity = activ;
    }
}
