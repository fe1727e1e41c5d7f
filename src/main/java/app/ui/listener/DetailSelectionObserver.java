/*
 * Applies a Boolean phone-preview value to the detail pager adapter and the toolbar switch. Every
 * call refreshes the adapter's date and time text from one timestamp. The holders' info view and
 * preview button are shown or hidden only when the value differs from the adapter's current flag.
 * The switch is synced on every call, whether or not anything else changed.
 */
package app.ui.listener;

import android.text.format.DateUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperDetailAdapter;

import java.util.Objects;

public final class DetailSelectionObserver implements Observer {
    public final WallpaperDetailActivity activity;

    @Override
    public final void onChanged(Object value) {
        WallpaperDetailActivity activity = this.activity;
        // The value must be a non-null Boolean, because it is unboxed right after.
        Boolean usePreview = (Boolean) value;
        WallPaperDetailAdapter pagerAdapter = activity.pagerAdapter;
        boolean isShown = usePreview.booleanValue();
        Objects.requireNonNull(pagerAdapter);
        // One timestamp feeds both strings, so date and time describe the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        pagerAdapter.dateText = DateUtils.formatDateTime(pagerAdapter.context, currentTimeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
        // Shows the time in 24-hour form, for example 14:05 rather than 2:05 PM, with the exact
        // format depending on the device locale.
        pagerAdapter.timeText = DateUtils.formatDateTime(pagerAdapter.context, currentTimeMillis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
        // If the value is unchanged, the holder loop is skipped and only the text fields are
        // refreshed.
        if (pagerAdapter.phonePreview != isShown) {
            pagerAdapter.phonePreview = isShown;
            if (isShown) {
                // Visibility is changed only on the holders currently kept in the adapter's
                // holders collection.
                for (WallPaperDetailAdapter.WallpaperDetailViewHolder holder : pagerAdapter.holders) {
                    holder.binding.infoView.setVisibility(View.VISIBLE);
                    holder.binding.previewButton.setVisibility(View.VISIBLE);
                }
            } else {
                for (WallPaperDetailAdapter.WallpaperDetailViewHolder holder : pagerAdapter.holders) {
                    holder.binding.infoView.setVisibility(View.GONE);
                    holder.binding.previewButton.setVisibility(View.GONE);
                }
            }
        }
        activity.binding.toolbar.phonePreviewSwitch.setSelected(usePreview.booleanValue());
    }

    public DetailSelectionObserver(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
