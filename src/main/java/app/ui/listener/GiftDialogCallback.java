/*
 * Gift listener that GiftDialogObserver gives to the daily gift dialog; it declares no methods and
 * only holds MainActivity.
 */
package app.ui.listener;

import app.gift.home.GiftListener;

public class GiftDialogCallback implements GiftListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public GiftDialogCallback(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        super();
        this.activity = activ;
    }
}
