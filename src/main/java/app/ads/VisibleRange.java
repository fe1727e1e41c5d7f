package app.ads;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;

/**
 * Ad slots of a list keyed by list position, with one view per loaded slot. Loads start only while
 * the list is user-visible, for the slots within [minPosition, maxPosition].
 */
public abstract class VisibleRange<T extends AdItem> {
    public Context context;
    public Listener listener;
    public final SparseArray<T> holders = new SparseArray<>();
    public final HashMap<T, View> views = new HashMap<>();
    public boolean disabled;
    public int minPosition;
    public int maxPosition;
    public boolean userVisible;

    public VisibleRange(Context context) {
        this.context = context;
    }

    /**
     * The slot's ad view, or null while it has none.
     */
    public abstract View getView(int position);

    public abstract void setUserVisible(boolean visible);

    public interface Listener {
        /**
         * The ad at this list position was loaded or removed.
         */
        default void onAdChanged(int position) {
        }
    }
}
