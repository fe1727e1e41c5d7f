/*
 * Favorites screen that shows a tab pager with custom tab labels and a back listener in the title
 * bar, and logs analytics about which tab is viewed and for how long. initView builds the pager
 * and tab views, logs the initial selection, then listens for tab changes. Each tab change and
 * each pause logs the time spent on currentPage since pageStartTime and restarts the clock.
 * currentPage and pageStartTime are therefore shared by the listener, onPause and
 * reportPageDuration.
 */
package com.ty.tool.kk.magicwallpaper.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import analytics.AnalyticsTracker;
import app.ui.listener.FavoriteBackListener;
import shared.common.tools.util.ActionTracker;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.base.BaseActivity;
import com.ty.tool.kk.magicwallpaper.databinding.ActivityFavoriteBinding;
import com.ty.tool.kk.magicwallpaper.databinding.TabWallpaperGroupItemBinding;
import com.ty.tool.kk.magicwallpaper.ui.adapters.FavoritePagerAdapter;
import com.ty.tool.kk.magicwallpaper.views.XTabLayout;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.util.HashMap;

public class FavoriteActivity extends BaseActivity<ActivityFavoriteBinding> {

    public FavoritePagerAdapter pagerAdapter;
    /**
     * Page name used in duration event keys. It starts as FirstPage and later holds a tab tag such
     * as 4D.
     */
    public String currentPage;
    /**
     * Epoch milliseconds when timing of the current page began; every duration report resets it.
     */
    public long pageStartTime;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ActionTracker.setStatusBarColor(this, 0);
        ActionTracker.fitStatusBar(binding.statusBarView);
        // header
        binding.titleBar.leftIcon.setImageResource(R.drawable.ic_back);
        binding.titleBar.leftIcon.setOnClickListener(new FavoriteBackListener(this));
        binding.titleBar.title.setText(R.string.st_my_favorites);
        // pager
        pagerAdapter = new FavoritePagerAdapter(this, getSupportFragmentManager());
        // Keeps up to three pages on each side of the current one alive, so switching among the
        // tabs does not recreate their fragments.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Gives each tab an inflated label: index 2 is Live, index 1 is 4D, and index 0 or any
        // higher index is 4K. The label text is also stored as the view tag, and the selection
        // listener reads that tag as the page name.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            TabWallpaperGroupItemBinding itemBinding = TabWallpaperGroupItemBinding.inflate(LayoutInflater.from(pagerAdapter.context), binding.tabLayout, false);
            itemBinding.tvName.setTypeface(MyApplication.typeface);
            if (i == 2) {
                itemBinding.tvName.setText("Live");
                itemBinding.getRoot().setTag("Live");
            } else if (i == 1) {
                itemBinding.tvName.setText("4D");
                itemBinding.getRoot().setTag("4D");
            } else {
                itemBinding.tvName.setText("4K");
                itemBinding.getRoot().setTag("4K");
            }
            ConstraintLayout value = itemBinding.getRoot();
            // When the layout has no tab at this index, a new one is created and added. It is
            // selected only if the layout had no tabs yet.
            if (tab == null) {
                tab = binding.tabLayout.newTab();
                binding.tabLayout.addTab(tab, binding.tabLayout.tabs.isEmpty());
            }
            tab.customView = value;
            tab.update();
        }
        // The first page is logged as FirstPage rather than a tab tag, so the first duration
        // report uses that name.
        currentPage = "FirstPage";
        pageStartTime = System.currentTimeMillis();
        HashMap<String, String> param = new HashMap<>();
        param.put("select", currentPage);
        AnalyticsTracker.logEvent("main_page", param);
        binding.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                View view = tab.customView;
                if (view != null) {
                    Object obj = view.getTag();
                    if (obj instanceof String) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("select", (String) obj);
                        AnalyticsTracker.logEvent("main_page", param);
                        // Reports the duration of the page being left before currentPage changes
                        // to the new tab. Swapping these two steps would credit the elapsed time
                        // to the new tab.
                        reportPageDuration(false);
                        currentPage = (String) obj;
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPageDuration(true);
    }

    /**
     * Logs the elapsed time, formatted by formatDuration, under an event named from currentPage.
     * For example, it logs main_page_fm_4D after a tab switch or main_page_fm_pause_4D from
     * onPause. It then restarts the clock so the next report covers only the following interval.
     */
    public final void reportPageDuration(boolean isPause) {
        String value = ActionTracker.formatDuration(System.currentTimeMillis() - pageStartTime);
        pageStartTime = System.currentTimeMillis();
        HashMap<String, String> param = new HashMap<>();
        param.put("time", value);
        AnalyticsTracker.logEvent("main_page_fm_" + (isPause ? "pause_" : "") + currentPage, param);
    }

    @Override
    public String getBackPageName() {
        return "back_favorite";
    }

    @Override
    public String getPageName() {
        return "AppOpen_favorite";
    }
}
