package app.gift.home;

import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;

/**
 * Opens the selected material when f() is called.
 */
public class GiftInterstitialCallback extends b.f.b.b.a.b_2 {
    public final GiftHomeFragment fragment;

    public GiftInterstitialCallback(GiftHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void f() {
        fragment.openMaterial();
    }
}
