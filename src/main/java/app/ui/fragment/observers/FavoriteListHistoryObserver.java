/*
 * On each change, rebinds every row of the favorites adapter without changing its items, so each
 * row redraws from current state. The delivered value is ignored.
 */
package app.ui.fragment.observers;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.ui.fragment.FavoriteListFragment;

/**
 * 数据发生变化
 */
public final class FavoriteListHistoryObserver implements Observer {

    public final FavoriteListFragment fragment;

    public FavoriteListHistoryObserver(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        FavoriteListFragment parent = this.fragment;
        parent.adapter.notifyItemRangeChanged(0, parent.adapter.getItemCount());
    }
}
