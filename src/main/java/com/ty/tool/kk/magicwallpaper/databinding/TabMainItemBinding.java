/*
 * Inflates the tab_main_item layout and keeps its FrameLayout root, also exposed as root, plus one
 * icon. bind looks up only iv_icon.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class TabMainItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The same FrameLayout as rootView.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivIcon;

  public TabMainItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.root = root;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabMainItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the item root because attachToRoot is false. A requested attach adds it to a parent
    // that must be non-null.
    View root = inflater.inflate(R.layout.tab_main_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabMainItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // iv_icon is the only required child. Without it, the exception names this id.
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      FrameLayout root = (FrameLayout) rootView;
      return new TabMainItemBinding((FrameLayout) rootView, root, ivIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
