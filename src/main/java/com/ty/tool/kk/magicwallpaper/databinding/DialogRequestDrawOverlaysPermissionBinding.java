/*
 * Binds the dialog_request_draw_overlays_permission layout: a LinearLayout root with a cancel
 * TextView and a button TextView. inflate creates the tree and passes it to bind, which requires
 * both ids and returns a binding holding the root and the two TextViews. If either is absent, bind
 * reports the first missing one by resource name in a NullPointerException.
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

public final class DialogRequestDrawOverlaysPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogBtn;

  public DialogRequestDrawOverlaysPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogBtn) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogBtn = dialogBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestDrawOverlaysPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestDrawOverlaysPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout params. addView
    // then attaches only when asked, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.dialog_request_draw_overlays_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestDrawOverlaysPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_btn;
      TextView dialogBtn = rootView.findViewById(id);
      if (dialogBtn == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; otherwise the cast throws a ClassCastException, after
      // both lookups have already succeeded.
      return new DialogRequestDrawOverlaysPermissionBinding((LinearLayout) rootView, dialogCancel,
          dialogBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
