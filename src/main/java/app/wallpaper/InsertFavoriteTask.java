/*
 * Stores one favorite wallpaper row, inside a database transaction, on whatever thread runs this
 * task.
 */
package app.wallpaper;

import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;

import app.wallpaper.dao.FavoriteWallpaperDaoImpl;

public final class InsertFavoriteTask implements Runnable {
    public final WallpaperRepository repository;
    public final FavoriteWallpaper favorite;

    public InsertFavoriteTask(WallpaperRepository repository, FavoriteWallpaper favorite) {
        this.repository = repository;
        this.favorite = favorite;
    }

    @Override
    public final void run() {
        FavoriteWallpaperDaoImpl daoImpl = (FavoriteWallpaperDaoImpl) repository.dao;
        daoImpl.database.assertNotSuspendingTransaction();
        daoImpl.database.beginTransaction();
        try {
            // The adapter's INSERT OR REPLACE overwrites a favorite already stored instead of
            // failing; if insert throws, setTransactionSuccessful is skipped and endTransaction
            // rolls the write back.
            daoImpl.insertionAdapter.insert(this.favorite);
            daoImpl.database.setTransactionSuccessful();
        } finally {
            daoImpl.database.endTransaction();
        }
    }
}
