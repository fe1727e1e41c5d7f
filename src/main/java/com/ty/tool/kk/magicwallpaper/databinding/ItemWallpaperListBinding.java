/*
 * Inflates the item_wallpaper_list layout and holds its FrameLayout root together with two
 * ImageViews and two TextViews. The inflate overloads delegate to bind, which looks up the four
 * children by id and builds the instance. All references are final and set only by the
 * constructor.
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
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class ItemWallpaperListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView date;

  public ItemWallpaperListBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull ImageView typeIcon, @NonNull TextView time, @NonNull TextView date) {
    this.rootView = rootView;
    this.image = image;
    this.typeIcon = typeIcon;
    this.time = time;
    this.date = date;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallpaperListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallpaperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false, so root stays the layout's
    // root rather than parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_wallpaper_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallpaperListBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order image, type_icon, time, date, and the first missing one ends the
    // block with its id still held in id.
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = rootView.findViewById(id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      // findViewById infers its return type from the variable, so a view of another class under
      // one of these ids fails with ClassCastException at the assignment, not here.
      return new ItemWallpaperListBinding((FrameLayout) rootView, image, typeIcon, time, date);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
