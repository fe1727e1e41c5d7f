/*
 * Supplies native ad views for list positions, loading one ad per position on demand. getView
 * creates a holder per position lazily. When the list is visible and the holder is idle, it starts
 * an asynchronous load and returns null; once the holder is loaded, it returns a cached
 * TemplateView. A failed load or a click returns the holder to idle. A click also drops the view,
 * destroys the ad and tells the listener the position changed, so the host asks again. On a
 * hidden-to-visible switch, setUserVisible starts loads for idle holders in the visible position
 * range.
 */
package app.ads.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ty.tool.kk.magicwallpaper.libads.R;
import com.ty.tool.kk.magicwallpaper.libads.admob.TemplateView;


import app.ads.AdIdentifiers;
import app.ads.VisibleRange;

public class NativeAdAdapter extends VisibleRange<NativeAdHolder> {
    /**
     * Ad unit used by every load; it is static, so all adapters share it.
     */
    public static String adUnitId = AdIdentifiers.nativeAdUnitId;

    public NativeAdAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {
        NativeAdHolder holder = this.holders.get(position);
        if (holder == null) {
            holder = new NativeAdHolder(null, null);
            this.holders.append(position, holder);
        }
        // Returns without loading when the list is hidden or the holder is already loading or
        // loaded; only a loaded holder yields a view, and every other case here yields null.
        if (!this.userVisible || holder.loading || holder.loaded) {
            if (!holder.loaded) {
                return null;
            }
            // The template view is inflated once per holder and reused. The click callback onAdClicked()
            // removes this entry, so the next loaded call inflates a fresh one.
            View view = this.views.get(holder);
            if (view == null) {
                TemplateView templateView = (TemplateView) LayoutInflater.from(this.context).inflate(R.layout.admob_list_native_ad_view, null, false);
                templateView.setNativeAd(holder.nativeAd);
                this.views.put(holder, templateView);
                view = templateView;
            }
            return view;
        }
        // The holder is marked loading before the request, so repeated getView calls for this
        // position return null instead of issuing duplicate loads.
        holder.setLoading(true);
        final NativeAdHolder captured = holder;
        Context appContext = this.context.getApplicationContext();
        final int posIndex = position;
        String nativeAdUnitId = adUnitId;
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(appContext, nativeAdUnitId);
        // This listener is registered as the unified native ad receiver for this holder and
        // position.
        NativeAdLoadListener innerListener = new NativeAdLoadListener(this, holder, posIndex);
        loaderBuilder.forUnifiedNativeAd(innerListener);
        VideoOptions.Builder videoBuilder = new VideoOptions.Builder();
        videoBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoBuilder.build();
        NativeAdOptions.Builder nativeBuilder = new NativeAdOptions.Builder();
        nativeBuilder.setVideoOptions(videoOptions);
        NativeAdOptions nativeAdOptions = nativeBuilder.build();
        loaderBuilder.withNativeAdOptions(nativeAdOptions);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Failure destroys any earlier ad and makes the holder idle, so the next getView
                // while visible retries.
                UnifiedNativeAd ad = captured.nativeAd;
                if (ad != null) {
                    ad.destroy();
                }
                captured.setLoaded(false);
                captured.nativeAd = null;
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClicked() {
                // Clicking retires the ad: the holder goes idle, its cached view is unmapped and
                // cleared from its parent, and the ad is destroyed. The listener is then told the
                // position changed, so the host redraws and getView loads a replacement.
                captured.setLoaded(false);
                View view = views.put(captured, null);
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                UnifiedNativeAd ad = captured.nativeAd;
                if (ad != null) {
                    ad.destroy();
                    captured.nativeAd = null;
                }
                VisibleRange.Listener listener = NativeAdAdapter.this.listener;
                if (listener != null) {
                    listener.onAdChanged(posIndex);
                }
            }
        };
        loaderBuilder.withAdListener(adListener);
        AdLoader adLoader = loaderBuilder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = requestBuilder.build();
        adLoader.loadAd(adRequest);
        // The load is asynchronous, so the call that starts it always returns null.
        return null;
    }

    @Override
    public void setUserVisible(boolean visible) {
        // A disabled adapter ignores visibility changes and keeps its old flag.
        if (!this.disabled) {
            int key;
            // Only a hidden-to-visible switch does extra work; every other call just stores the
            // flag.
            if (!visible || this.userVisible) {
                this.userVisible = visible;
                return;
            }
            // The flag is set before the loop because getView only starts a load when userVisible
            // is true.
            this.userVisible = visible;
            int index = 0;
            while (index < this.holders.size()) {
                key = this.holders.keyAt(index);
                // A bound of 0 turns off range filtering; otherwise only keys in min..max
                // inclusive load. For example, with 3..8, key 5 loads and key 2 does not.
                if (this.minPosition == 0 || this.maxPosition == 0 || (key >= this.minPosition && key <= this.maxPosition)) {
                    NativeAdHolder holder = this.holders.get(key);
                    if (!(holder.isLoaded() || holder.isLoading())) {
                        getView(key);
                    }
                }
                index++;
            }
        }
    }
}
