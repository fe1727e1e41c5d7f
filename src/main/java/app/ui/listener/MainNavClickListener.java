/*
 * Navigation button handler for MainActivity: each click calls toggleDrawer, the same call
 * FavoriteOpenListener makes before opening favorites.
 */
package app.ui.listener;

public final class MainNavClickListener implements android.view.View.OnClickListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public MainNavClickListener(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.activity.toggleDrawer();
    }
}
