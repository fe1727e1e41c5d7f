/*
 * Shows the favorited wallpapers of one material type in a three-column grid and opens the detail
 * screen for a tapped item. initView reads the type from the arguments, gets a view model keyed by
 * it, and builds the grid, its spacing and the adapter. initObserver then attaches the favorites
 * list and two app-settings streams to observer objects. initObserver dereferences viewModel, so
 * it needs initView to have run first. The observers and the click listener each receive this
 * fragment, and its public fields material, position and awaitingDetailResult are the state that
 * openDetail reads. The adapter's ad playback follows onResume and onPause, and its native ads are
 * released when the view is destroyed.
 */
package com.ty.tool.kk.magicwallpaper.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;
import app.ads.list.InterstitialAdManager;
import app.ui.fragment.observers.FavoriteListDataObserver;
import app.ui.fragment.observers.FavoriteListHistoryObserver;
import app.ui.fragment.observers.FavoriteListItemClickListener;
import app.ui.fragment.observers.FavoriteListLoadingObserver;
import shared.common.tools.util.ActionTracker;

import com.ty.tool.kk.magicwallpaper.base.BaseFragment;
import com.ty.tool.kk.magicwallpaper.databinding.FragmentFavoriteWallpaperListBinding;
import com.ty.tool.kk.magicwallpaper.helper.itemdecoration.OffsetItemDecoration;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperListAdapter;
import com.ty.tool.kk.magicwallpaper.ui.viewmodel.FavoriteListViewModel;

import java.util.HashMap;

public class FavoriteListFragment extends BaseFragment<FragmentFavoriteWallpaperListBinding> {

    /**
     * Passed to the detail screen in the group-index slot, so a favorite always opens with group
     * index 0.
     */
    public static final int DEFAULT_INDEX = 0;
    public FavoriteListViewModel viewModel;
    public ProgressDialog progressDialog;
    public WallPaperMaterial material;
    public int position;
    public int materialType;
    public boolean awaitingDetailResult; // 是否需要监听详情页面返回后触发对应的业务逻辑
    public WallPaperListAdapter adapter;

    /**
     * The type is stored under "material_type", which initView reads back; a fragment built
     * without this factory keeps materialType at 0.
     */
    public static FavoriteListFragment newInstance(int type) {
        Bundle args = new Bundle();
        FavoriteListFragment fragment = new FavoriteListFragment();
        args.putInt("material_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initObserver() {
        this.viewModel.favorites.observe(this, new FavoriteListDataObserver(this));
        this.viewModel.appSettings.phonePreview.observe(this, new FavoriteListLoadingObserver(this));
        this.viewModel.appSettings.history.observe(this, new FavoriteListHistoryObserver(this));
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        if (args != null) {
            materialType = args.getInt("material_type");
        }

        // The key is the type as a string (type 2 gives "2"), and the arguments are passed along.
        this.viewModel = ActionTracker.getViewModel(requireActivity(), FavoriteListViewModel.class, String.valueOf(materialType),
                args);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processing...");

        final GridLayoutManager manager = new GridLayoutManager(requireContext(), 3);
        // The lookup reads adapter, which is assigned further down; GridLayoutManager only asks
        // for span sizes during layout, which happens after setAdapter.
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

        // The recycler's left padding is handed to the decoration as its offset and is also
        // captured here for the edge cases below.
        int padding = binding.recyclerView.getPaddingLeft();

        binding.recyclerView.addItemDecoration(new OffsetItemDecoration(padding) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                // Every item starts with offset on all four sides; the later checks overwrite
                // this, and the last matching rule wins.
                outRect.set(offset, offset, offset, offset);

                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                // The first three positions form the top row when each spans one column. They get
                // no top inset and padding on the other sides; with padding 12, position 1 gets
                // (12, 0, 12, 12).
                if ((position == 0) || (position == 1) || (position == 2)) {
                    outRect.set(padding, 0, padding, padding);
                }

                // Full-width items (view type 1) get side padding only, even if they are also
                // among the first three positions.
                if (adapter.getItemViewType(position) == 1) {
                    outRect.set(padding, 0, padding, 0);
                }

            }
        });


        // With no animator, item changes are redrawn in place without the default change
        // animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new FavoriteListItemClickListener(this));
    }


    public final void openDetail() {
        // Does nothing without a material or when its type is -1.
        if ((material == null) || (material.getType() == -1)) {
            return;
        }
        Context context = getContext();
        // A detached fragment has no context, so nothing is opened and nothing is logged.
        if (context != null) {
            // Opens at the stored position with true as the final flag; the group list passes
            // false there.
            WallpaperDetailActivity.startDetail(context, materialType, DEFAULT_INDEX, position, true);

            HashMap<String, String> map = new HashMap<>();
            map.put("name", material.getName());
            String tracId;
            // The event name depends on the type: 1, 2 and 3 get their own names (type 2 logs
            // "wallpaper_f_4d_click"), and any other type falls back to "wallpaper_f_click".
            switch (materialType) {
                case 1:
                    tracId = "wallpaper_f_4k_click";
                    break;
                case 2:
                    tracId = "wallpaper_f_4d_click";
                    break;
                case 3:
                    tracId = "wallpaper_f_live_click";
                    break;
                default:
                    tracId = "wallpaper_f_click";
                    break;
            }
            AnalyticsTracker.logEvent(tracId, map);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts when a detail open was deferred. Any result clears the flag, so the detail
        // opens only if this result carries the interstitial request code, and a later result
        // cannot reopen it.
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
        // adapter is null if initView never ran.
        if (adapter != null) {
            adapter.releaseNativeAds();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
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
