/*
 * Shows the wallpapers of one group of a material type in a three-column grid, with
 * pull-to-refresh and load-more, and opens the detail screen for a tapped item. initView reads the
 * group index and type from the arguments, gets a view model keyed by both, and sets up the grid,
 * spacing, adapter and refresh callbacks. initObserver then attaches observers to the view model's
 * group list and two app-settings streams, handing each observer this fragment. Refresh and
 * load-more act on the group field, and onSuccess and onError close whichever indicator is open.
 * When the view is destroyed, the group's request listener and list observers are detached and the
 * adapter's native ads released.
 */
package com.ty.tool.kk.magicwallpaper.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;
import app.ads.list.InterstitialAdManager;
import app.ui.fragment.observers.WallpaperGroupChangeObserver;
import app.ui.fragment.observers.WallpaperListHistoryObserver;
import app.ui.fragment.observers.WallpaperListItemClickListener;
import app.ui.fragment.observers.WallpaperListLoadingObserver;
import shared.common.tools.util.ActionTracker;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ty.tool.kk.magicwallpaper.base.BaseFragment;
import com.ty.tool.kk.magicwallpaper.databinding.FragmentWallpaperListBinding;
import com.ty.tool.kk.magicwallpaper.helper.itemdecoration.OffsetItemDecoration;
import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperGroup;
import com.ty.tool.kk.magicwallpaper.model.WallPaperGroup;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import app.wallpaper.remote.ResultListener;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperListAdapter;
import com.ty.tool.kk.magicwallpaper.ui.viewmodel.WallPaperListViewModel;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.util.HashMap;

public class WallpaperListFragment extends BaseFragment<FragmentWallpaperListBinding> implements ResultListener {
    public static final int DEFAULT_INDEX = 0;

    public WallPaperListViewModel viewModel;
    public ProgressDialog progressDialog;
    /**
     * The group whose list is shown; the refresh and load-more callbacks dereference it, so it
     * must be set before the user pulls.
     */
    public WallPaperGroup<? extends WallPaperMaterial> group;
    public WallPaperMaterial material;
    public WallPaperListAdapter adapter;

    public int groupIndex;
    public int position;
    public int materialType;
    public boolean awaitingDetailResult; // 是否需要监听详情页面返回后触发对应的业务逻辑

    @Override
    public void initObserver() {
        this.viewModel.groupList.observe(this, new WallpaperGroupChangeObserver(this));
        this.viewModel.appSettings.phonePreview.observe(this, new WallpaperListLoadingObserver(this));
        this.viewModel.appSettings.history.observe(this, new WallpaperListHistoryObserver(this));
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments at all, both groupIndex and materialType stay 0.
            groupIndex = args.getInt("material_group_index", DEFAULT_INDEX);
            materialType = args.getInt("material_type");
        }

        // The key joins type and group index, so type 3 with group 2 gives "3_2", and each group
        // of each type gets its own key.
        this.viewModel = ActionTracker.getViewModel(requireActivity(),
                WallPaperListViewModel.class,
                materialType + "_" + groupIndex,
                args);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processing...");


        final GridLayoutManager manager = new GridLayoutManager(requireContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型为 1 的条目占满一整行
                if (adapter.getItemViewType(position) == 1) {
                    return 3;
                }
                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(manager);

        adapter = new WallPaperListAdapter(requireContext());
        adapter.rows = 3;
        adapter.columns = 3;

        int padding = binding.recyclerView.getPaddingLeft();

        binding.recyclerView.addItemDecoration(new OffsetItemDecoration(padding) {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                // Every item starts with offset on all sides; the checks below overwrite it, and
                // the last matching rule wins.
                outRect.set(offset, offset, offset, offset);

                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

                // The top three positions get no top inset; with padding 12, position 2 gets (12,
                // 0, 12, 12).
                if (position < 3) {
                    outRect.set(padding, 0, padding, padding);
                }

                // Full-width items (view type 1) get side padding only, overriding the top-row
                // rule.
                if (adapter.getItemViewType(position) == 1) {
                    outRect.set(padding, 0, padding, 0);
                }

            }
        });

        binding.recyclerView.setItemAnimator(null);// 关闭列表项变换时的默认动画
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new WallpaperListItemClickListener(this));

        SmartRefreshLayout refreshLayout = binding.refreshLayout;
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A pull while a request is in flight starts nothing new.
                if (!group.isRequest()) {
                    group.refresh();

                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // loadMore is tried only when no request is running. If it returns false, the user
                // sees the no-more-data message and the footer switches to its no-more-data state.
                if (!group.isRequest() && !group.loadMore()) {
                    String string;
                    // If the string resource cannot be found, the message falls back to the
                    // numeric resource id as text.
                    try {
                        string = Utils.getApp().getString(R.string.no_more_data);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        string = String.valueOf(R.string.no_more_data);
                    }
                    ToastUtils.showShort(string);
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * 打开详情页面
     */
    public final void openDetail() {
        // Does nothing without a material or when its type is -1.
        if ((material == null) || (material.getType() == -1)) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            // Opens with the group index taken from the arguments and false as the final flag,
            // where the favorites list passes true.
            WallpaperDetailActivity.startDetail(context, materialType, groupIndex, position,
                    false);
            HashMap<String, String> map = new HashMap<>();
            map.put("name", material.getName());
            String tracId;
            // Types 1, 2 and 3 get their own event names (type 1 logs "wallpaper_list_4k_click");
            // any other type uses "wallpaper_list_click".
            switch (materialType) {
                case 1:
                    tracId = "wallpaper_list_4k_click";
                    break;
                case 2:
                    tracId = "wallpaper_list_4d_click";
                    break;
                case 3:
                    tracId = "wallpaper_list_live_click";
                    break;
                default:
                    tracId = "wallpaper_list_click";
                    break;
            }
            AnalyticsTracker.logEvent(tracId, map);

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts when a detail open was deferred. Any result clears the flag, and the detail
        // opens only for the interstitial request code.
        if (awaitingDetailResult) {
            if (requestCode == InterstitialAdManager.REQUEST_CODE) {
                openDetail();
            }
            awaitingDetailResult = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (group != null) {
            // Only a RemoteWallpaperGroup has a request listener to clear.
            if (group instanceof RemoteWallpaperGroup) {
                ((RemoteWallpaperGroup) group).setRemoteRequestListener(null);
            }
            // Removes every observer this fragment registered as lifecycle owner on the group's
            // wallpaper list.
            group.getWallpaperList().removeObservers(this);
        }

        if (adapter != null) {
            adapter.releaseNativeAds();
        }
    }


    @Override
    public void onSuccess() {
        if (binding != null) {
            // Closes whichever of the refresh header or load-more footer is showing, on success
            // and on error alike.
            binding.refreshLayout.closeHeaderOrFooter();
        }

    }

    @Override
    public void onError(String err) {
        if (binding != null) {
            binding.refreshLayout.closeHeaderOrFooter();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ads stop autoplaying while the fragment is paused and start again in onResume.
        if (adapter != null) {
            adapter.setAdAutoPlay(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setAdAutoPlay(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
