/*
 * Holds the activity_live_lock layout's wallpaper preview and locker slider. inflate builds the
 * layout unattached and adds it to the parent only when asked. bind then looks up wallpaper_view
 * and slider_view in that order and builds the binding, or throws NullPointerException naming the
 * first id not found.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ty.tool.kk.magicwallpaper.views.LockerSliderView;
import com.ty.tool.kk.magicwallpaper.views.WallpaperPreviewView;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class ActivityLiveLockBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WallpaperPreviewView wallpaperView;

  @NonNull
  public final LockerSliderView sliderView;

  public ActivityLiveLockBinding(@NonNull FrameLayout rootView,
      @NonNull WallpaperPreviewView wallpaperView, @NonNull LockerSliderView sliderView) {
    this.rootView = rootView;
    this.wallpaperView = wallpaperView;
    this.sliderView = sliderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is never attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_live_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveLockBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that finds nothing leaves this block, and id then still holds the id that failed.
    missingId: {
      id = R.id.wallpaper_view;
      WallpaperPreviewView wallpaperView = rootView.findViewById(id);
      if (wallpaperView == null) {
        break missingId;
      }

      id = R.id.slider_view;
      // Reached only when wallpaper_view exists, so if both views are missing the message names
      // wallpaper_view alone.
      LockerSliderView sliderView = rootView.findViewById(id);
      if (sliderView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityLiveLockBinding((FrameLayout) rootView, wallpaperView, sliderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
