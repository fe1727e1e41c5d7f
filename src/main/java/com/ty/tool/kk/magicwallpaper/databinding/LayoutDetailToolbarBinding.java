/*
 * Inflates the layout_detail_toolbar layout and exposes its LinearLayout root under two names,
 * alongside a back button and a preview switch. bind finds the two ImageViews by id and reuses the
 * root for toolbarLayout.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class LayoutDetailToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Always the same object as rootView, since bind casts the root for both.
   */
  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView phonePreviewSwitch;

  public LayoutDetailToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toolbarLayout, @NonNull ImageView backButton,
      @NonNull ImageView phonePreviewSwitch) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.backButton = backButton;
    this.phonePreviewSwitch = phonePreviewSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the toolbar root itself because attachToRoot is false. Attaching is done by addView
    // only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_detail_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only back_button and phone_preview_switch are looked up, in that order. The first one
      // missing leaves its id in id for the message.
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.phone_preview_switch;
      ImageView phonePreviewSwitch = rootView.findViewById(id);
      if (phonePreviewSwitch == null) {
        break missingId;
      }

      // No lookup is done for toolbarLayout; it is the root cast again, so it cannot be missing.
      LinearLayout toolbarLayout = (LinearLayout) rootView;
      return new LayoutDetailToolbarBinding((LinearLayout) rootView, toolbarLayout, backButton,
          phonePreviewSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
