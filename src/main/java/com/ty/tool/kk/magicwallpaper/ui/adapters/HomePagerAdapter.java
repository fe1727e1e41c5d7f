/*
 * Supplies the fragments and tab views for the home pager: three wallpaper group pages for
 * material types 1 to 3, plus a gift page when showGiftTab is set. getItem and createTabView share
 * one position scheme, with 0 to 2 meaning types 1 to 3 and 3 meaning the gift page, so the tab at
 * an index matches the fragment at that index. Each tab binding built is kept in bindings by
 * position, and setPrimaryItem records the page currently shown.
 */
package com.ty.tool.kk.magicwallpaper.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ty.tool.kk.magicwallpaper.databinding.TabMainItemBinding;
import com.ty.tool.kk.magicwallpaper.ui.fragment.WallpaperGroupFragment;
import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;
import com.tyxx.tool.koko.magicwallpaper.R;

public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Tab bindings keyed by position; building a position again overwrites its entry.
     */
    public final SparseArray<TabMainItemBinding> bindings;
    public Context context;
    public Object primaryItem;
    /**
     * Decides whether getCount reports 4 pages or 3; position 3 is reachable only while it is
     * true.
     */
    public boolean showGiftTab;

    public HomePagerAdapter(Context context, @NonNull FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        bindings = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return showGiftTab ? 4 : 3;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // The gift fragment gets an empty argument bundle, unlike the group pages, which are built
        // through newInstance with a type.
        if (position == 3) {
            Bundle bundle = new Bundle();
            Fragment fragment = new GiftHomeFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
        if (position == 2) {
            return WallpaperGroupFragment.newInstance(3);
        }
        if (position == 1) {
            return WallpaperGroupFragment.newInstance(2);
        }
        // Position 0, and any other value, falls through to type 1.
        return WallpaperGroupFragment.newInstance(1);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primaryItem = object;
    }

    public View createTabView(int position, ViewGroup root) {
        TabMainItemBinding itemBinding = TabMainItemBinding.inflate(LayoutInflater.from(context), root, false);
        // Tags follow the page scheme: "gift" for position 3, "live" for type 3, "4d" for type 2
        // and "4k" for type 1, each with its own selector drawable as icon.
        if (position == 3) {
            itemBinding.ivIcon.setImageResource(R.drawable.selector_tab_main_item_gift);
            itemBinding.root.setTag("gift");
        } else if (position == 2) {
            itemBinding.ivIcon.setImageResource(R.drawable.selector_tab_main_item_live);
            itemBinding.root.setTag("live");
        } else if (position == 1) {
            itemBinding.ivIcon.setImageResource(R.drawable.selector_tab_main_item_4d);
            itemBinding.root.setTag("4d");
        } else {
            itemBinding.ivIcon.setImageResource(R.drawable.selector_tab_main_item_4k);
            itemBinding.root.setTag("4k");
        }
        bindings.put(position, itemBinding);
        return itemBinding.root;
    }
}
