/*
 * Binds fragment_favorite_wallpaper_list, a FrameLayout root with a RecyclerView and a state area
 * made of a LinearLayout, an ImageView and a TextView. Inflating yields the tree, and bind finds
 * all four ids in order and returns the binding. A missing id ends in a NullPointerException
 * naming it. The list and the state views are exposed as separate fields; nothing here decides
 * which of them is shown.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class FragmentFavoriteWallpaperListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * stateLayout is bound separately from stateImage and stateText. Those two are found by
   * searching the whole root, not only inside stateLayout.
   */
  @NonNull
  public final LinearLayout stateLayout;

  @NonNull
  public final ImageView stateImage;

  @NonNull
  public final TextView stateText;

  public FragmentFavoriteWallpaperListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout stateLayout,
      @NonNull ImageView stateImage, @NonNull TextView stateText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
    this.stateImage = stateImage;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteWallpaperListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteWallpaperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is always the inflated layout itself. With
    // attachToRoot true, inflate would return the parent instead, and bind would search and cast
    // the wrong view.
    View root = inflater.inflate(R.layout.fragment_favorite_wallpaper_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteWallpaperListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state_layout;
      LinearLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.state_image;
      ImageView stateImage = rootView.findViewById(id);
      if (stateImage == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws a ClassCastException here, even though every
      // required child was found.
      return new FragmentFavoriteWallpaperListBinding((FrameLayout) rootView, recyclerView,
          stateLayout, stateImage, stateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
