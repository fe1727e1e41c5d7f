package app.ads.list;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Date;

/**
 * Puts a loaded native ad into its list slot and has the list rebind that position. A disabled
 * adapter no longer shows ads, so the ad is destroyed instead.
 */
public class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final NativeAdAdapter adapter;
    public final NativeAdHolder holder;
    public final int position;

    public NativeAdLoadListener(NativeAdAdapter adapter, NativeAdHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        if (adapter.disabled) {
            ad.destroy();
            return;
        }
        holder.nativeAd = ad;
        holder.loadedAt = new Date().getTime();
        holder.setLoaded(true);
        if (adapter.listener != null) {
            adapter.listener.onAdChanged(position);
        }
    }
}
