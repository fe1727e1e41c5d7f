/*
 * Observes the favorites list's loading state and passes each Boolean unchanged to the adapter's
 * setTimestampVisible, so the adapter's timestamp display follows whether loading is in progress.
 */
package app.ui.fragment.observers;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.ui.fragment.FavoriteListFragment;

/**
 * 列表 loading
 */
public final class FavoriteListLoadingObserver implements Observer {

    public final FavoriteListFragment fragment;

    public FavoriteListLoadingObserver(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        FavoriteListFragment parent = this.fragment;
        Boolean loading = (Boolean) data;
        parent.adapter.setTimestampVisible(loading);
    }
}
