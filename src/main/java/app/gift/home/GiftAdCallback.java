package app.gift.home;

import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;

/**
 * Opens the selected material when f() is called.
 */
public class GiftAdCallback extends b.f.b.b.a.b_2 {
    public final GiftHomeFragment fragment;

    public GiftAdCallback(GiftHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void f() {
        fragment.openMaterial();
    }
}
