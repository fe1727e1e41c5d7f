/*
 * Moves saved favorites from the FavoriteWallpaper table into FavoriteWallpaperV2, which adds
 * materialType to the primary key. Room calls migrate with the open database. The work is skipped
 * unless the stored schema version is below 2. Otherwise the new table is created, every old row
 * is copied with materialType 0, and the old table is dropped.
 */
package app.wallpaper.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 收藏墙纸V1版本向V2版本的数据迁移类
 */
public final class FavoriteWallpaperV2Migration extends Migration {

    public FavoriteWallpaperV2Migration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The guard reads the database's own version rather than startVersion, so running this on
        // a database already at version 2 or above changes nothing.
        if (database.getVersion() < 2) {
            // Every column name is quoted, which lets keywords such as index and desc be used as
            // names; the new key is the triple (uniqid, type, materialType).
            database.execSQL("CREATE TABLE IF NOT EXISTS FavoriteWallpaperV2 ('uniqid' TEXT NOT NULL, 'type' INTEGER NOT NULL, 'materialType' INTEGER NOT NULL, 'name' TEXT, 'wall_img' TEXT, 'wall_image' TEXT, 'wall_4data' TEXT, 'index' INTEGER NOT NULL, 'timeMils' INTEGER NOT NULL, 'is_lock' INTEGER NOT NULL, 'is_new' INTEGER NOT NULL, 'is_hd' INTEGER NOT NULL, 'downloads' INTEGER NOT NULL, 'desc' TEXT, PRIMARY KEY('uniqid', 'type', 'materialType'))");
            Cursor cursor = database.query("SELECT * FROM FavoriteWallpaper");
            while (cursor.moveToNext()) {
                final String uniqid = cursor.getString(cursor.getColumnIndex("uniqid"));
                final int type = cursor.getInt(cursor.getColumnIndex("type"));
                final String name = cursor.getString(cursor.getColumnIndex("name"));
                final String wall_img = cursor.getString(cursor.getColumnIndex("wall_img"));
                final String wall_image = cursor.getString(cursor.getColumnIndex("wall_image"));
                final String wall_4data = cursor.getString(cursor.getColumnIndex("wall_4data"));
                final int index = cursor.getInt(cursor.getColumnIndex("index"));
                final long timeMils = cursor.getLong(cursor.getColumnIndex("timeMils"));
                final int is_lock = cursor.getInt(cursor.getColumnIndex("is_lock"));
                final int is_new = cursor.getInt(cursor.getColumnIndex("is_new"));
                final int is_hd = cursor.getInt(cursor.getColumnIndex("is_hd"));
                final int downloads = cursor.getInt(cursor.getColumnIndex("downloads"));
                final String desc = cursor.getString(cursor.getColumnIndex("desc"));

                // Each copied row gets materialType 0. Two old rows with the same uniqid and type
                // would collide on the new primary key, and the plain INSERT would throw.
                database.execSQL("INSERT INTO FavoriteWallpaperV2 ('uniqid', 'type','materialType', 'name', 'wall_img', 'wall_image', 'wall_4data', 'index', 'timeMils', 'is_lock', 'is_new', 'is_hd' , 'downloads', 'desc') VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{uniqid, type, 0, name, wall_img, wall_image, wall_4data, index, timeMils, is_lock, is_new, is_hd, downloads, desc});
            }
            cursor.close();

            // The old table is dropped only after the cursor is closed, since the copy loop reads
            // from it.
            database.execSQL("DROP TABLE FavoriteWallpaper");
        }
    }
}
