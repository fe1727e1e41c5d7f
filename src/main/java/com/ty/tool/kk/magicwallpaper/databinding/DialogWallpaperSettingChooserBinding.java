/*
 * Binds the dialog_wallpaper_setting_chooser layout: a LinearLayout root with three option
 * TextViews, a LinearLayout and a SwitchCompat for the hd option, and a cancel TextView. Either
 * inflate overload creates the tree and calls bind. bind resolves the six ids in field order and
 * returns a binding only if all are present. Otherwise it throws a NullPointerException with the
 * resource name of the first one missing.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class DialogWallpaperSettingChooserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView lockScreen;

  @NonNull
  public final TextView homeScreen;

  @NonNull
  public final TextView homeLockScreen;

  /**
   * hdOption and hdScroll are looked up by separate ids, so each must exist in the layout, and
   * either one alone can make bind fail.
   */
  @NonNull
  public final LinearLayout hdOption;

  /**
   * A view with this id that is not a SwitchCompat makes bind throw a ClassCastException at the
   * lookup rather than the missing-id exception.
   */
  @NonNull
  public final SwitchCompat hdScroll;

  @NonNull
  public final TextView dialogCancel;

  public DialogWallpaperSettingChooserBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lockScreen, @NonNull TextView homeScreen, @NonNull TextView homeLockScreen,
      @NonNull LinearLayout hdOption, @NonNull SwitchCompat hdScroll,
      @NonNull TextView dialogCancel) {
    this.rootView = rootView;
    this.lockScreen = lockScreen;
    this.homeScreen = homeScreen;
    this.homeLockScreen = homeLockScreen;
    this.hdOption = hdOption;
    this.hdScroll = hdScroll;
    this.dialogCancel = dialogCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWallpaperSettingChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWallpaperSettingChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wallpaper_setting_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWallpaperSettingChooserBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from lock_screen through dialog_cancel, and the message names whichever missing
    // id comes first. A layout lacking both hd_option and dialog_cancel therefore reports
    // hd_option.
    missingId: {
      id = R.id.lock_screen;
      TextView lockScreen = rootView.findViewById(id);
      if (lockScreen == null) {
        break missingId;
      }

      id = R.id.home_screen;
      TextView homeScreen = rootView.findViewById(id);
      if (homeScreen == null) {
        break missingId;
      }

      id = R.id.home_lock_screen;
      TextView homeLockScreen = rootView.findViewById(id);
      if (homeLockScreen == null) {
        break missingId;
      }

      id = R.id.hd_option;
      LinearLayout hdOption = rootView.findViewById(id);
      if (hdOption == null) {
        break missingId;
      }

      id = R.id.hd_scroll;
      SwitchCompat hdScroll = rootView.findViewById(id);
      if (hdScroll == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      TextView dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      // Every argument here has passed its null check. Since several share the TextView type, the
      // order must match the constructor's parameters or views land in the wrong fields without
      // any compile error.
      return new DialogWallpaperSettingChooserBinding((LinearLayout) rootView, lockScreen,
          homeScreen, homeLockScreen, hdOption, hdScroll, dialogCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
