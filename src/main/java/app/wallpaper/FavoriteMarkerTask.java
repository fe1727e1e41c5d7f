/*
 * Marks each wallpaper in the groups passed to onData as favorite or not by looking it up in the
 * local favorites table. It takes the repository singleton at construction and runs one small
 * query per wallpaper on the calling thread.
 */
package app.wallpaper;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperGroup;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;

import java.util.List;

import app.wallpaper.dao.FavoriteWallpaperDaoImpl;
import app.wallpaper.remote.RemoteLoader;
import app.wallpaper.remote.RequestCallback;

public class FavoriteMarkerTask extends RemoteLoader {

    public final WallpaperRepository repository;

    public FavoriteMarkerTask(RequestCallback callback) {
        super(callback);
        repository = WallpaperRepository.getInstance();
    }

    @Override
    public void onData(Object data) {
        // data must be a List of RemoteWallpaperGroup; anything else fails here with
        // ClassCastException.
        List<RemoteWallpaperGroup> groups = (List<RemoteWallpaperGroup>) data;
        for (RemoteWallpaperGroup group : groups) {
            for (WallPaperMaterial wallpaper : group.getMaterial()) {
                String uniqid = wallpaper.getUniqid();
                int materialType = wallpaper.getMaterialType();
                int type = wallpaper.getType();
                FavoriteWallpaperDaoImpl daoImpl = (FavoriteWallpaperDaoImpl) repository.dao;
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uniqid FROM FavoriteWallpaperV2 WHERE  uniqid = ? AND materialType = ? AND type = ? ",
                        3);
                // A null uniqid is bound as SQL NULL, and since uniqid = NULL never matches, such
                // a wallpaper is always marked not favorite.
                if (uniqid == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, uniqid);
                }
                query.bindLong(2, materialType);
                query.bindLong(3, type);
                daoImpl.database.assertNotSuspendingTransaction();
                String found = null;
                Cursor cursor = DBUtil.query(daoImpl.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        found = cursor.getString(0);
                    }
                } finally {
                    // Closing the cursor and releasing the pooled query in finally keeps both from
                    // leaking even when reading throws.
                    cursor.close();
                    query.release();
                }
                // found holds the uniqid of the first matching row, so any match at all sets
                // favorite to true.
                wallpaper.setFavorite(found != null);
            }
        }
    }
}
