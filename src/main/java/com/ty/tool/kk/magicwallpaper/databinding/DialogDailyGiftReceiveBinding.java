/*
 * Binds the dialog_daily_gift_receive layout, whose LinearLayout root holds two ImageViews and a
 * Button. The view tree comes from either inflate overload and is passed to bind, which looks up
 * the three ids in the order close, content, button. A missing id stops the lookup at once and
 * ends in a NullPointerException whose message carries that id's resource name, so later ids are
 * not checked.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class DialogDailyGiftReceiveBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final ImageView dialogContent;

  @NonNull
  public final Button dialogBtn;

  public DialogDailyGiftReceiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogClose, @NonNull ImageView dialogContent, @NonNull Button dialogBtn) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogContent = dialogContent;
    this.dialogBtn = dialogBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailyGiftReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyGiftReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_daily_gift_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyGiftReceiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_close;
      ImageView dialogClose = rootView.findViewById(id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      ImageView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_btn;
      // A view with this id that is not a Button fails the implicit cast with a ClassCastException
      // instead of taking the missing-id path.
      Button dialogBtn = rootView.findViewById(id);
      if (dialogBtn == null) {
        break missingId;
      }

      return new DialogDailyGiftReceiveBinding((LinearLayout) rootView, dialogClose, dialogContent, dialogBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
