/*
 * A full-screen activity that shows a native or interstitial ad behind a touch-blocking cover. The
 * cover hides after a remotely configured delay, and a config flag can make the first touch on it
 * close the activity. The close button, an enabled back key and that cover touch all end in
 * finish(). finish() clears the static currentInstance and then notifies NativeAdManager. Ad
 * content is attached once in onCreate, with the interstitial manager tried first.
 */
package com.ty.tool.kk.magicwallpaper.libads.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import shared.toolkit.core.common.base.ads.AdLogger;
import app.ads.list.ConfigPrefs;
import app.ads.list.InterstitialAdManager;
import app.ads.list.NativeAdManager;
import app.ads.config.AdConfig;

import com.ty.tool.kk.magicwallpaper.libads.R;

import java.util.Objects;

public class FbAdNativeActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in finish, so while it is non-null an ad activity is open.
     */
    public static FbAdNativeActivity currentInstance = null;
    public FrameLayout adPlaceholder;
    public ImageView closeButton;
    /**
     * 3000 is only the starting value, because onCreate always replaces it with the configured
     * delay or the 800 fallback.
     */
    public int coverDelayMs = 3000;
    /**
     * Lets the cover touch fire the close click at most once, since the flag is cleared before
     * performClick runs.
     */
    public boolean coverShowing = false;
    public View coverView;
    public Handler handler = new Handler();

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        currentInstance = this;
        setContentView(R.layout.activity_fbadnative);
        this.adPlaceholder = findViewById(R.id.fl_adplaceholder);
        View cover = findViewById(R.id.ly_cover);
        this.coverView = cover;
        this.coverShowing = true;
        cover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AdLogger.log("FbAdNativeActivity", "onTouch");
                // Closing on touch needs both conditions: the cover has not been used yet and the
                // fb_ac_na_clk_close flag is on.
                if (FbAdNativeActivity.this.coverShowing && ConfigPrefs.getBoolean("fb_nats_js", "fb_ac_na_clk_close")) {
                    FbAdNativeActivity.this.coverShowing = false;
                    FbAdNativeActivity.this.closeButton.performClick();
                }
                return true;
            }
        });
        // Any configured value under 10 ms is treated as unusable and becomes 800. For example, 5
        // gives 800 and 1500 stays 1500.
        int remoteDelayMs = ConfigPrefs.getInt("fb_nats_js", "fb_ac_na_cover");
        this.coverDelayMs = remoteDelayMs;
        if (remoteDelayMs < 10) {
            this.coverDelayMs = 800;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hides the cover once the delay passes.
                FbAdNativeActivity.this.coverView.setVisibility(View.GONE);
            }
        }, this.coverDelayMs);
        ImageView imageView = findViewById(R.id.ad_close);
        this.closeButton = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws NullPointerException if the AdConfig singleton is null, so a missing
                // config crashes the click rather than closing.
                Objects.requireNonNull(AdConfig.getInstance());
                if (ConfigPrefs.getBoolean("fb_nats_js", "fb_is_use")) {
                    ConfigPrefs.getBoolean("mw_as_js", "inter_native_as");
                }
                FbAdNativeActivity.this.finish();
            }
        });
        Objects.requireNonNull(AdConfig.getInstance());
        // The native ad manager attaches only when the interstitial manager returns false, so at
        // most one of them fills this screen.
        if (!InterstitialAdManager.getInstance().attach(this)) NativeAdManager.getInstance().attach(this);
    }

    @Override
    public void finish() {
        // Cleared before super.finish() so that anything NativeAdManager.onClosed does no longer
        // sees this activity as current.
        currentInstance = null;
        super.finish();
        NativeAdManager.getInstance().onClosed(this);
    }

    @Override
    public void onBackPressed() {
        // With fb_na_usekeyback off, the back key is swallowed and the activity stays open. With
        // it on, back follows the same path as the close button.
        if (!ConfigPrefs.getBoolean("fb_nats_js", "fb_na_usekeyback")) {
            return;
        }
        this.closeButton.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
