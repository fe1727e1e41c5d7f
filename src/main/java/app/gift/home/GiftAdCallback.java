/*
 * GiftItemClickListener hands this listener to the native ad manager. The fragment's openMaterial
 * runs only after the user dismisses the ad, not when it appears.
 */
package app.gift.home;

import com.google.android.gms.ads.AdListener;

import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;

/**
 * Opens the selected material when the ad closes.
 */
public class GiftAdCallback extends AdListener {
    public final GiftHomeFragment fragment;

    public GiftAdCallback(GiftHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        fragment.openMaterial();
    }
}
