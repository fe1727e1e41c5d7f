/*
 * Per-position native ad state: the ad object plus loading and loaded flags, which the setters
 * keep mutually exclusive, and a freshness test based on load age.
 */
package app.ads.list;

import app.ads.AdItem;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Date;

public class NativeAdHolder implements AdItem {
    public AdClickListener clickListener;
    public String adUnitId;
    public UnifiedNativeAd nativeAd;
    public long loadedAt = 0L;
    public boolean loaded = false;
    public boolean loading = false;

    public NativeAdHolder(final String adUnitId, final UnifiedNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = null;
    }

    /**
     * Fresh means loaded and no older than catch_sec seconds from the mw_nast_js config, or 60 s
     * when that value is 0 or negative. For example, catch_sec 30 with a load 31 s ago gives
     * false.
     */
    public boolean isFresh() {
        int maxAgeMs = 1000;
        if (!this.loaded) {
            return false;
        }
        maxAgeMs *= ConfigPrefs.getInt("mw_nast_js", "catch_sec");
        if (maxAgeMs <= 0) {
            maxAgeMs = 60000;
        }
        return (new Date().getTime() - this.loadedAt > maxAgeMs) ? false : true;
    }

    /**
     * setLoaded(false) leaves both flags false, the idle state that lets getView start a new load.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        this.loading = false;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        this.loaded = false;
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    public interface AdClickListener {
    }

    public void setOnAdClickListener(final AdClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
