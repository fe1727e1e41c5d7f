/*
 * Reacts to a Boolean that decides whether the home screen shows the gift tab; null counts as
 * false. When true, it first starts observing GiftManager's current material with a
 * GiftDialogObserver tied to the activity's lifecycle. It then sets the adapter flag, notifies the
 * adapter, and walks the tabs, giving each a fresh custom view from the adapter. A tab slot that
 * returns null is filled with a new tab first.
 */
package app.ui.listener;

import android.view.View;

import androidx.lifecycle.Observer;

import app.gift.home.GiftManager;
import com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity;
import com.ty.tool.kk.magicwallpaper.ui.adapters.HomePagerAdapter;
import com.ty.tool.kk.magicwallpaper.views.XTabLayout;

import java.util.Objects;

public final class MainTabsObserver implements Observer {
    public final MainActivity activity;

    @Override
    public final void onChanged(Object value) {
        MainActivity activity = this.activity;
        Boolean visible = (Boolean) value;
        Objects.requireNonNull(activity);
        boolean showGift;
        // A null emission is handled like false, so the gift tab is hidden and no gift observer is
        // added.
        if ((visible == null ? Boolean.FALSE : visible).booleanValue()) {
            showGift = true;
        } else {
            showGift = false;
        }
        if (showGift) {
            GiftManager.getInstance().currentMaterial.observe(activity, new GiftDialogObserver(activity));
        }
        HomePagerAdapter homePagerAdapter = activity.homePagerAdapter;
        homePagerAdapter.showGiftTab = showGift;
        // The adapter is told about the change before the tab views are rebuilt, so createTabView
        // works from the new flag.
        homePagerAdapter.notifyDataSetChanged();
        for (int i = 0; i < activity.binding.mainContent.tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = activity.binding.mainContent.tabLayout.getTabAt(i);
            View customView = activity.homePagerAdapter.createTabView(i, activity.binding.mainContent.tabLayout);
            if (tab == null) {
                XTabLayout.Tab newTab = activity.binding.mainContent.tabLayout.newTab();
                XTabLayout tabLayout = activity.binding.mainContent.tabLayout;
                // The flag passed to addTab is true only when the layout had no tabs before this
                // one.
                tabLayout.addTab(newTab, tabLayout.tabs.isEmpty());
                tab = newTab;
            }
            // The custom view is assigned to the field directly, so update() is called to apply it
            // to the tab.
            tab.customView = customView;
            tab.update();
        }
    }

    public MainTabsObserver(MainActivity activity) {
        this.activity = activity;
    }
}
