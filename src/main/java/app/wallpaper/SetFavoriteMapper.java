/*
 * Mapping step that sets favorite on every FavoriteWallpaper in a list and returns that same list,
 * changed in place.
 */
package app.wallpaper;

import androidx.arch.core.util.Function;

import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Both function interfaces route to apply, so one stateless shared INSTANCE fits either map
 * signature.
 */
public final class SetFavoriteMapper implements Function, Function1 {

    public static final SetFavoriteMapper INSTANCE = new SetFavoriteMapper();

    @Override
    public final Object apply(Object input) {
        // An empty list passes through unchanged; a non-List input throws ClassCastException.
        List<FavoriteWallpaper> values = (List<FavoriteWallpaper>) input;
        for (FavoriteWallpaper value : values) {
            value.setFavorite(true);
        }
        return input;
    }

    // The form Transformations.map takes from Java since lifecycle 2.6.
    @Override
    public final Object invoke(Object input) {
        return apply(input);
    }
}
