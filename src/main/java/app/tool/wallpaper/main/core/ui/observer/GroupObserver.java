/*
 * Copies each new category list into the group view model's groups, so groups holds its own
 * ArrayList rather than the loader's list.
 */
package app.tool.wallpaper.main.core.ui.observer;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperGroup;
import com.ty.tool.kk.magicwallpaper.ui.viewmodel.WallPaperGroupViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the loader's categories to the group view model.
 */
public class GroupObserver implements Observer<List<RemoteWallpaperGroup>> {

    public final WallPaperGroupViewModel viewModel;

    public GroupObserver(WallPaperGroupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(List<RemoteWallpaperGroup> list) {
        // Later changes to the loader's list do not reach groups; only a new onChanged call does.
        viewModel.groups.setValue(new ArrayList<>(list));
    }
}
