/*
 * Passes every new Boolean from the observed LiveData to giftAdapter.setFlag, so the adapter
 * always holds the latest flag.
 */
package app.gift.home;

import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;

final public class GiftFlagObserver implements androidx.lifecycle.Observer<Boolean> {
    public final GiftHomeFragment fragment;

    public GiftFlagObserver(GiftHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean flag) {
        fragment.giftAdapter.setFlag(flag);
    }
}
