/*
 * On each change to the category list, reads the wallpapers of the category at the detail view
 * model's materialGroupIndex and publishes a copy of them as materials. A null or too-short list
 * changes nothing. MaterialObserver writes the same materials field, so whichever of the two fires
 * last sets it.
 */
package app.tool.wallpaper.main.core.ui.observer;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperGroup;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.viewmodel.WallPaperDetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the detail view model the wallpapers of its category, when the category is there.
 */
public class MaterialListObserver implements Observer<List<RemoteWallpaperGroup>> {

    public final WallPaperDetailViewModel viewModel;

    public MaterialListObserver(WallPaperDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(List<RemoteWallpaperGroup> list) {
        if (list != null && viewModel.materialGroupIndex < list.size()) {
            // The category's wallpaper list is read as its value at this moment, not observed.
            List<? extends WallPaperMaterial> materials = list.get(viewModel.materialGroupIndex).getWallpaperList().getValue();
            viewModel.materials.setValue(new ArrayList<>(materials));
        }
    }
}
