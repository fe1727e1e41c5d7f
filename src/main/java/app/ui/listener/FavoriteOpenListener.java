/*
 * Menu handler in MainActivity that toggles the drawer and then starts FavoriteActivity with an
 * explicit intent; MainActivity itself is not finished, so going back from favorites returns to
 * it.
 */
package app.ui.listener;

public final class FavoriteOpenListener implements android.view.View.OnClickListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public FavoriteOpenListener(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(android.view.View view) {
        final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ = this.activity;
        activ.toggleDrawer();
        activ.startActivity(new android.content.Intent(activ, com.ty.tool.kk.magicwallpaper.ui.activity.FavoriteActivity.class));
    }
}
