/*
 * Gives typed access to the views of the activity_wallpaper_detail layout: a FrameLayout root
 * holding a background ImageView, a ViewPager2 and two included sub-layouts. Either inflate
 * overload builds the view tree and hands it to bind. bind finds each required id under the root
 * and constructs the object, so every field is non-null once it returns. The toolbar and action
 * bar are wrapped in their own binding classes, so their inner views are reached through those
 * objects.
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
import androidx.viewpager2.widget.ViewPager2;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class ActivityWallpaperDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Holds a nested binding for the included toolbar, not the bare view; it is built by
   * LayoutDetailToolbarBinding.bind on the view found under R.id.toolbar.
   */
  @NonNull
  public final LayoutDetailToolbarBinding toolbar;

  @NonNull
  public final LayoutDetailActionBarBinding actionBar;

  public ActivityWallpaperDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ViewPager2 viewPager,
      @NonNull LayoutDetailToolbarBinding toolbar, @NonNull LayoutDetailActionBarBinding actionBar) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.viewPager = viewPager;
    this.toolbar = toolbar;
    this.actionBar = actionBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // left to the addView below, which throws a NullPointerException if attachToParent is true
    // while parent is null.
    View root = inflater.inflate(R.layout.activity_wallpaper_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before checking the lookup, so breaking out of this block leaves id
    // naming the first missing view in lookup order.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutDetailToolbarBinding binding_toolbar = LayoutDetailToolbarBinding.bind(toolbar);

      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      LayoutDetailActionBarBinding binding_actionBar = LayoutDetailActionBarBinding.bind(actionBar);

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new ActivityWallpaperDetailBinding((FrameLayout) rootView, backgroundImage, viewPager,
          binding_toolbar, binding_actionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
