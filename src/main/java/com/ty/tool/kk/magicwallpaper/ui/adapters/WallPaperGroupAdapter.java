/*
 * Pages the wallpaper groups of one material type as tabs. The groups list sets the page count.
 * Each page is a new WallpaperListFragment given the material type and its group index as
 * arguments, not the group object. createTabView builds the tab from the group at the same
 * position, showing its name in the app typeface and tagging the view with it.
 */
package com.ty.tool.kk.magicwallpaper.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.databinding.TabWallpaperGroupItemBinding;
import com.ty.tool.kk.magicwallpaper.model.WallPaperGroup;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.fragment.WallpaperListFragment;

import java.util.ArrayList;
import java.util.List;

public class WallPaperGroupAdapter extends FragmentStatePagerAdapter {
    public final Context context;
    public final int materialType;
    /**
     * Starts empty, so getCount is 0 until a list is assigned; createTabView indexes it directly
     * and throws for a position outside it.
     */
    public List<WallPaperGroup<? extends WallPaperMaterial>> groups = new ArrayList<>();

    public WallPaperGroupAdapter(Context context, @NonNull FragmentManager fm, int materialType) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.materialType = materialType;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = new WallpaperListFragment();
        // "material_type" and "material_group_index" are the only arguments the page receives.
        bundle.putInt("material_type", materialType);
        bundle.putInt("material_group_index", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public View createTabView(int position, ViewGroup parent) {
        TabWallpaperGroupItemBinding binding = TabWallpaperGroupItemBinding.inflate(LayoutInflater.from(context), parent, false);
        WallPaperGroup<? extends WallPaperMaterial> group = groups.get(position);
        binding.tvName.setTypeface(MyApplication.typeface);
        binding.tvName.setText(group.getGroupName());
        // The group name doubles as the tab tag, so two groups with the same name get equal tags.
        binding.root.setTag(group.getGroupName());
        return binding.root;
    }

}
