/*
 * Opens the favorites database and hands out live, self-refreshing lists of favorite wallpapers
 * per type. One instance, made by getInstance, holds the DAO that the insert, delete and marker
 * tasks cast to FavoriteWallpaperDaoImpl. A cache gives each type one LiveData shared by all
 * callers.
 */
package app.wallpaper;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;
import com.ty.tool.kk.magicwallpaper.repository.database.WallpaperDatabase;

import app.wallpaper.dao.FavoriteWallpaperDao;
import app.wallpaper.dao.FavoriteWallpaperDaoImpl;
import app.wallpaper.dao.FavoriteWallpaperListQuery;
import app.wallpaper.dao.FavoriteWallpaperTypeQuery;
import app.wallpaper.dao.FavoriteWallpaperV2Migration;

import java.util.HashMap;
import java.util.List;

public class WallpaperRepository {

    public final FavoriteWallpaperDao dao;
    /**
     * volatile so a thread that sees a non-null instance also sees its fully built fields.
     */
    public static volatile WallpaperRepository instance;
    /**
     * Keyed by wallpaper type; a HashMap without locking, read and filled only by
     * getFavoritesByType.
     */
    public final HashMap<Integer, LiveData<List<FavoriteWallpaper>>> favoritesCache;

    public WallpaperRepository() {

        final Context context = MyApplication.instance.getApplicationContext();
        favoritesCache = new HashMap<>();
        // Builds the shared Room database once, named 4d_wallpaper, with a migration from schema 1
        // to 2; the recheck inside the lock keeps two threads from building it twice.
        if (WallpaperDatabase.instance == null) {
            synchronized (WallpaperDatabase.class) {
                if (WallpaperDatabase.instance == null) {
                    WallpaperDatabase.instance = Room.databaseBuilder(context.getApplicationContext(),
                            WallpaperDatabase.class, "4d_wallpaper").addMigrations(new FavoriteWallpaperV2Migration(1, 2)).build();
                }
            }
        }
        dao = WallpaperDatabase.instance.getFavoriteDao();
        // This cast and those in the tasks throw ClassCastException if the database hands back any
        // other FavoriteWallpaperDao.
        FavoriteWallpaperDaoImpl daoImpl = (FavoriteWallpaperDaoImpl) dao;
        // builds the live list of all favorites; the result is not kept
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FavoriteWallpaperV2 ORDER BY timeMils ASC", 0);
        Transformations.distinctUntilChanged(daoImpl.database.getInvalidationTracker()
                .createLiveData(new String[]{"FavoriteWallpaperV2"}, false, new FavoriteWallpaperListQuery(daoImpl, query)));
    }

    @MainThread
    public static WallpaperRepository getInstance() {
        if (instance == null) {
            synchronized (WallpaperRepository.class) {
                if (instance == null) {
                    instance = new WallpaperRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached LiveData for type, building it on the first call: getFavoritesByType(2)
     * twice yields the same object, whose query is bound to 2 and reruns when FavoriteWallpaperV2
     * changes.
     */
    public LiveData<List<FavoriteWallpaper>> getFavoritesByType(int type) {
        LiveData<List<FavoriteWallpaper>> value = favoritesCache.get(type);
        if (value == null) {
            FavoriteWallpaperDaoImpl daoImpl = (FavoriteWallpaperDaoImpl) dao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FavoriteWallpaperV2 WHERE FavoriteWallpaperV2.type = ? ORDER BY timeMils ASC",
                    1);
            query.bindLong(1, type);
            // map sets favorite on each row first, then distinctUntilChanged drops a result equal
            // to the previous one, so observers see only real changes.
            value = Transformations.distinctUntilChanged(
                    Transformations.map(daoImpl.database.getInvalidationTracker()
                            .createLiveData(new String[]{"FavoriteWallpaperV2"}, false, new FavoriteWallpaperTypeQuery(daoImpl, query)),
                            SetFavoriteMapper.INSTANCE)
            );
            favoritesCache.put(type, value);
        }
        return value;
    }
}
