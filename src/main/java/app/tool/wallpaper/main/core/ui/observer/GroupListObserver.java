/*
 * When the category list changes, sets the list view model's groupList to the category at its
 * materialGroupIndex, and leaves groupList as it was when the list is null or too short.
 */
package app.tool.wallpaper.main.core.ui.observer;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperGroup;
import com.ty.tool.kk.magicwallpaper.ui.viewmodel.WallPaperListViewModel;

import java.util.List;

/**
 * Picks the list view model's category out of the loader's categories, when it is there.
 */
public class GroupListObserver implements Observer<List<RemoteWallpaperGroup>> {

    public final WallPaperListViewModel viewModel;

    public GroupListObserver(WallPaperListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(List<RemoteWallpaperGroup> list) {
        // For example, index 3 against a list of 3 categories fails this check, so nothing is set.
        if (list != null && viewModel.materialGroupIndex < list.size()) {
            viewModel.groupList.setValue(list.get(viewModel.materialGroupIndex));
        }
    }
}
