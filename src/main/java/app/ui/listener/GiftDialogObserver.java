/*
 * Decides whether to show the daily gift dialog when a gift material is delivered. It first
 * detaches every currentMaterial observer owned by MainActivity, so only the first delivery is
 * handled. It then compares the start of today, taken from ServerClock, with the day stored in
 * MMKV under show_gift_receive_dialog.
 */
package app.ui.listener;

import com.tencent.mmkv.MMKV;
import com.ty.tool.kk.magicwallpaper.wgift.DailyGiftReceiveDialog;

import java.util.Calendar;
import java.util.Objects;

import app.gift.home.GiftManager;
import app.gift.home.ServerClock;

public final class GiftDialogObserver implements androidx.lifecycle.Observer {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public GiftDialogObserver(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onChanged(Object o) {
        final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ = this.activity;
        final com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial material = (com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial) o;
        Objects.requireNonNull(activ);
        GiftManager.getInstance().currentMaterial.removeObservers(activ);
        // Start of the current day, used to show the dialog at most once a day
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(ServerClock.ClockHolder.INSTANCE.now());
        // 15:42 becomes 00:00:00.000 of the same day in the default time zone.
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        final long timeInMillis = instance.getTimeInMillis();
        // A stored value of 0 or an earlier day differs, so today is recorded before any further
        // check; the dialog is therefore tried at most once per day, even when it ends up not
        // shown.
        if (MMKV.defaultMMKV().getLong("show_gift_receive_dialog", 0L) != timeInMillis) {
            MMKV.defaultMMKV().encode("show_gift_receive_dialog", timeInMillis);
            // The dialog is shown only when GiftManager's refresh time is 0 and a material
            // arrived.
            if (GiftManager.getInstance().getRefreshTime() == 0L && material != null) {
                final DailyGiftReceiveDialog.DailyGiftReceiveDialogBuilder builder = new DailyGiftReceiveDialog.DailyGiftReceiveDialogBuilder(activ, material);
                builder.giftListener = new GiftDialogCallback(activ);
                builder.show();
            }
        }
    }
}
