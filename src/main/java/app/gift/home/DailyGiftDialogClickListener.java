/*
 * Forwards every click on the view it is attached to into the builder's onReceiveClick. It keeps
 * the builder for as long as the listener lives.
 */
package app.gift.home;

import android.view.View;

import com.ty.tool.kk.magicwallpaper.wgift.DailyGiftReceiveDialog;

final public class DailyGiftDialogClickListener implements View.OnClickListener {
    public final DailyGiftReceiveDialog.DailyGiftReceiveDialogBuilder builder;

    public DailyGiftDialogClickListener(DailyGiftReceiveDialog.DailyGiftReceiveDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.onReceiveClick();
    }
}
