/*
 * Pages three favorite lists, one per material type, in a ViewPager. Positions 0, 1 and 2 map to
 * types 1, 2 and 3, each page is a new FavoriteListFragment, and only the visible page is resumed.
 * setPrimaryItem records the page object currently shown in currentItem.
 */
package com.ty.tool.kk.magicwallpaper.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ty.tool.kk.magicwallpaper.ui.fragment.FavoriteListFragment;

public class FavoritePagerAdapter extends FragmentPagerAdapter {

    public Context context;
    /**
     * Object last passed to setPrimaryItem; null until the pager first sets one.
     */
    public Object currentItem;

    public FavoritePagerAdapter(Context context, @NonNull FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        if (position == 2) {
            return FavoriteListFragment.newInstance(3);
        }
        if (position == 1) {
            return FavoriteListFragment.newInstance(2);
        }
        // Position 0, and any other value, falls through to type 1.
        return FavoriteListFragment.newInstance(1);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentItem = object;
    }

}
