/*
 * Keeps the Room database together with prepared insert and delete statements for the
 * FavoriteWallpaperV2 table. The insert and delete tasks call these adapters directly, each inside
 * its own transaction. FavoriteWallpaperListQuery and FavoriteWallpaperTypeQuery read the database
 * field from here.
 */
package app.wallpaper.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;

public final class FavoriteWallpaperDaoImpl implements FavoriteWallpaperDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<FavoriteWallpaper> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<FavoriteWallpaper> deletionAdapter;

    public FavoriteWallpaperDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FavoriteWallpaper>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row whose unique key already exists be replaced instead of
                // raising a constraint error.
                return "INSERT OR REPLACE INTO `FavoriteWallpaperV2` (`uniqid`,`type`,`materialType`,`name`,`wall_img`,`wall_image`,`wall_4data`,`index`,`timeMils`,`is_lock`,`is_new`,`is_hd`,`downloads`,`desc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteWallpaper entity) {
                // Each String column binds NULL when its getter returns null, because bindString
                // does not accept null.
                if(entity.getUniqid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getUniqid());
                }
                stmt.bindLong(2, entity.getType());
                stmt.bindLong(3, entity.getMaterialType());
                if(entity.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getName());
                }
                if(entity.getWall_img() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getWall_img());
                }
                if(entity.getWall_image() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getWall_image());
                }
                if(entity.getWall_4data() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getWall_4data());
                }
                // Numeric fields bind as long directly; int values widen without loss.
                stmt.bindLong(8, entity.getIndex());
                stmt.bindLong(9, entity.getTimeMils());
                stmt.bindLong(10, entity.getIs_lock());
                stmt.bindLong(11, entity.getIs_new());
                stmt.bindLong(12, entity.getIs_hd());
                stmt.bindLong(13, entity.getDownloads());
                if(entity.getDesc() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getDesc());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FavoriteWallpaper>(database) {
            @Override
            public String createQuery() {
                // Rows match on uniqid, type and materialType together, so the same uniqid under
                // another type or materialType stays.
                return "DELETE FROM `FavoriteWallpaperV2` WHERE `uniqid` = ? AND `type` = ? AND `materialType` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteWallpaper entity) {
                // A null uniqid binds NULL, which = never matches, so such an entity deletes
                // nothing.
                if(entity.getUniqid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getUniqid());
                }
                stmt.bindLong(2, entity.getType());
                stmt.bindLong(3, entity.getMaterialType());
            }
        };
    }

}
