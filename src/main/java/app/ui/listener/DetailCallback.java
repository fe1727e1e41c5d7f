/*
 * Dialog action callback bound to a WallpaperDetailActivity; it declares no methods of its own and
 * only keeps the activity reference.
 */
package app.ui.listener;

import app.ui.dialog.events.DialogActionCallback;

public class DetailCallback implements DialogActionCallback {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activity;

    public DetailCallback(com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity activ) {
        super();
        this.activity = activ;
    }
}
