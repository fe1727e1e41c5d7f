package app.ui.listener;

import android.text.format.DateUtils;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.databinding.ActivityWallpaperDetailBinding;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperDetailAdapter;

import java.util.Objects;

/**
 * Applies the phone preview flag to the detail pager's holders and to the bottom bar button.
 */
public final class DetailSelectionObserver implements Observer {
    public final WallpaperDetailActivity activity;

    @Override
    public final void onChanged(Object value) {
        WallpaperDetailActivity activity = this.activity;
        Boolean usePreview = (Boolean) value;
        WallPaperDetailAdapter pagerAdapter = activity.pagerAdapter;
        // The value must not be null; unboxing a null Boolean throws here.
        boolean isShown = usePreview.booleanValue();
        Objects.requireNonNull(pagerAdapter);
        // Date and time come from one timestamp so they agree, and they refresh even when the flag
        // is unchanged.
        long currentTimeMillis = System.currentTimeMillis();
        // 18 is FORMAT_SHOW_DATE | FORMAT_SHOW_WEEKDAY, and 129 is FORMAT_SHOW_TIME |
        // FORMAT_24HOUR.
        pagerAdapter.dateText = DateUtils.formatDateTime(pagerAdapter.context, currentTimeMillis, 18);
        pagerAdapter.timeText = DateUtils.formatDateTime(pagerAdapter.context, currentTimeMillis, 129);
        // Holder views are touched only when the flag actually flips.
        if (pagerAdapter.phonePreview != isShown) {
            pagerAdapter.phonePreview = isShown;
            if (isShown) {
                for (WallPaperDetailAdapter.WallpaperDetailViewHolder holder : pagerAdapter.holders) {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    holder.binding.infoView.setVisibility(0);
                    holder.binding.previewButton.setVisibility(0);
                }
            } else {
                for (WallPaperDetailAdapter.WallpaperDetailViewHolder holder : pagerAdapter.holders) {
                    holder.binding.infoView.setVisibility(8);
                    holder.binding.previewButton.setVisibility(8);
                }
            }
        }
        ((ActivityWallpaperDetailBinding) activity.binding).toolbar.phonePreviewSwitch.setSelected(usePreview.booleanValue());
    }

    public DetailSelectionObserver(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
