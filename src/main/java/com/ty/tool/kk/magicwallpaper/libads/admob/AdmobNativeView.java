/*
 * A RelativeLayout subclass shaped as a native-ad view: it offers a listener setter, a detach hook
 * and an ad getter, though as written the setter keeps nothing and getAd returns null.
 */
package com.ty.tool.kk.magicwallpaper.libads.admob;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import app.ads.list.AdMarker;

public class AdmobNativeView extends RelativeLayout {

    protected AdmobNativeView() {
        super(null);
    }

    public void setNativeAdListener(AdMarker listener){

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public UnifiedNativeAd getAd(){
        return null;
    }

}
