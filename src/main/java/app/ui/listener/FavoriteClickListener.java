/*
 * Toggles the favorite flag of the detail screen's current material, updates the favorite button,
 * and saves the change by queuing a delete or insert task on WallpaperDatabase.executor. Clicks
 * are ignored when there is no current material or when they come too soon after the last accepted
 * one. The debounce time is kept on the activity in lastClickTime.
 */
package app.ui.listener;

import android.view.View;

import app.wallpaper.DeleteFavoriteTask;
import app.wallpaper.InsertFavoriteTask;
import app.wallpaper.WallpaperRepository;
import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.repository.database.WallpaperDatabase;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.ty.tool.kk.magicwallpaper.ui.viewmodel.WallPaperDetailViewModel;

import java.util.Objects;

public final class FavoriteClickListener implements View.OnClickListener {
    public final WallpaperDetailActivity activity;

    @Override
    public final void onClick(View v) {
        WallpaperDetailActivity activity = this.activity;
        if (activity.currentMaterial != null) {
            // Ignore clicks that follow the previous one within 200 ms.
            if (System.currentTimeMillis() - activity.lastClickTime > 200) {
                activity.lastClickTime = System.currentTimeMillis();
                // The old state is captured before flipping, so the branch below chooses the
                // database action from what the material was.
                boolean wasFavorite = activity.currentMaterial.isFavorite();
                activity.currentMaterial.setFavorite(!wasFavorite);
                activity.binding.actionBar.favoriteButton.setSelected(!wasFavorite);
                // A material that was a favorite gets a delete task, otherwise an insert task; the
                // button has already been updated, so the UI does not wait for the database.
                if (wasFavorite) {
                    WallPaperDetailViewModel viewModel = activity.viewModel;
                    WallPaperMaterial material = activity.currentMaterial;
                    Objects.requireNonNull(viewModel);
                    material.setFavorite(false);
                    WallpaperRepository repository = viewModel.repository;
                    // The record is built after the material's flag is set, so it carries the new
                    // favorite state.
                    FavoriteWallpaper favorite = FavoriteWallpaper.createInstance(material);
                    Objects.requireNonNull(repository);
                    // The delete runs on the shared database executor instead of inside onClick.
                    WallpaperDatabase.executor.execute(new DeleteFavoriteTask(repository, favorite));
                } else {
                    WallPaperDetailViewModel viewModel = activity.viewModel;
                    WallPaperMaterial material = activity.currentMaterial;
                    Objects.requireNonNull(viewModel);
                    material.setFavorite(true);
                    WallpaperRepository repository = viewModel.repository;
                    FavoriteWallpaper favorite = FavoriteWallpaper.createInstance(material);
                    Objects.requireNonNull(repository);
                    // The insert runs on the shared database executor instead of inside onClick.
                    WallpaperDatabase.executor.execute(new InsertFavoriteTask(repository, favorite));
                }
            }
        }
    }

    public FavoriteClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
