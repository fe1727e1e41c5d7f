/*
 * Back button handler for the favorites screen: a click finishes FavoriteActivity, so the user
 * returns to the screen that started it.
 */
package app.ui.listener;

public final class FavoriteBackListener implements android.view.View.OnClickListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.FavoriteActivity activity;

    public FavoriteBackListener(com.ty.tool.kk.magicwallpaper.ui.activity.FavoriteActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.activity.finish();
    }
}
