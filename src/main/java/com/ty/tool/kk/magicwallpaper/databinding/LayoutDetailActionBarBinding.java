/*
 * Inflates the layout_detail_action_bar layout and holds its LinearLayout root, three TextView
 * buttons and one ImageView. Each inflate path funnels into bind, which resolves the four children
 * by id before calling the constructor. Fields are final and never reassigned.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class LayoutDetailActionBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView applyButton;

  @NonNull
  public final ImageView defaultIcon;

  @NonNull
  public final TextView favoriteButton;

  public LayoutDetailActionBarBinding(@NonNull LinearLayout rootView, @NonNull TextView shareButton,
      @NonNull TextView applyButton, @NonNull ImageView defaultIcon,
      @NonNull TextView favoriteButton) {
    this.rootView = rootView;
    this.shareButton = shareButton;
    this.applyButton = applyButton;
    this.defaultIcon = defaultIcon;
    this.favoriteButton = favoriteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps the returned view the bar's own root. A
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_detail_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailActionBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go share_button, apply_button, default_icon, favorite_button. If, for example, both
    // apply_button and favorite_button are missing, the exception names only apply_button, the
    // first to fail.
    missingId: {
      id = R.id.share_button;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.apply_button;
      TextView applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.default_icon;
      ImageView defaultIcon = rootView.findViewById(id);
      if (defaultIcon == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      TextView favoriteButton = rootView.findViewById(id);
      if (favoriteButton == null) {
        break missingId;
      }

      // Reached only once all four lookups returned non-null. The root must be a LinearLayout, or
      // the cast throws.
      return new LayoutDetailActionBarBinding((LinearLayout) rootView, shareButton, applyButton,
          defaultIcon, favoriteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
