/*
 * Binds fragment_gift_home. Under a FrameLayout root it exposes two ImageViews, a countdown
 * TextView, a receive Button, a RecyclerView, a state area of LinearLayout, ImageView and
 * TextView, and a retry Button. Either inflate overload produces the tree and passes it to bind.
 * bind looks up all nine ids in order and stops at the first one missing, throwing a
 * NullPointerException with its resource name. Otherwise it constructs the binding, so every field
 * is non-null afterwards.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class FragmentGiftHomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView blurBackground;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView countdownText;

  /**
   * receiveButton and retryButton are both Buttons found by different ids. Swapping those ids in
   * the layout would swap the fields silently, because the types still match.
   */
  @NonNull
  public final Button receiveButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout stateLayout;

  @NonNull
  public final ImageView stateImage;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final Button retryButton;

  /**
   * Fields are assigned in the order bind passes them. Several parameters share a type, so a
   * reordered call would still compile but put views in the wrong fields.
   */
  public FragmentGiftHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView blurBackground, @NonNull ImageView coverImage, @NonNull TextView countdownText, @NonNull Button receiveButton, @NonNull RecyclerView recyclerView, @NonNull LinearLayout stateLayout, @NonNull ImageView stateImage, @NonNull TextView stateText, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.blurBackground = blurBackground;
    this.coverImage = coverImage;
    this.countdownText = countdownText;
    this.receiveButton = receiveButton;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
    this.stateImage = stateImage;
    this.stateText = stateText;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling inflate with a null parent and no attaching, which leaves the root
    // without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gift_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftHomeBinding bind(@NonNull View rootView) {
    int id;
    // With nine sequential checks, the reported id is the earliest missing one. If recycler_view
    // and retry_button are both absent, the message names recycler_view, because its check comes
    // fifth and retry_button's comes ninth.
    missingId: {
      id = R.id.blur_background;
      ImageView blurBackground = rootView.findViewById(id);
      if (blurBackground == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = rootView.findViewById(id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.receive_button;
      Button receiveButton = rootView.findViewById(id);
      if (receiveButton == null) {
        break missingId;
      }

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

      id = R.id.retry_button;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      return new FragmentGiftHomeBinding((FrameLayout) rootView, blurBackground, coverImage, countdownText, receiveButton, recyclerView, stateLayout, stateImage, stateText, retryButton);
    }
    // getResourceName gives the qualified form package:id/name, which is more readable in the
    // exception message than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
