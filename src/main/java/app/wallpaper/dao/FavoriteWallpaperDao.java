/*
 * Room DAO marker with no methods; FavoriteWallpaperDaoImpl supplies the statements.
 */
package app.wallpaper.dao;

import androidx.room.Dao;

@Dao
public interface FavoriteWallpaperDao {
}
