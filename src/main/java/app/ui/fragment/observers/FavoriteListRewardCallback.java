package app.ui.fragment.observers;

import com.ty.tool.kk.magicwallpaper.ui.fragment.FavoriteListFragment;

import common.ads.AdCallback;

/**
 * 回调
 */
public class FavoriteListRewardCallback extends AdCallback {

    public final FavoriteListFragment fragment;

    public FavoriteListRewardCallback(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the detail once the native ad closes, completing the click that triggered the ad.
     */
    @Override
    public void onAdClosed() {
        FavoriteListFragment parent = this.fragment;
        parent.openDetail();
    }

}
