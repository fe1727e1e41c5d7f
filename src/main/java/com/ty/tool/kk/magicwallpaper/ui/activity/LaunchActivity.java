/*
 * Splash screen that starts loading the 4D, 4K and live wallpaper groups and the daily wallpaper
 * data, and shows a cached launch image if the file exists. It also runs a config task on a cached
 * background thread and initializes analytics. After a fixed delay it posts the step to the next
 * screen.
 */
package com.ty.tool.kk.magicwallpaper.ui.activity;

import analytics.AnalyticsTracker;
import app.gift.home.GiftRepository;
import app.startup.StoragePaths;
import app.ui.listener.LaunchConfigTask;
import app.ui.listener.LaunchToMainRunnable;
import app.wallpaper.remote.WallpaperRepository;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.blankj.utilcode.util.ThreadUtils;
import com.ty.tool.kk.magicwallpaper.base.BaseActivity;
import com.ty.tool.kk.magicwallpaper.databinding.ActivityLaunchBinding;

import java.io.File;

public class LaunchActivity extends BaseActivity<ActivityLaunchBinding> {

    @Override
    public void initData() {
        // LaunchToMainRunnable runs on the activity's handler 1600 ms after initData.
        handler.postDelayed(new LaunchToMainRunnable(this), 1600L);
    }

    @Override
    public void initView() {
        // 获取壁纸数据
        WallpaperRepository wallpaperRepository = WallpaperRepository.Holder.INSTANCE;
        wallpaperRepository.group4dLoader.refresh();
        wallpaperRepository.group4kLoader.refresh();
        wallpaperRepository.liveGroupLoader.refresh();
        GiftRepository dailyWallpaperSource = wallpaperRepository.dailyWallpaperSource;
        dailyWallpaperSource.dataLoader.load(dailyWallpaperSource.key);
        File launchFile = new File(StoragePaths.LAUNCH_IMAGE_PATH);
        if (launchFile.exists()) {
            // show the cached launch image
            Glide.with(this).load(launchFile).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.launchImage);
        }
        ThreadUtils.executeByCached(new LaunchConfigTask(this));
        // Any exception from analytics setup is caught and ignored, so it cannot stop the launch
        // screen.
        try {
            AnalyticsTracker.Builder builder = new AnalyticsTracker.Builder();
            builder.enabled = true;
            builder.init(this, "YOUR_ANALYTICS_API_KEY");
        } catch (Exception e) {
        }
    }
}
