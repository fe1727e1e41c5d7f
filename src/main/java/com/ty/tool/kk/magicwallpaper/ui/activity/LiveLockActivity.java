/*
 * Lock-screen activity shown over the keyguard. It renders the saved home wallpaper and tilts it
 * with device rotation for wallpaper types 1 and 2; when no wallpaper is set, it shows the system
 * wallpaper behind a slider. The lifecycle callbacks come in pairs: onStart resumes rendering and
 * registers the sensor, onStop pauses and unregisters, and onDestroy releases the renderer.
 * onStart and onResume both close the screen once the keyguard is no longer in restricted input
 * mode. The static isShowing flag is set in initView and cleared in finish.
 */
package com.ty.tool.kk.magicwallpaper.ui.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import app.settings.WallpaperSettings;
import app.view.RotationSensorListener;
import app.wallpaper.WallpaperState;
import shared.common.tools.util.ActionTracker;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.base.BaseActivity;
import com.ty.tool.kk.magicwallpaper.databinding.ActivityLiveLockBinding;
import com.ty.tool.kk.magicwallpaper.views.LockerSliderView;

public class LiveLockActivity extends BaseActivity<ActivityLiveLockBinding> implements RotationSensorListener.AngleListener {
    public static boolean isShowing;
    public boolean hasWallpaper;
    public WallpaperSettings wallpaper;
    public RotationSensorListener sensorListener;

    @Override
    public void onAngleChanged(float[] values) {
        // The axis mapping depends on orientation. Landscape passes values[1] and values[2]
        // directly; portrait passes -values[2] and values[1], swapping the axes and negating one.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.wallpaperView.setAngle(values[1], values[2]);
        } else {
            binding.wallpaperView.setAngle(-values[2], values[1]);
        }
    }

    @Override
    public void finish() {
        super.finish();
        isShowing = false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        isShowing = true;
        // Below API 27 a window flag shows the activity over the lock screen; from API 27 on,
        // setShowWhenLocked does this.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            setShowWhenLocked(true);
        }
        wallpaper = WallpaperState.Holder.INSTANCE.getHomeWallpaper();
        ActionTracker.setStatusBarColor(this, 0);
        binding.sliderView.setListener(new LockerSliderView.SliderListener() {});
        if(wallpaper != null && wallpaper.hasPath()) {
            if(wallpaper.type == 1 || wallpaper.type == 2) {
                // Only wallpaper types 1 and 2 get a rotation sensor. For other types
                // sensorListener stays null, and each lifecycle method checks for that.
                sensorListener = new RotationSensorListener(getApplicationContext(), this ,60);
            }
            hasWallpaper = true;
            binding.wallpaperView.setVisibility(View.VISIBLE);
            binding.wallpaperView.setWallpaper(wallpaper);
        } else {
            // With no saved wallpaper, the window shows the system wallpaper behind the activity
            // instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            binding.sliderView.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyguardManager keyguardManager = MyApplication.instance.keyguardManager;
        // Closes the screen as soon as the device is no longer locked. A null keyguard manager
        // leaves the screen open.
        if (keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()) {
            finish();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        KeyguardManager keyguardManager = MyApplication.instance.keyguardManager;
        if (keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()) {
            finish();
        } else {
            if(hasWallpaper) {
                binding.wallpaperView.onResume();
            }
            if(sensorListener != null) {
                sensorListener.register();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(hasWallpaper) {
            binding.wallpaperView.onPause();
        }
        if(sensorListener != null) {
            sensorListener.unregister();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The renderer is released whether or not a wallpaper was shown.
        binding.wallpaperView.renderer.release();
        if(sensorListener != null) {
            // Clearing the reference after unregistering means no later call on this instance
            // touches the listener again.
            sensorListener.unregister();
            sensorListener = null;
        }
    }

}
