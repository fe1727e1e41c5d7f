/*
 * Binds fragment_wallpaper_group, a LinearLayout root holding an XTabLayout, a SmartRefreshLayout,
 * a ViewPager, and a state area of LinearLayout, ImageView and TextView. inflate creates the tree
 * from the layout and passes it to bind, which finds the six ids in order and builds the binding.
 * If any id is absent, bind throws a NullPointerException naming the first missing one, and no
 * partial binding is returned.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ty.tool.kk.magicwallpaper.views.XTabLayout;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class FragmentWallpaperGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final XTabLayout tabLayout;

  /**
   * Here the refresh layout is found by id as a descendant of the root. In the wallpaper list
   * layout, by contrast, the refresh layout is the root itself.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * This is androidx.viewpager's ViewPager, not the ViewPager2 used on the detail screen, so it
   * takes a PagerAdapter rather than a RecyclerView adapter.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final LinearLayout stateLayout;

  @NonNull
  public final ImageView stateImage;

  @NonNull
  public final TextView stateText;

  public FragmentWallpaperGroupBinding(@NonNull LinearLayout rootView, @NonNull XTabLayout tabLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ViewPager viewPager,
      @NonNull LinearLayout stateLayout, @NonNull ImageView stateImage,
      @NonNull TextView stateText) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.refreshLayout = refreshLayout;
    this.viewPager = viewPager;
    this.stateLayout = stateLayout;
    this.stateImage = stateImage;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallpaperGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params, while attachToRoot false
    // keeps the inflated root as the view handed to bind.
    View root = inflater.inflate(R.layout.fragment_wallpaper_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_layout;
      XTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The detail layout also uses R.id.view_pager, for a ViewPager2. Each binding searches only
      // under its own root, so the shared id only needs to match the view type within this layout.
      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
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

      return new FragmentWallpaperGroupBinding((LinearLayout) rootView, tabLayout, refreshLayout,
          viewPager, stateLayout, stateImage, stateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
