/*
 * Builds the download-reward dialog. It inflates the binding, sets its root as the dialog content
 * and wires the action button and close icon to listener objects that receive this builder. build
 * defers to the base builder.
 */
package com.ty.tool.kk.magicwallpaper.ui.dialog;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.magic.wallpaper.core.common.ui.dialog.DownloadRewardCloseClickListener;
import app.magic.wallpaper.core.common.ui.dialog.DownloadRewardButtonClickListener;
import app.magic.wallpaper.core.common.ui.dialog.OnRewardListener;

import com.ty.tool.kk.magicwallpaper.base.BaseDialog;
import com.ty.tool.kk.magicwallpaper.databinding.DialogDownloadRewardBinding;

public final class DownloadRewardDialog$Builder extends BaseDialog.Builder<DownloadRewardDialog$Builder> {
   public final DialogDownloadRewardBinding binding;
   public OnRewardListener rewardListener;

   public DownloadRewardDialog$Builder(FragmentActivity activity) {
      super(activity);
      // A throwaway FrameLayout is passed as the parent so the root's layout params are resolved.
      // The false flag keeps the root unattached before setContentView takes it.
      DialogDownloadRewardBinding inflated = DialogDownloadRewardBinding.inflate(LayoutInflater.from(activity), new FrameLayout(activity), false);
      this.binding = inflated;
      this.setContentView(inflated.getRoot());
      this.binding.dialogBtn.setOnClickListener(new DownloadRewardButtonClickListener(this));
      this.binding.dialogClose.setOnClickListener(new DownloadRewardCloseClickListener(this));
   }

   @Override
   public BaseDialog build() {
      return super.build();
   }
}
