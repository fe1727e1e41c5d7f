/*
 * Wraps the activity_wallpaper_download layout so callers get its FrameLayout root, an ImageView,
 * a WallpaperPreviewView and two included bars as typed fields. inflate builds the tree from the
 * layout resource and passes it to bind. bind can also be called directly on an existing view. It
 * finds the four ids in order and binds the toolbar and bottom bar through their own binding
 * classes. If any id is absent it throws, so a constructed instance never holds a missing view.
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

import com.ty.tool.kk.magicwallpaper.views.WallpaperPreviewView;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class ActivityWallpaperDownloadBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivWallpaper;

  @NonNull
  public final WallpaperPreviewView wallpaperView;

  @NonNull
  public final LayoutDownloadToolbarBinding toolbar;

  @NonNull
  public final LayoutDownloadBottomBarBinding bottomBar;

  public ActivityWallpaperDownloadBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivWallpaper, @NonNull WallpaperPreviewView wallpaperView,
      @NonNull LayoutDownloadToolbarBinding toolbar,
      @NonNull LayoutDownloadBottomBarBinding bottomBar) {
    this.rootView = rootView;
    this.ivWallpaper = ivWallpaper;
    this.wallpaperView = wallpaperView;
    this.toolbar = toolbar;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Giving the parent still lets its layout params apply to
    // the root, and attaching happens only through addView when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_wallpaper_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_wallpaper;
      ImageView ivWallpaper = rootView.findViewById(id);
      if (ivWallpaper == null) {
        break missingId;
      }

      id = R.id.wallpaper_view;
      // findViewById's generic result is assigned to WallpaperPreviewView, so a view with this id
      // but another class causes a ClassCastException rather than the missing-id error.
      WallpaperPreviewView wallpaperView = rootView.findViewById(id);
      if (wallpaperView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutDownloadToolbarBinding binding_toolbar = LayoutDownloadToolbarBinding.bind(toolbar);

      id = R.id.bottom_bar;
      View bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }
      LayoutDownloadBottomBarBinding binding_bottomBar = LayoutDownloadBottomBarBinding.bind(bottomBar);

      return new ActivityWallpaperDownloadBinding((FrameLayout) rootView, ivWallpaper, wallpaperView,
          binding_toolbar, binding_bottomBar);
    }
    // Reached only by a break. getResourceName turns the numeric id into its resource name for the
    // message, so a missing bottom_bar is reported by that name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
