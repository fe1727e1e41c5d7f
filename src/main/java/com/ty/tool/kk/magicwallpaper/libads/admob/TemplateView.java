/*
 * Builds a single centered TextView on a tinted frame. setNativeAd stores the ad and shows its
 * headline, and a click anywhere on the frame is forwarded to the stored ad.
 */
package com.ty.tool.kk.magicwallpaper.libads.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a native ad's headline; a tap on it is the ad's click.
 */
public class TemplateView extends FrameLayout {
    public final TextView headlineView;
    public UnifiedNativeAd nativeAd;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        headlineView.setGravity(Gravity.CENTER);
        headlineView.setTextColor(0xFF212121);
        setBackgroundColor(0xFFFFF3C4);
        // 96 dp converted to pixels, so at density 2.0 the headline is at least 192 px tall.
        headlineView.setMinHeight((int) (96 * context.getResources().getDisplayMetrics().density));
        addView(headlineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before any ad is set, or after setNativeAd(null), are ignored by this
                // check.
                if (nativeAd != null) {
                    nativeAd.performClick(null);
                }
            }
        });
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // A null ad clears both the stored reference and the text.
        headlineView.setText(nativeAd != null ? nativeAd.getHeadline() : null);
    }
}
