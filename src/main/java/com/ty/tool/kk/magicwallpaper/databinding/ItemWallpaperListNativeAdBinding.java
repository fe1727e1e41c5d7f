/*
 * Inflates the item_wallpaper_list_native_ad layout, whose root FrameLayout is also exposed as the
 * ad container. bind looks up no child ids and simply wraps the root.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class ItemWallpaperListNativeAdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The same object as rootView, reached under a second name.
   */
  @NonNull
  public final FrameLayout adContainer;

  public ItemWallpaperListNativeAdBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallpaperListNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallpaperListNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wallpaper_list_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallpaperListNativeAdBinding bind(@NonNull View rootView) {
    // No id lookups happen, so this bind never throws the missing-view exception. It fails only
    // with ClassCastException when the root is not a FrameLayout.
    FrameLayout adContainer = (FrameLayout) rootView;
    return new ItemWallpaperListNativeAdBinding((FrameLayout) rootView, adContainer);
  }
}
