/*
 * Deletes one favorite wallpaper row, inside a database transaction, on whatever thread runs this
 * task.
 */
package app.wallpaper;

import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;

import app.wallpaper.dao.FavoriteWallpaperDaoImpl;

public final class DeleteFavoriteTask implements Runnable {
    public final WallpaperRepository repository;
    public final FavoriteWallpaper favorite;

    public DeleteFavoriteTask(WallpaperRepository repository, FavoriteWallpaper favorite) {
        this.repository = repository;
        this.favorite = favorite;
    }

    @Override
    public final void run() {
        FavoriteWallpaperDaoImpl daoImpl = (FavoriteWallpaperDaoImpl) repository.dao;
        // The assert runs before beginTransaction, so a rejected call throws with no transaction
        // open; setTransactionSuccessful is reached only if the delete returns, so endTransaction
        // otherwise rolls back.
        daoImpl.database.assertNotSuspendingTransaction();
        daoImpl.database.beginTransaction();
        try {
            daoImpl.deletionAdapter.handle(this.favorite);
            daoImpl.database.setTransactionSuccessful();
        } finally {
            daoImpl.database.endTransaction();
        }
    }
}
