/*
 * Binds the dialog_app_exit layout, a LinearLayout root with a close TextView, an icon, a
 * description and two answer TextViews, to final fields. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout and then calls bind. bind checks the five ids one
 * after another and either constructs the binding or throws, naming the first id it could not
 * find.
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

public final class DialogAppExitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogClose;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView dialogNo;

  @NonNull
  public final TextView dialogYes;

  public DialogAppExitBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogClose,
      @NonNull ImageView icon, @NonNull TextView desc, @NonNull TextView dialogNo,
      @NonNull TextView dialogYes) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.icon = icon;
    this.desc = desc;
    this.dialogNo = dialogNo;
    this.dialogYes = dialogYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_app_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppExitBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: any null lookup breaks out with id still
    // set to the id just searched, and only the full success path returns from inside.
    missingId: {
      id = R.id.dialog_close;
      // findViewById also checks the root itself and returns the first match in depth-first order,
      // so a duplicated id binds the earliest one in the tree.
      TextView dialogClose = rootView.findViewById(id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.dialog_no;
      TextView dialogNo = rootView.findViewById(id);
      if (dialogNo == null) {
        break missingId;
      }

      id = R.id.dialog_yes;
      TextView dialogYes = rootView.findViewById(id);
      if (dialogYes == null) {
        break missingId;
      }

      return new DialogAppExitBinding((LinearLayout) rootView, dialogClose, icon, desc, dialogNo,
          dialogYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
