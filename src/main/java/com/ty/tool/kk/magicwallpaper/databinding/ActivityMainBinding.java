/*
 * Holds the activity_main layout: a DrawerLayout root with a main content view and a drawer menu,
 * each wrapped in its own nested binding. inflate builds the layout unattached, adds it to the
 * parent only when asked and passes the root to bind. bind looks up main_content then drawer_menu,
 * and throws NullPointerException naming the first id that is missing.
 */
package com.ty.tool.kk.magicwallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.tyxx.tool.koko.magicwallpaper.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * The same object as rootView, set from the root in bind.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutMainContentBinding mainContent;

  /**
   * LockScreenSwitchObserver reaches the drawer's lock switch through this binding.
   */
  @NonNull
  public final LayoutMainDrawerBinding drawerMenu;

  public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutMainContentBinding mainContent, @NonNull LayoutMainDrawerBinding drawerMenu) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainContent = mainContent;
    this.drawerMenu = drawerMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_content;
      View mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }
      // The content's own views are bound from the found view before the drawer menu is looked up.
      LayoutMainContentBinding binding_mainContent = LayoutMainContentBinding.bind(mainContent);

      id = R.id.drawer_menu;
      View drawerMenu = rootView.findViewById(id);
      if (drawerMenu == null) {
        break missingId;
      }
      LayoutMainDrawerBinding binding_drawerMenu = LayoutMainDrawerBinding.bind(drawerMenu);

      // No lookup is made for the drawer: the root is cast to DrawerLayout, which throws
      // ClassCastException if the layout root is another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;
      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, binding_mainContent,
          binding_drawerMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
