/*
 * Inflates the layout_main_drawer layout, whose ScrollView root is exposed both as rootView and
 * scrollView, and holds a header, a lock switch and five TextView buttons. bind looks up the seven
 * children by id in a fixed order and then builds the instance from them and the cast root. Every
 * field is final and set only in the constructor.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class LayoutMainDrawerBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Always the same object as rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView header;

  /**
   * Typed as SwitchCompat, so the view under lock_switch must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat lockSwitch;

  @NonNull
  public final TextView favoriteButton;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final TextView feedbackButton;

  @NonNull
  public final TextView rateButton;

  @NonNull
  public final TextView shareButton;

  public LayoutMainDrawerBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollView,
      @NonNull TextView header, @NonNull SwitchCompat lockSwitch, @NonNull TextView favoriteButton,
      @NonNull TextView privacyButton, @NonNull TextView feedbackButton,
      @NonNull TextView rateButton, @NonNull TextView shareButton) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.header = header;
    this.lockSwitch = lockSwitch;
    this.favoriteButton = favoriteButton;
    this.privacyButton = privacyButton;
    this.feedbackButton = feedbackButton;
    this.rateButton = rateButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the ScrollView root itself, which bind
    // needs. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run from header through share_button. If, say, rate_button and share_button
    // are both missing, only rate_button is named, since it is checked first.
    missingId: {
      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.lock_switch;
      SwitchCompat lockSwitch = rootView.findViewById(id);
      if (lockSwitch == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      TextView favoriteButton = rootView.findViewById(id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      TextView privacyButton = rootView.findViewById(id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      TextView feedbackButton = rootView.findViewById(id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.rate_button;
      TextView rateButton = rootView.findViewById(id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      // scrollView comes from casting the root, not from a lookup, so it never triggers the
      // missing-view path.
      ScrollView scrollView = (ScrollView) rootView;
      return new LayoutMainDrawerBinding((ScrollView) rootView, scrollView, header, lockSwitch,
          favoriteButton, privacyButton, feedbackButton, rateButton, shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
