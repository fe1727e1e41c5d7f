/*
 * Hosts a tab strip over a view pager of wallpaper groups for one material type, and logs how long
 * each page was viewed. initView reads the type, gets a view model keyed by it, builds the pager
 * adapter and gives every tab a custom view from that adapter. It also registers this fragment as
 * the result listener of the group loader's source, so onSuccess and onError stop the refresh
 * header. Viewing time runs from lastResumeTime: onResume restarts it, a tab change logs the time
 * for the page being left, and onPause logs it with a pause marker. The listener is cleared in
 * onDestroyView.
 */
package com.ty.tool.kk.magicwallpaper.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import analytics.AnalyticsTracker;
import shared.common.tools.util.ActionTracker;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.ty.tool.kk.magicwallpaper.base.BaseFragment;
import com.ty.tool.kk.magicwallpaper.databinding.FragmentWallpaperGroupBinding;
import app.ui.fragment.observers.WallpaperGroupDataObserver;
import app.wallpaper.remote.ResultListener;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperGroupAdapter;
import com.ty.tool.kk.magicwallpaper.ui.viewmodel.WallPaperGroupViewModel;
import com.ty.tool.kk.magicwallpaper.views.XTabLayout;

import java.util.HashMap;

public class WallpaperGroupFragment extends BaseFragment<FragmentWallpaperGroupBinding>
        implements ResultListener {
    public static final int DEFAULT_INDEX = 0;
    public WallPaperGroupViewModel viewModel;
    public WallPaperGroupAdapter adapter;
    public int materialType;
    /**
     * Start, in milliseconds since the epoch, of the interval that reportStay will log next.
     */
    public long lastResumeTime;
    /**
     * Name of the page being timed: "FirstPage" at first, then the String tag of the selected
     * tab's custom view.
     */
    public String currentPage;

    public static WallpaperGroupFragment newInstance(int type) {
        Bundle args = new Bundle();
        WallpaperGroupFragment fragment = new WallpaperGroupFragment();
        args.putInt("material_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSuccess() {
        if (binding != null) {
            binding.refreshLayout.finishRefresh();
        }
    }

    /**
     * Success and failure both just stop the refresh header; the error text is not used.
     */
    @Override
    public void onError(String err) {
        if (binding != null) {
            binding.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void initObserver() {
        this.viewModel.groups.observe(this, new WallpaperGroupDataObserver(this));
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        if (args != null) {
            materialType = args.getInt("material_type");
        }


        // The view model key is the type as a string, and the arguments are passed along.
        this.viewModel = ActionTracker.getViewModel(requireActivity(),
                WallPaperGroupViewModel.class, String.valueOf(materialType), args);

        adapter = new WallPaperGroupAdapter(requireActivity(), getChildFragmentManager(), materialType);



        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setTabMode(0);
        // 为每个 tab 设置自定义视图，缺少的 tab 先补上
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            XTabLayout.Tab t = binding.tabLayout.getTabAt(i);
            View tabView = adapter.createTabView(i, binding.tabLayout);
            // A missing tab slot gets a new tab, added with a second argument that is true only
            // while the tab list is still empty.
            if (t == null) {
                t = binding.tabLayout.newTab();
                XTabLayout tabLayout = binding.tabLayout;
                tabLayout.addTab(t, tabLayout.tabs.isEmpty());
            }
            // The tag of this custom view is what onTabSelected later reads as the tab id.
            t.customView = tabView;
            t.update();
        }

        // 关闭下拉刷新和加载更多
        SmartRefreshLayout refreshLayout = binding.refreshLayout;
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        currentPage = "FirstPage";
        lastResumeTime = System.currentTimeMillis();


        binding.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                View customView = tab.customView;
                if (customView != null) {
                    Object tag = customView.getTag();
                    // A tab whose custom view has no String tag is neither logged nor timed, and
                    // currentPage stays unchanged.
                    if (tag instanceof String) {
                        String tabId = (String) tag;
                        HashMap<String, String> extras = new HashMap<>();
                        extras.put("select", tabId);
                        AnalyticsTracker.logEvent("home_fragment",
                                extras);
                        // reportStay runs before currentPage changes, so the elapsed time is
                        // charged to the page being left, not the new one.
                        reportStay(false);
                        currentPage = tabId;
                    }

                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                // 在 tab 从选中到未选中
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                // 在 tab 被再次选中
            }
        });

        binding.refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Results come back through onSuccess or onError, because this fragment is the
                // source's listener.
                viewModel.groupLoader.source.refresh();
            }
        });

        viewModel.groupLoader.source.listener = this;

    }


    /**
     * Logs the time since lastResumeTime, formatted by ActionTracker, then restarts the clock.
     * Pausing on "FirstPage" logs "home_fm_pause_FirstPage"; a tab switch from it logs
     * "home_fm_FirstPage".
     */
    public final void reportStay(boolean pause) {
        String time = ActionTracker.formatDuration(System.currentTimeMillis() - lastResumeTime);
        lastResumeTime = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        map.put("time", time);
        AnalyticsTracker.logEvent("home_fm_" + (pause ? "pause_" : "") + currentPage, map);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportStay(true);
    }

    @Override
    public void onResume() {
        // The clock is reset before super.onResume, so time spent paused is never counted toward a
        // page.
        lastResumeTime = System.currentTimeMillis();
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener so the source no longer calls back into this fragment once its view
        // and binding are gone.
        viewModel.groupLoader.source.listener = null;
    }
}
