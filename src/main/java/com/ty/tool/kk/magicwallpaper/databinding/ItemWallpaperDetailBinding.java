/*
 * Inflates the item_wallpaper_detail layout and keeps final references to its root FrameLayout and
 * seven child views, so callers reach them without repeated lookups. Both inflate overloads end in
 * bind, which finds each child by id and hands them all to the constructor. bind can also be
 * called alone on a view that is already inflated. Each field is set once in the constructor and
 * never changes.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ty.tool.kk.magicwallpaper.views.WallpaperPreviewView;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class ItemWallpaperDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivWallpaper;

  @NonNull
  public final WallpaperPreviewView wallpaperView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final View infoView;

  @NonNull
  public final ImageView previewButton;

  /**
   * Stores the views as given, with no checks of its own; the non-null guarantee comes from bind,
   * which only reaches this constructor after every lookup has succeeded.
   */
  public ItemWallpaperDetailBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView ivWallpaper, @NonNull WallpaperPreviewView wallpaperView,
      @NonNull TextView tvTime, @NonNull TextView tvDate, @NonNull View infoView,
      @NonNull ImageView previewButton) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivWallpaper = ivWallpaper;
    this.wallpaperView = wallpaperView;
    this.tvTime = tvTime;
    this.tvDate = tvDate;
    this.infoView = infoView;
    this.previewButton = previewButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root, with layout params taken from
    // parent when there is one. With true, inflate would return parent, and bind would search the
    // wrong view. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_wallpaper_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallpaperDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that failed. Because
    // the checks run in this fixed order, when several views are missing only the first one,
    // card_view before iv_wallpaper and so on, is reported.
    missingId: {
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_wallpaper;
      ImageView ivWallpaper = rootView.findViewById(id);
      if (ivWallpaper == null) {
        break missingId;
      }

      id = R.id.wallpaper_view;
      WallpaperPreviewView wallpaperView = rootView.findViewById(id);
      if (wallpaperView == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.info_view;
      View infoView = rootView.findViewById(id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.preview_button;
      ImageView previewButton = rootView.findViewById(id);
      if (previewButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ItemWallpaperDetailBinding((FrameLayout) rootView, cardView, ivWallpaper,
          wallpaperView, tvTime, tvDate, infoView, previewButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
