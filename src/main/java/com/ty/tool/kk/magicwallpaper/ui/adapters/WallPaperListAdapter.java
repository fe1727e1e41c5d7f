/*
 * Shows wallpaper materials in a RecyclerView grid. When a remote config flag enables ads, it also
 * places a native ad slot after every columns × rows wallpapers. The wallpapers live in an
 * AsyncListDiffer. getItemCount, getItemViewType and MyViewHolder.getDataPosition share one
 * grouping formula that maps each adapter position either to an ad slot or to an index in that
 * list. Ad views come from the VisibleRange manager, and a slot with no ad yet is only filled
 * while the list is idle. A scroll listener and delayed main-thread runnables wait 500 ms before
 * refreshing. Wallpaper holders are kept in a list so the date/time overlay can be toggled without
 * rebinding.
 */
package com.ty.tool.kk.magicwallpaper.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.VisibleRange;
import app.ads.list.ConfigPrefs;
import app.ads.list.NativeAdAdapter;
import app.ads.list.NativeAdHolder;
import app.callback.ItemCallback;
import app.ui.adapters.events.MyViewHolderClickListener;
import app.ui.adapters.events.WallpaperListLoadRunnable;
import app.ui.adapters.events.WallpaperListRefreshRunnable;
import app.wallpaper.WallpaperState;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ty.tool.kk.magicwallpaper.databinding.ItemWallpaperListBinding;
import com.ty.tool.kk.magicwallpaper.databinding.ItemWallpaperListNativeAdBinding;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class WallPaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RecyclerView recyclerView;
    @SuppressWarnings("FieldCanBeLocal")
    public GridLayoutManager layoutManager;
    public RecyclerView.OnScrollListener scrollListener;
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public final Context context;
    /**
     * Both checks use WallPaperMaterial.equals, so an item whose fields change counts as a
     * different item (removed and inserted), not one updated in place. The result depends on how
     * that class defines equals.
     */
    public final DiffUtil.ItemCallback<WallPaperMaterial> diffCallback = new DiffUtil.ItemCallback<WallPaperMaterial>() {
        @Override
        public boolean areItemsTheSame(@NonNull WallPaperMaterial oldItem, @NonNull WallPaperMaterial newItem) {
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull WallPaperMaterial oldItem, @NonNull WallPaperMaterial newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };
    /**
     * Holds the current wallpapers. submitList computes the diff off the main thread and notifies
     * this adapter using indices in the wallpaper list.
     */
    public final AsyncListDiffer<WallPaperMaterial> differ = new AsyncListDiffer<>(this, diffCallback);
    public ItemCallback<WallPaperMaterial> itemClickListener;
    /**
     * Every wallpaper holder ever created, on screen or recycled, so setTimestampVisible can
     * change all of them in place.
     */
    public final ArrayList<MyViewHolder> holders;
    /**
     * Bound to the main looper, so the delayed runnables run on the UI thread where views may be
     * touched.
     */
    public Handler handler;
    /**
     * Starts from the "phone_preview" preference. The date and time texts are captured here and
     * refreshed only in setTimestampVisible, so they show the time of that call, not a live clock.
     */
    public boolean showTimestamp;
    public String dateText;
    public String timeText;
    /**
     * columns * rows wallpapers sit between ad slots, 9 with these defaults. Only the ad-position
     * math reads them; they are not taken from the layout manager.
     */
    public int columns = 3;
    public int rows = 3;
    /**
     * Non-null only while ads are enabled. Every ad branch checks it, so when it is null the
     * adapter is a plain wallpaper list.
     */
    public VisibleRange nativeAdManager;

    public WallPaperListAdapter(Context context) {
        this.context = context;
        this.holders = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
        this.showTimestamp = WallpaperState.Holder.INSTANCE.prefs.getBoolean("phone_preview", false);
        long currentTimeMillis = System.currentTimeMillis();
        this.dateText = DateUtils.formatDateTime(context, currentTimeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
        this.timeText = DateUtils.formatDateTime(context, currentTimeMillis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
        // Without this config flag nativeAdManager stays null and no ad slots exist.
        if (ConfigPrefs.getBoolean("mw_as_js", "list_native_as")) {
            nativeAdManager = new NativeAdAdapter(context);
            nativeAdManager.listener = new NativeAdListener();
        }
    }

    /**
     * Disables the manager and cuts it off from its context and listener. It then destroys each
     * loaded UnifiedNativeAd, detaches the ad views and empties the manager's maps. Nulling
     * nativeAdManager makes getItemCount and getItemViewType fall back to the ad-free layout.
     */
    public void releaseNativeAds() {
        itemClickListener = null;
        if (nativeAdManager != null) {
            NativeAdAdapter nativeManager = (NativeAdAdapter) nativeAdManager;
            nativeManager.disabled = true;
            nativeManager.context = null;
            nativeManager.listener = null;
            for (Map.Entry<NativeAdHolder, View> entry : nativeManager.views.entrySet()) {
                UnifiedNativeAd nativeAd = entry.getKey().nativeAd;
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                View adView = entry.getValue();
                // Empties the container still holding this ad view, so no list item keeps showing
                // it after its ad is destroyed.
                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
            }
            nativeManager.holders.clear();
            nativeManager.views.clear();
            nativeAdManager = null;
        }
    }

    /**
     * Re-reads the clock on every call, even when visibility does not change, so the next bind
     * shows fresh text. On a change it writes straight into all tracked holders, which avoids
     * rebinding and reloading images.
     */
    public void setTimestampVisible(boolean visible) {
        long currentTimeMillis = System.currentTimeMillis();
        dateText = DateUtils.formatDateTime(context, currentTimeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
        timeText = DateUtils.formatDateTime(context, currentTimeMillis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
        if (showTimestamp != visible) {
            showTimestamp = visible;
            if (showTimestamp) {
                for (MyViewHolder holder : holders) {
                    holder.binding.time.setText(timeText);
                    holder.binding.date.setText(dateText);
                    holder.binding.time.setVisibility(View.VISIBLE);
                    holder.binding.date.setVisibility(View.VISIBLE);
                }
            } else {
                for (MyViewHolder holder : holders) {
                    holder.binding.time.setVisibility(View.GONE);
                    holder.binding.date.setVisibility(View.GONE);
                }
            }
        }
    }

    public Runnable pendingRunnable;

    /**
     * Becoming visible schedules one WallpaperListLoadRunnable 500 ms later, and further calls do
     * nothing while it is pending. Hiding cancels a pending run and tells the manager the list is
     * not seen. Does nothing when ads are off.
     */
    public void setAdAutoPlay(boolean visible) {
        if (nativeAdManager == null) {
            return;
        }
        if (visible) {
            if (pendingRunnable == null) {
                pendingRunnable = new WallpaperListLoadRunnable(this);
                handler.postDelayed(pendingRunnable, 500);
            }
        } else {
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
            nativeAdManager.setUserVisible(false);
        }
    }

    public Runnable idleRunnable;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Requires a GridLayoutManager; any other layout manager makes this cast throw
        // ClassCastException.
        layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        if (nativeAdManager != null) {
            // Built once and reused, so a second attach does not create another listener. It is
            // only registered when ads are enabled.
            if (scrollListener == null) {
                scrollListener = new RefreshHandler(this) {

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                        // The refresh runs only after the list stays idle for 500 ms; a drag or
                        // fling before then cancels it. Here idleRunnable and handler are the
                        // adapter's fields, and the runnable receives this listener.
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            if (idleRunnable == null) {
                                idleRunnable = new WallpaperListRefreshRunnable(this);
                                handler.postDelayed(idleRunnable, 500);
                            }
                        } else {
                            if (idleRunnable != null) {
                                handler.removeCallbacks(idleRunnable);
                                idleRunnable = null;
                            }
                        }
                    }
                };
            }
            this.recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (scrollListener != null) {
            // Uses the cached recyclerView. The listener instance is kept, so the next attach adds
            // the same one again.
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = null;
    }

    public void setOnItemClickListener(ItemCallback<WallPaperMaterial> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (nativeAdManager == null) {
            return 0;
        }
        // one native ad slot follows every columns * rows wallpapers
        if (position > 0) {
            // With 3×3 the group is 9, so positions 9, 19, 29… are ads: (9−9)%10 and (19−9)%10 are
            // 0. For positions below 9 the Java remainder is negative, never 0.
            if ((position - columns * rows) % (columns * rows + 1) == 0) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WallPaperListAdapter.NativeAdViewHolder) {
            WallPaperListAdapter.NativeAdViewHolder adHolder = (WallPaperListAdapter.NativeAdViewHolder) holder;
            adHolder.binding.adContainer.removeAllViews();
            if (nativeAdManager != null) {
                // The manager keys its ads by adapter position.
                int adapterPosition = adHolder.getAdapterPosition();
                // positions without an ad yet are only filled while the list is idle
                if (nativeAdManager.holders.indexOfKey(adapterPosition) < 0) {
                    // Returning leaves the container empty until the slot is bound again.
                    if (recyclerView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                }
                View nativeView = nativeAdManager.getView(adapterPosition);
                if (nativeView != null) {
                    // addView throws IllegalStateException for a view that already has a parent.
                    // The manager can return a view still inside another recycled ad container, so
                    // that container is emptied first.
                    if (nativeView.getParent() != null) {
                        ((ViewGroup) nativeView.getParent()).removeAllViews();
                    }
                    adHolder.binding.adContainer.addView(nativeView);
                }
            }
        } else {
            ((WallPaperListAdapter.MyViewHolder) holder).bind();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 only arises with ads on. Ad holders are not added to holders, so timestamp
        // toggling never touches them.
        if (nativeAdManager != null && viewType == 1) {
            ItemWallpaperListNativeAdBinding nativeAdBinding = ItemWallpaperListNativeAdBinding.inflate(LayoutInflater.from(context), parent, false);
            NativeAdViewHolder holder = new NativeAdViewHolder(nativeAdBinding);
            return holder;
        }
        ItemWallpaperListBinding binding = ItemWallpaperListBinding.inflate(LayoutInflater.from(context), parent, false);
        MyViewHolder viewHolder = new MyViewHolder(binding);
        holders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        if (nativeAdManager != null) {
            // One ad per full group: 9 wallpapers give 10 items with the ad last, 18 give 20, and
            // 5 give 5 with no ad.
            return differ.getCurrentList().size() + (differ.getCurrentList().size() / columns / rows);
        } else {
            return differ.getCurrentList().size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final ItemWallpaperListBinding binding;
        public final WallPaperListAdapter adapter = WallPaperListAdapter.this;

        public MyViewHolder(@NonNull ItemWallpaperListBinding binding) {
            super(binding.rootView);
            this.binding = binding;
            this.binding.rootView.setOnClickListener(new MyViewHolderClickListener(this));
        }

        // position in the wallpaper list, skipping the ad slots before it
        public final int getDataPosition() {
            if (nativeAdManager == null) {
                return getAdapterPosition();
            } else {
                int adapterPosition = getAdapterPosition();
                int groupSize = columns * rows;
                // Subtracts the ad slots before this position. With a group of 9: position 8 gives
                // 8, 10 gives 10 − 11/10 = 9, and 20 gives 20 − 21/10 = 18. Meant for wallpaper
                // positions only.
                return adapterPosition - (adapterPosition + 1) / (groupSize + 1);
            }
        }

        public void bind() {
            int dataPosition = getDataPosition();
            // Reads the differ's list at bind time, so the index must fall inside its current
            // size.
            WallPaperMaterial material = differ.getCurrentList().get(dataPosition);
            // Repeats the setTimestampVisible state, so a recycled holder comes back matching the
            // current setting.
            if (showTimestamp) {
                binding.time.setText(timeText);
                binding.date.setText(dateText);
                binding.date.setVisibility(View.VISIBLE);
                binding.time.setVisibility(View.VISIBLE);
            } else {
                binding.date.setVisibility(View.GONE);
                binding.time.setVisibility(View.GONE);
            }
            // Glide ties the request to the ImageView, so rebinding a recycled holder replaces its
            // earlier load. The placeholder shows until the image arrives.
            Glide.with(binding.image).load(material.getWall_img()).placeholder(R.drawable.drawable_image_place_holder).centerCrop().into(binding.image);
            // Types 2 and 3 get their own badges; any other type value shows the 4K badge.
            if (material.getType() == 2) {
                binding.typeIcon.setImageResource(R.drawable.type_icon_4d);
            } else if (material.getType() == 3) {
                binding.typeIcon.setImageResource(R.drawable.type_icon_live);
            } else {
                binding.typeIcon.setImageResource(R.drawable.type_icon_4k);
            }
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public final ItemWallpaperListNativeAdBinding binding;

        public NativeAdViewHolder(@NonNull ItemWallpaperListNativeAdBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
    }

    /**
     * Told by the ad adapter when a slot's ad loads or is closed/used; the slot is bound again, so
     * it shows the ad or asks for a new one.
     */
    public class NativeAdListener implements VisibleRange.Listener {
        @Override
        public void onAdChanged(int position) {
            // Rebinding runs onBindViewHolder for the slot, which puts the manager's current view
            // for that position into the container.
            notifyItemChanged(position);
        }
    }

    /**
     * Scroll listener that refreshes the visible ad slots once the list settles.
     */
    public static class RefreshHandler extends RecyclerView.OnScrollListener {
        /**
         * Gives code holding this listener, such as the WallpaperListRefreshRunnable built from
         * it, a way back to the adapter.
         */
        public final WallPaperListAdapter adapter;

        public RefreshHandler(WallPaperListAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
