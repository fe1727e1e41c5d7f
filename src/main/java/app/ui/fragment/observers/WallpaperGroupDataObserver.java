/*
 * Applies a loaded list of wallpaper groups to the group fragment. It ends any refresh in
 * progress, then either attaches the pager adapter and hides the state layout, or, when the list
 * is empty, detaches the pager and shows a network-failure state. It then hands the groups to the
 * adapter and gives each tab a custom view, hiding the tab strip when there is at most one group.
 */
package app.ui.fragment.observers;

import android.view.View;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.model.WallPaperGroup;
import com.ty.tool.kk.magicwallpaper.ui.fragment.WallpaperGroupFragment;
import com.ty.tool.kk.magicwallpaper.views.XTabLayout;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.util.List;

/**
 * 分类列表加载完成
 */
public final class WallpaperGroupDataObserver implements Observer {

    public final WallpaperGroupFragment fragment;

    public WallpaperGroupDataObserver(WallpaperGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        WallpaperGroupFragment parent = this.fragment;
        //noinspection ConstantConditions
        List<WallPaperGroup> newList = (List<WallPaperGroup>) data;
        // Finishing first ends the refresh indicator whether or not any groups arrived.
        parent.binding.refreshLayout.finishRefresh();
        int groupSize = newList.size();
        if (groupSize > 0) {
            // Once groups exist, pull-to-refresh is turned off.
            parent.binding.refreshLayout.setEnableRefresh(false);
            // Setting the adapter only when it differs avoids resetting the pager on repeat
            // deliveries.
            if (parent.adapter != parent.binding.viewPager.getAdapter()) {
                parent.binding.viewPager.setAdapter(parent.adapter);
            }
            parent.binding.stateLayout.setVisibility(View.GONE);
        } else {
            // A pull on the failed state retries the load.
            parent.binding.refreshLayout.setEnableRefresh(true);
            parent.binding.viewPager.setAdapter(null);
            parent.binding.stateLayout.setVisibility(View.VISIBLE);
            parent.binding.stateText.setText(R.string.data_state_network_failed);
            parent.binding.stateImage.setImageResource(R.drawable.data_state_network_failed);
        }
        // The adapter takes the list without copying before being told to redraw.
        parent.adapter.groups = (List) newList;
        parent.adapter.notifyDataSetChanged();
        // Zero or one group needs no tabs.
        if (groupSize <= 1) {
            parent.binding.tabLayout.setVisibility(View.GONE);
        } else {
            parent.binding.tabLayout.setVisibility(View.VISIBLE);
            // The bound is the tab layout's own tab count, so this restyles existing tabs; a tab
            // is created only where getTabAt returns null inside that range.
            for (int i = 0; i < parent.binding.tabLayout.getTabCount(); i++) {
                XTabLayout.Tab currentTab = parent.binding.tabLayout.getTabAt(i);
                View tabView = parent.adapter.createTabView(i, parent.binding.tabLayout);
                if (currentTab == null) {
                    currentTab = parent.binding.tabLayout.newTab();
                    // Passes true as the second argument only when the layout's tabs list is still
                    // empty.
                    parent.binding.tabLayout.addTab(currentTab, parent.binding.tabLayout.tabs.isEmpty());
                }
                // Calling update after setting customView makes the tab show the adapter's view
                // for index i.
                currentTab.customView = tabView;
                currentTab.update();
            }
        }
    }
}
