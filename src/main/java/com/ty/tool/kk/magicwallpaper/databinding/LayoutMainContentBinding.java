/*
 * Inflates the layout_main_content layout and holds its LinearLayout root with a status bar
 * spacer, a navigation button, a preview button, a ViewPager and an XTabLayout. Both inflate
 * variants call bind, which finds all five children by id and passes them to the constructor. The
 * references are final, so the pager and tab layout stay the same instances for the binding's
 * lifetime.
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
import androidx.viewpager.widget.ViewPager;

import com.ty.tool.kk.magicwallpaper.views.XTabLayout;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class LayoutMainContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView navButton;

  @NonNull
  public final ImageView phonePreviewButton;

  /**
   * A ViewPager from the support viewpager library, found under view_pager.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * The project's own tab view, looked up under tab_layout like the other children.
   */
  @NonNull
  public final XTabLayout tabLayout;

  public LayoutMainContentBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView,
      @NonNull TextView navButton, @NonNull ImageView phonePreviewButton,
      @NonNull ViewPager viewPager, @NonNull XTabLayout tabLayout) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.navButton = navButton;
    this.phonePreviewButton = phonePreviewButton;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the inflated content root is returned and handed to bind. A
    // requested attach then uses addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainContentBinding bind(@NonNull View rootView) {
    int id;
    // Five checks run in the order status_bar_view, nav_button, phone_preview_button, view_pager,
    // tab_layout. The first null ends the block and leaves that id for the exception.
    missingId: {
      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.nav_button;
      TextView navButton = rootView.findViewById(id);
      if (navButton == null) {
        break missingId;
      }

      id = R.id.phone_preview_button;
      ImageView phonePreviewButton = rootView.findViewById(id);
      if (phonePreviewButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      XTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Built only after every lookup succeeded. The cast requires the content root to be a
      // LinearLayout.
      return new LayoutMainContentBinding((LinearLayout) rootView, statusBarView, navButton,
          phonePreviewButton, viewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
