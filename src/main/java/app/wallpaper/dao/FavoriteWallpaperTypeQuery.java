/*
 * Maps the rows of a query already bound to one wallpaper type into FavoriteWallpaper objects, for
 * the per-type LiveData in WallpaperRepository. Every run reuses the same bound query, so it is
 * released only in finalize, never after a run.
 */
package app.wallpaper.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FavoriteWallpaperTypeQuery implements Callable {
    public final FavoriteWallpaperDaoImpl dao;
    public final RoomSQLiteQuery query;

    public FavoriteWallpaperTypeQuery(FavoriteWallpaperDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Release waits for garbage collection because the LiveData may call call again after any
     * table change, which needs the bound query intact.
     */
    @Override
    public void finalize() {
        this.query.release();
    }

    @Override
    public Object call() {

        // The query still carries the type bound by WallpaperRepository, so only rows of that type
        // come back, ordered by timeMils.
        Cursor _cursor = DBUtil.query(dao.database, query, false, null);

        try {
            // Indexes are resolved by column name once per run; if the schema lacks any of the
            // fourteen names, getColumnIndexOrThrow throws before a row is read.
            int _cursorIndexOfUniqid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqid");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfMaterialType = CursorUtil.getColumnIndexOrThrow(_cursor, "materialType");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfWallImg = CursorUtil.getColumnIndexOrThrow(_cursor, "wall_img");
            int _cursorIndexOfWallImage = CursorUtil.getColumnIndexOrThrow(_cursor, "wall_image");
            int _cursorIndexOfWall4data = CursorUtil.getColumnIndexOrThrow(_cursor, "wall_4data");
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            int _cursorIndexOfTimeMils = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMils");
            int _cursorIndexOfIslock = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lock");
            int _cursorIndexOfIsnew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            int _cursorIndexOfIshd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hd");
            int _cursorIndexOfDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "downloads");
            int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            // Sized to the row count up front; an empty result returns an empty list rather than
            // null.
            final ArrayList<FavoriteWallpaper> _result = new ArrayList<FavoriteWallpaper>(_cursor.getCount());
            // One new FavoriteWallpaper per row; the favorite flag is left alone here and set
            // later by SetFavoriteMapper.
            while(_cursor.moveToNext()) {
                final FavoriteWallpaper _item;
                _item = new FavoriteWallpaper();
                final String _tmp;
                // A NULL text column comes back from getString as null and is stored as is.
                _tmp = _cursor.getString(_cursorIndexOfUniqid);
                _item.setUniqid(_tmp);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmp_1);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfMaterialType);
                _item.setMaterialType(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfWallImg);
                _item.setWall_img(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfWallImage);
                _item.setWall_image(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfWall4data);
                _item.setWall_4data(_tmp_6);
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIndex);
                _item.setIndex(_tmp_7);
                final long _tmp_8;
                // timeMils needs getLong, since it is declared long on the item.
                _tmp_8 = _cursor.getLong(_cursorIndexOfTimeMils);
                _item.setTimeMils(_tmp_8);
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfIslock);
                _item.setIs_lock(_tmp_9);
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfIsnew);
                _item.setIs_new(_tmp_10);
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfIshd);
                _item.setIs_hd(_tmp_11);
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfDownloads);
                _item.setDownloads(_tmp_12);
                final String _tmp_13;
                _tmp_13 = _cursor.getString(_cursorIndexOfDesc);
                _item.setDesc(_tmp_13);
                _result.add(_item);
            }
            // Each run builds a fresh list, so a caller that changes it does not touch earlier
            // results.
            return _result;
        } finally {
            // Only the cursor closes in finally; the query is kept for the next invalidation.
            _cursor.close();
        }
    }
}
