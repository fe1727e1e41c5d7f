/*
 * Feeds material lists into the detail pager. A null or empty list calls onDetachListener.
 * Otherwise it picks materialIndex, narrows the list to that one item when detail scrolling is
 * off, and submits the result to the adapter's differ with a SubmitListRunnable.
 */
package app.ui.listener;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class WallpaperListObserver implements Observer {
    public final WallpaperDetailActivity activity;

    @Override
    public final void onChanged(Object value) {
        WallpaperDetailActivity activity = this.activity;
        List<WallPaperMaterial> materials = (List) value;
        Objects.requireNonNull(activity);
        boolean hasMaterials = (materials == null || materials.size() == 0) == false;
        if (!hasMaterials) {
            activity.onDetachListener();
        } else {
            // isVisible works as a one-shot flag: while it is set, the existing materialIndex is
            // kept and the flag is cleared; on later emissions the index follows the pager's
            // current item.
            if (activity.isVisible) {
                activity.isVisible = false;
            } else {
                activity.materialIndex = activity.binding.viewPager.getCurrentItem();
            }
            // Without detail scrolling only the selected wallpaper is shown.
            if (!activity.detailScrollEnabled) {
                int currentIndex = activity.materialIndex;
                // An index outside the list ends in a detach; for example, materialIndex 5 with 3
                // materials turns the list to null.
                if (currentIndex < 0 || currentIndex >= materials.size()) {
                    materials = null;
                } else {
                    List<WallPaperMaterial> singleMaterial = new ArrayList<>();
                    singleMaterial.add(materials.get(currentIndex));
                    materials = singleMaterial;
                }
            }
            if (materials == null || materials.size() == 0) {
                activity.onDetachListener();
            } else {
                // SubmitListRunnable is passed to submitList with the list, so the pager is placed
                // at materialIndex, or at 0 for a single item.
                activity.pagerAdapter.differ.submitList(materials, new SubmitListRunnable(activity));
            }
        }
    }

    public WallpaperListObserver(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
