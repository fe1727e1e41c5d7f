package app.wallpaper;

import androidx.arch.core.util.Function;

import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;

import java.util.List;

/**
 * Sets the favorite flag on every row in place and returns the same list; the input must be a
 * non-null list.
 */
public final class SetFavoriteMapper implements Function {

    public static final SetFavoriteMapper INSTANCE = new SetFavoriteMapper();

    @Override
    public final Object apply(Object input) {
        List<FavoriteWallpaper> values = (List<FavoriteWallpaper>) input;
        for (FavoriteWallpaper value : values) {
            value.setFavorite(true);
        }
        return input;
    }
}
