/*
 * Inflates the layout_download_toolbar layout and holds its LinearLayout root twice, as rootView
 * and root, plus a back icon and a title. bind looks up the two children by id and reuses the root
 * for the second field.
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

public final class LayoutDownloadToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Identical to rootView; bind passes the same cast root for both.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  public LayoutDownloadToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull ImageView ivBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.root = root;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the toolbar root. parent.addView runs only on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_download_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // iv_back is checked before tv_title, so if both are absent iv_back is the one named.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing; only a non-LinearLayout root makes this
      // fail.
      LinearLayout root = (LinearLayout) rootView;
      return new LayoutDownloadToolbarBinding((LinearLayout) rootView, root, ivBack, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
