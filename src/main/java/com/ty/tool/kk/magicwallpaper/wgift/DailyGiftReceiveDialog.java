/*
 * Builds the daily gift dialog: the constructor inflates its layout, loads the material's
 * wallpaper image into the content view and wires both buttons. The claim button goes through
 * DailyGiftDialogClickListener, and onReceiveClick dismisses the dialog and, when giftListener is
 * a GiftDialogCallback, moves that activity's pager to page index 3. The close button only
 * dismisses.
 */
package com.ty.tool.kk.magicwallpaper.wgift;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.ty.tool.kk.magicwallpaper.base.BaseDialog;
import com.ty.tool.kk.magicwallpaper.databinding.DialogDailyGiftReceiveBinding;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;

import app.gift.home.DailyGiftDialogClickListener;
import app.gift.home.GiftListener;
import app.ui.listener.GiftDialogCallback;

/**
 * The once-a-day reminder that a gift is ready.
 */
public class DailyGiftReceiveDialog {

    /**
     * Shows today's gift; receive closes the dialog and opens the gift tab.
     */
    public static class DailyGiftReceiveDialogBuilder extends BaseDialog.Builder<DailyGiftReceiveDialogBuilder> {

        public final DialogDailyGiftReceiveBinding binding;
        public GiftListener giftListener;

        public DailyGiftReceiveDialogBuilder(Activity activity, WallPaperMaterial material) {
            super(activity);
            // Inflated against a throwaway FrameLayout with attach false, so the root gets layout
            // params without being added to that parent.
            binding = DialogDailyGiftReceiveBinding.inflate(LayoutInflater.from(activity), new FrameLayout(activity), false);
            setContentView(binding.rootView);
            Glide.with(activity).load(material.getWall_img()).into(binding.dialogContent);
            binding.dialogBtn.setOnClickListener(new DailyGiftDialogClickListener(this));
            binding.dialogClose.setOnClickListener(v -> dismiss());
        }

        public void onReceiveClick() {
            dismiss();
            // giftListener is public and may stay null; then the click only closes the dialog.
            if (giftListener instanceof GiftDialogCallback) {
                ((GiftDialogCallback) giftListener).activity.binding.mainContent.viewPager.setCurrentItem(3);
            }
        }
    }
}
