package app.ads.list;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.f.b.b.g.a.be2;
import b.f.b.b.g.a.dh2;
import b.f.b.b.g.a.eh2;
import b.f.b.b.g.a.je2;
import b.f.b.b.g.a.jf2;
import b.f.b.b.g.a.m5;
import b.f.b.b.g.a.na;
import b.f.b.b.g.a.qe2;
import b.f.b.b.g.a.vd2;
import b.f.b.b.g.a.ve2;

import com.google.android.gms.internal.ads.zzaeh;
import com.ty.tool.kk.magicwallpaper.libads.R;
import com.ty.tool.kk.magicwallpaper.libads.admob.TemplateView;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperListAdapter;

import java.util.Objects;

import app.ads.AdIdentifiers;
import app.ads.VisibleRange;

/**
 * Adapter that keeps one NativeAdHolder per list position, starts a native ad load for a position
 * only while the adapter is user-visible, and caches one inflated view per holder.
 */
public class NativeAdAdapter extends VisibleRange<NativeAdHolder> {
    public static String adUnitId = AdIdentifiers.nativeAdUnitId;

    public NativeAdAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {
        // Holders are keyed by list position. A position seen for the first time gets an empty
        // holder that is neither loading nor loaded.
        NativeAdHolder holder = this.holders.get(position);
        if (holder == null) {
            holder = new NativeAdHolder(null, null);
            this.holders.append(position, holder);
        }
        // A load starts only when visible and the holder is neither loading nor loaded. Otherwise
        // a view comes back only for a loaded holder, and null while it is hidden or still
        // loading.
        if (!this.userVisible || holder.loading || holder.loaded) {
            if (!holder.loaded) {
                return null;
            }
            // The template view is inflated once per holder and reused. The close callback w()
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
        // Marking the holder as loading before the request makes a repeated getView for this
        // position return null instead of starting a second request.
        holder.setLoading(true);
        final NativeAdHolder captured = holder;
        Context appContext = this.context.getApplicationContext();
        final int posIndex = position;
        String nativeAdUnitId = adUnitId;
        b.f.b.a.i.v.b_2.i(appContext, "context cannot be null");
        je2 sdkInstance = ve2.j.b;
        na builderNa = new na();
        Objects.requireNonNull(sdkInstance);
        jf2 loaderBuilder = (jf2) new qe2(sdkInstance, appContext, nativeAdUnitId, builderNa).b(appContext, false);
        NativeAdLoadListener innerListener = new NativeAdLoadListener(this, holder, posIndex);
        try {
            loaderBuilder.M5(new m5(innerListener));
        } catch (RemoteException remoteException) {
            b.f.b.b.d.j.n.a_2.k2("Failed to add google native ad listener", remoteException);
        }
        b.f.b.b.a.t.a_2 videoBuilder = new b.f.b.b.a.t.a_2();
        videoBuilder.a = true;
        b.f.b.b.a.t videoOptions = videoBuilder.a();
        b.f.b.b.a.x.b_2.a_2 nativeBuilder = new b.f.b.b.a.x.b_2.a_2();
        nativeBuilder.e = videoOptions;
        b.f.b.b.a.x.b_2 nativeAdOptions = nativeBuilder.a();
        try {
            loaderBuilder.O1(new zzaeh(nativeAdOptions));
        } catch (RemoteException remoteException2) {
            b.f.b.b.d.j.n.a_2.k2("Failed to specify native ad options", remoteException2);
        }
        b.f.b.b.a.b_2 adListener = new b.f.b.b.a.b_2() {
            @Override
            public void r(b.f.b.b.a.m errorCode) {
                b.f.b.b.a.x.g_2 ad = captured.nativeAd;
                if (ad != null) {
                    ad.a();
                }
                // On load failure the holder goes back to neither loaded nor loading, so a later
                // visible getView or setUserVisible(true) requests it again.
                captured.setLoaded(false);
                captured.nativeAd = null;
            }

            @Override
            public void A() {
            }

            @Override
            public void w() {
                captured.setLoaded(false);
                // Drops the cached view and empties its whole parent container, not only this
                // view.
                View view = views.put(captured, null);
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                b.f.b.b.a.x.g_2 ad = captured.nativeAd;
                if (ad != null) {
                    ad.a();
                    captured.nativeAd = null;
                }
                VisibleRange.Listener listener = NativeAdAdapter.this.listener;
                if (listener != null) {
                    Objects.requireNonNull((WallPaperListAdapter.NativeAdListener) listener);
                }
            }
        };
        try {
            loaderBuilder.z3(new vd2(adListener));
        } catch (RemoteException remoteException3) {
            b.f.b.b.d.j.n.a_2.k2("Failed to set AdListener.", remoteException3);
        }
        b.f.b.b.a.d_2 adLoader;
        try {
            adLoader = new b.f.b.b.a.d_2(appContext, loaderBuilder.p5());
        } catch (RemoteException remoteException4) {
            b.f.b.b.d.j.n.a_2.e2("Failed to build AdLoader.", remoteException4);
            adLoader = null;
        }
        dh2 requestBuilder = new dh2();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        eh2 adRequest = new eh2(requestBuilder);
        try {
            adLoader.b_4.L3(be2.a(adLoader.a, adRequest));
        } catch (RemoteException remoteException5) {
            b.f.b.b.d.j.n.a_2.e2("Failed to load ad.", remoteException5);
        }
        // Always null after starting a request. The ad view is returned by a later call once the
        // holder is loaded.
        return null;
    }

    @Override
    public void setUserVisible(boolean visible) {
        // A disabled adapter ignores every call, including hiding, so userVisible keeps its last
        // value.
        if (!this.disabled) {
            int key;
            // Only the hidden-to-visible change triggers loads. Any other change just records the
            // flag.
            if (!visible || this.userVisible) {
                this.userVisible = visible;
                return;
            }
            this.userVisible = visible;
            int index = 0;
            while (index < this.holders.size()) {
                key = this.holders.keyAt(index);
                // A zero minPosition or maxPosition means no range is known, so every idle holder
                // loads. Otherwise only keys in [minPosition, maxPosition] inclusive load.
                if (this.minPosition == 0 || this.maxPosition == 0 || (key >= this.minPosition && key <= this.maxPosition)) {
                    NativeAdHolder placeholder = this.holders.get(key);
                    if (!(placeholder.isLoaded() || placeholder.isLoading())) {
                        // The key already exists, so getView appends nothing and the loop bound
                        // stays stable. The returned view is ignored because the call is made only
                        // to start the load.
                        getView(key);
                    }
                }
                index++;
            }
        }
    }
}
