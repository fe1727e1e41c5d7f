/*
 * Publishes a copy of each new favourites list as the detail view model's materials, the same
 * field MaterialListObserver fills from a remote category.
 */
package app.tool.wallpaper.main.core.ui.observer;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;
import com.ty.tool.kk.magicwallpaper.ui.viewmodel.WallPaperDetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the detail view model the stored favourites of its type.
 */
public class MaterialObserver implements Observer<List<FavoriteWallpaper>> {

    public final WallPaperDetailViewModel viewModel;

    public MaterialObserver(WallPaperDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(List<FavoriteWallpaper> list) {
        // The list is copied, so the view model never shares the source list.
        viewModel.materials.setValue(new ArrayList<>(list));
    }
}
