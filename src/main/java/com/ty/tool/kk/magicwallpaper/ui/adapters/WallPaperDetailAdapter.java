/*
 * Backs a RecyclerView of wallpaper previews whose list is swapped through AsyncListDiffer and
 * which tracks one active holder. Each holder shows the static image and, once the material is
 * downloaded, a GL wallpaper view that is resumed only while the holder is active.
 * setActivePosition stores the wanted position and activates a holder already bound there; if
 * there is none, onBindViewHolder activates the holder when that position is bound.
 * pauseActiveHolder clears the active holder and pauses its GL view if it has one. Time, date,
 * card scale and corner radius are computed once in the constructor and applied to each new
 * holder.
 */
package com.ty.tool.kk.magicwallpaper.ui.adapters;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

import com.ty.tool.kk.magicwallpaper.base.BaseGLItemViewHolder;
import app.wallpaper.WallpaperState;
import com.ty.tool.kk.magicwallpaper.databinding.ItemWallpaperDetailBinding;
import app.download.DownloadUtils;
import app.ui.adapters.events.WallpaperDetailClickListener;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WallPaperDetailAdapter extends RecyclerView.Adapter {

    /**
     * Both checks use equals, so an item whose equals result changes is treated as a removal plus
     * an insertion rather than an in-place update.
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
    public final AsyncListDiffer<WallPaperMaterial> differ = new AsyncListDiffer<>(this, diffCallback);

    public View parentView;
    public boolean playing = false;
    public final Context context;
    /**
     * Each created holder is appended here; this code never removes one.
     */
    public final ArrayList<WallpaperDetailViewHolder> holders;
    /**
     * The constructor overwrites this initializer with the stored preference, which defaults to
     * false.
     */
    public boolean phonePreview = true;

    /**
     * Kept even when no holder is bound at this position, so onBindViewHolder can activate one
     * later.
     */
    public int activePosition;
    public WallpaperDetailViewHolder activeHolder;
    public RecyclerView recyclerView;
    public ValueAnimator animator;
    public float radius;
    /**
     * 35dp in pixels. Holders compare radius with it to set the parent's elevation: 0 while the
     * two are equal, 1 otherwise.
     */
    public final float normalRadius;

    public float selectedScale;

    /**
     * Formatted once, so every holder shows the weekday, date and 24-hour time at which the
     * adapter was built.
     */
    public String timeText, dateText;

    public WallPaperDetailAdapter(Context context) {
        this.context = context;
        holders = new ArrayList<>();
        phonePreview = WallpaperState.Holder.INSTANCE.prefs.getBoolean("phone_preview", false);
        normalRadius = SizeUtils.dp2px(35.0F);
        radius = normalRadius;
        selectedScale = .7f;
        long timeInMillis = System.currentTimeMillis();
        dateText = DateUtils.formatDateTime(context, timeInMillis,
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
        );
        timeText = DateUtils.formatDateTime(context, timeInMillis,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR
        );
    }

    public WallPaperMaterial getMaterialAt(int position) {
        List<WallPaperMaterial> list = differ.getCurrentList();
        // Returns null instead of throwing for any out-of-range position, including on an empty
        // list.
        if (position < 0 || position >= list.size()) return null;
        return list.get(position);
    }

    @NonNull
    public WallpaperDetailViewHolder createHolder(@NonNull ViewGroup parent) {
        ItemWallpaperDetailBinding binding = ItemWallpaperDetailBinding.inflate(LayoutInflater.from(context), parent, false);
        WallpaperDetailViewHolder holder = new WallpaperDetailViewHolder(binding);
        holders.add(holder);
        return holder;
    }

    /**
     * Pauses the GL view only if the holder had one set up, and clears activeHolder so a later
     * bind at activePosition can activate a holder again.
     */
    public void pauseActiveHolder() {
        if (activeHolder != null) {
            activeHolder.active = false;
            if (activeHolder.glReady) {
                activeHolder.binding.wallpaperView.onPause();
            }
            activeHolder = null;
        }
    }

    public void setActivePosition(int position) {
        activePosition = position;
        if (recyclerView == null) return;
        // Null when the position is not laid out; in that case onBindViewHolder activates the
        // holder once it is bound.
        activeHolder = (WallpaperDetailViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (activeHolder != null) {
            activeHolder.activate();
        }
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof View) {
            parentView = (View) parent;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
        parentView = null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WallpaperDetailViewHolder viewHolder = (WallpaperDetailViewHolder) holder;
        viewHolder.bind(differ.getCurrentList().get(position));
        // Activates during bind only while no active holder is held, so rebinding the active
        // position does not call activate twice.
        if (position == activePosition && activeHolder == null) {
            activeHolder = viewHolder;
            viewHolder.activate();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public class WallpaperDetailViewHolder extends BaseGLItemViewHolder<WallPaperMaterial> {
        public final ItemWallpaperDetailBinding binding;
        public final WallPaperDetailAdapter adapter = WallPaperDetailAdapter.this;

        public WallpaperDetailViewHolder(@NonNull ItemWallpaperDetailBinding binding) {
            super(binding);
            this.binding = binding;
            binding.tvTime.setText(timeText);
            binding.tvDate.setText(dateText);
            binding.cardView.setScaleX(selectedScale);
            binding.cardView.setScaleY(selectedScale);
            binding.cardView.setRadius(radius);
            if (parentView != null) {
                parentView.setElevation(normalRadius == radius ? 0 : 1.0F);
            }
            binding.cardView.setOnClickListener(new WallpaperDetailClickListener(this));
        }

        /**
         * Resumes a ready GL view. Otherwise, if the item has been downloaded since, it rebinds so
         * that bind sets up the GL view and, seeing active, resumes it.
         */
        public void activate() {
            this.active = true;
            if (glReady) {
                binding.wallpaperView.onResume();
            } else if (DownloadUtils.isDownloaded(item)) {
                bind(item);
            }
        }

        /**
         * Date and time visibility follows phonePreview on every call, even when the material is
         * null.
         */
        public void bind(WallPaperMaterial material) {
            if (phonePreview) {
                binding.tvDate.setVisibility(View.VISIBLE);
                binding.tvTime.setVisibility(View.VISIBLE);
            } else {
                binding.tvDate.setVisibility(View.GONE);
                binding.tvTime.setVisibility(View.GONE);
            }
            if (material == null) return;
            // Skips the same object once its GL view is ready. A material not yet downloaded is
            // reloaded on each call, so a later call can pick up the finished download.
            if (glReady && item == material) return;
            item = material;
            Glide.with(binding.ivWallpaper)
                    .load(item.getWall_image())
                    .placeholder(R.drawable.drawable_image_place_holder)
                    .into(binding.ivWallpaper);
            if (DownloadUtils.isDownloaded(item)) {
                glReady = true;
                binding.wallpaperView.setVisibility(View.VISIBLE);
                binding.wallpaperView.setMaterial(item);
                if (active) {
                    binding.wallpaperView.onResume();
                }
            } else {
                // A running GL view is paused before it is hidden, as pauseActiveHolder skips it.
                if (glReady && active) binding.wallpaperView.onPause();
                glReady = false;
                binding.wallpaperView.setVisibility(View.INVISIBLE);
            }
        }

    }
}
