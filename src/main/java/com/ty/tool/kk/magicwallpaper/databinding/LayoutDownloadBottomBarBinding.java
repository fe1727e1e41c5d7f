/*
 * Inflates the layout_download_bottom_bar layout and holds its LinearLayout root with four
 * children: two plain Views and two TextViews. bind resolves all four by id in order and builds
 * the instance. The fields are final and set once.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class LayoutDownloadBottomBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as View, so any view class under left_action is accepted. The same holds for
   * rightAction.
   */
  @NonNull
  public final View leftAction;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final TextView applyAction;

  @NonNull
  public final View rightAction;

  public LayoutDownloadBottomBarBinding(@NonNull LinearLayout rootView, @NonNull View leftAction,
      @NonNull TextView btnDownload, @NonNull TextView applyAction, @NonNull View rightAction) {
    this.rootView = rootView;
    this.leftAction = leftAction;
    this.btnDownload = btnDownload;
    this.applyAction = applyAction;
    this.rightAction = rightAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the bar's own view, with layout params from parent if given.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_download_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // Checks left_action, btn_download, apply_action and right_action in that order. A failure
    // breaks out with the failing id kept for getResourceName.
    missingId: {
      id = R.id.left_action;
      View leftAction = rootView.findViewById(id);
      if (leftAction == null) {
        break missingId;
      }

      id = R.id.btn_download;
      TextView btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.apply_action;
      TextView applyAction = rootView.findViewById(id);
      if (applyAction == null) {
        break missingId;
      }

      id = R.id.right_action;
      View rightAction = rootView.findViewById(id);
      if (rightAction == null) {
        break missingId;
      }

      // The LinearLayout cast is the one type check not guarded by the null checks above; another
      // root type throws ClassCastException.
      return new LayoutDownloadBottomBarBinding((LinearLayout) rootView, leftAction, btnDownload,
          applyAction, rightAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
