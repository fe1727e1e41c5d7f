/*
 * Shows one group of wallpaper materials in a horizontal ViewPager2, chosen by the type, group and
 * favorite extras that startDetail writes. currentMaterial follows the selected page through
 * updateMaterial, which refreshes the favorite and apply buttons and the background image.
 * Download events from the shared DownloadUtils listener list act only on that material, and
 * rotation sensor angles only on the active page holder. Applying writes home or lock
 * WallpaperSettings into the view model's WallpaperState, then applyWithFallback shows an ad and
 * opens MainActivity with action_apply_success; pendingApplyStep carries the step that follows an
 * interstitial's result into onActivityResult.
 */
package com.ty.tool.kk.magicwallpaper.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import shared.common.tools.util.ActionTracker;
import app.view.RotationSensorListener;
import app.ads.list.ConfigPrefs;
import app.ads.list.NativeAdManager;
import app.ads.list.InterstitialAdManager;
import app.settings.WallpaperSettings;
import app.wallpaper.WallpaperState;
import app.ui.listener.OpenMainForApplyAdListener;
import app.ui.listener.DetailSelectionObserver;
import app.ui.listener.BackClickListener;
import app.ui.listener.DetailPhonePreviewClickListener;
import app.ui.listener.ApplyDownloadClickListener;
import app.ui.listener.DetailShareClickListener;
import app.ui.listener.WallpaperListObserver;
import app.ui.listener.FavoriteClickListener;
import app.download.DownloadManager;
import app.download.DownloadUtils;
import com.bumptech.glide.Glide;

import com.ty.tool.kk.magicwallpaper.base.BaseActivity;
import com.ty.tool.kk.magicwallpaper.databinding.ActivityWallpaperDetailBinding;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperDetailAdapter;
import com.ty.tool.kk.magicwallpaper.ui.dialog.WallpaperSettingChooserDialog;
import com.ty.tool.kk.magicwallpaper.ui.viewmodel.WallPaperDetailViewModel;
import com.tyxx.tool.koko.magicwallpaper.R;

public class WallpaperDetailActivity extends BaseActivity<ActivityWallpaperDetailBinding> implements RotationSensorListener.AngleListener, DownloadManager.Listener {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public String getPageName() {
        return "AppOpen_detial";
    }

    @Override
    public String getBackPageName() {
        return "back_detial";
    }

    public WallPaperDetailViewModel viewModel;
    public WallPaperDetailAdapter pagerAdapter;

    /**
     * Read from the intent in initView. Type and group also key the view model, and isFavorite
     * picks the status key prefix.
     */
    public int materialType;
    public int materialGroupIndex;
    public int materialIndex;
    public boolean isFavorite;

    /**
     * Material on the selected page as last set by updateMaterial; null until a page resolves.
     * While it is null, download callbacks and both apply methods do nothing.
     */
    public WallPaperMaterial currentMaterial;

    public long lastClickTime;

    public WallpaperSettingChooserDialog.Builder settingChooserDialog;
    public RotationSensorListener previewHelper;

    public boolean isVisible = true;

    public boolean detailScrollEnabled;

    /**
     * What follows an interstitial's activity result: 0 nothing, 2 open MainActivity, 1 open the
     * download page. Set in applyWithFallback and cleared by onActivityResult.
     */
    public int pendingApplyStep;
    /**
     * Set when the wallpaper service request is refused; onResume then retries the apply once the
     * service is running.
     */
    public boolean permissionDenied;

    @Override
    public void initData() {
        // Uses viewModel, which initView creates, so initView must run first. onStart registers
        // previewHelper, so it must exist by then.
        previewHelper = new RotationSensorListener(getApplicationContext(), this, 60);
        viewModel.appSettings.phonePreview.observe(this, new DetailSelectionObserver(this));
        viewModel.materials.observe(this, new WallpaperListObserver(this));
    }

    @Override
    public void initView() {

        ActionTracker.setStatusBarColor(this, 0);
        ActionTracker.fitStatusBar(binding.toolbar.toolbarLayout);
        detailScrollEnabled = ConfigPrefs.inBucket(100, ConfigPrefs.getInt("enable_detail_scroll"));
        Intent intent = getIntent();
        materialType = intent.getIntExtra("material_type", DEFAULT_INDEX);
        materialGroupIndex = intent.getIntExtra("material_group_index", DEFAULT_INDEX);
        materialIndex = intent.getIntExtra("material_index", DEFAULT_INDEX);
        isFavorite = intent.getBooleanExtra("is_favorite", false);

        Bundle arguments = new Bundle();
        arguments.putInt("material_type", materialType);
        arguments.putInt("material_group_index", materialGroupIndex);
        arguments.putBoolean("is_favorite", isFavorite);
        // The view model key joins type and group, so type 2 and group 5 give 2_5. The arguments
        // bundle carries the same values plus is_favorite.
        viewModel = ActionTracker.getViewModel(this, WallPaperDetailViewModel.class, materialType + "_" + materialGroupIndex, arguments);

        pagerAdapter = new WallPaperDetailAdapter(this);
        binding.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change. updateMaterial(false) returns early when the page
                // resolves to the same material object. The active holder is paused before the new
                // position is made active.
                updateMaterial(false);
                pagerAdapter.pauseActiveHolder();
                pagerAdapter.setActivePosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // DownloadUtils keeps one shared listener list; the contains check stops this activity
        // from being added twice, and onDetachListener removes it.
        DownloadUtils downloadHelper = DownloadUtils.Holder.INSTANCE;
        if (!downloadHelper.listeners.contains(this)) {
            downloadHelper.listeners.add(this);
        }

        binding.actionBar.applyButton.setOnClickListener(new ApplyDownloadClickListener(this));

        binding.actionBar.shareButton.setOnClickListener(new DetailShareClickListener(this));

        binding.toolbar.backButton.setImageResource(R.drawable.ic_back);
        binding.toolbar.backButton.setOnClickListener(new BackClickListener(this));

        binding.toolbar.phonePreviewSwitch.setImageResource(R.drawable.selector_phone_preview_switch_icon);
        binding.toolbar.phonePreviewSwitch.setOnClickListener(new DetailPhonePreviewClickListener(this));

        binding.actionBar.favoriteButton.setOnClickListener(new FavoriteClickListener(this));
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onDownloadProgress(String materialUrl, int newProgress) {
    }

    @Override
    public void onDownloadSuccess(String materialUrl) {
        // This check and the URL match below drop events for a destroyed activity or for a
        // material other than the current one.
        if (isDestroyed()) {
            return;
        }
        if (currentMaterial == null || !currentMaterial.getMaterialDataUrl().equals(materialUrl)) {
            return;
        }
        // force is true because the material object is unchanged and only its download state
        // moved; a non-forced call would return before the apply button is updated. In the
        // foreground the current page's holder is activated again.
        updateMaterial(true);
        if (isForeground) {
            int currentItem = binding.viewPager.getCurrentItem();
            pagerAdapter.setActivePosition(currentItem);
        }
    }

    @Override
    public void onDownloadFailed(String materialUrl) {
        if (isDestroyed()) {
            return;
        }
        // Same guards as onDownloadSuccess.
        if (currentMaterial == null || !currentMaterial.getMaterialDataUrl().equals(materialUrl)) {
            return;
        }
        // Non-forced, so it refreshes only if the page now shows a different material object.
        updateMaterial(false);
    }

    @Override
    public void onDetachListener() {
        // Removes this activity from the shared list so it stops receiving download events.
        DownloadUtils.Holder.INSTANCE.listeners.remove(this);
        super.onDetachListener();
    }

    @Override
    public void onAngleChanged(float[] orientationAngles) {
        // Tilt is applied only in the foreground and only to the active holder's GL preview.
        if (!isForeground) {
            return;
        }
        final float angleX;
        final float angleY;
        // The axis mapping depends on orientation. Example: angles {a, 0.3, 0.1} give
        // setAngle(-0.1, 0.3) in portrait and setAngle(0.3, 0.1) in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (pagerAdapter != null) {
                angleX = orientationAngles[1];
                angleY = orientationAngles[2];
                WallPaperDetailAdapter.WallpaperDetailViewHolder holder = pagerAdapter.activeHolder;
                if (holder != null && holder.active == true) {
                    holder.binding.wallpaperView.setAngle(angleX, angleY);
                }

            }
        } else {
            if (pagerAdapter != null) {
                angleX = -orientationAngles[2];
                angleY = orientationAngles[1];
                WallPaperDetailAdapter.WallpaperDetailViewHolder holder = pagerAdapter.activeHolder;
                if (holder != null && holder.active == true) {
                    holder.binding.wallpaperView.setAngle(angleX, angleY);
                }
            }
        }
    }

    /**
     * Resolves the material from the pager's current item. With force false it skips the update
     * when that is the same object as currentMaterial (identity, not equals); force true refreshes
     * anyway. The apply button is selected and the default icon shown only when DownloadUtils
     * reports the material as downloaded.
     */
    public final void updateMaterial(boolean force) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int currentItem = binding.viewPager.getCurrentItem();
        WallPaperMaterial currentMaterial = pagerAdapter.getMaterialAt(currentItem);
        if (currentMaterial == null) {
            return;
        } else if (!force && this.currentMaterial == currentMaterial) {
            return;
        }
        this.currentMaterial = currentMaterial;
        binding.actionBar.favoriteButton.setSelected(currentMaterial.isFavorite());
        Glide.with(this).load(this.currentMaterial.getWall_image()).into(binding.backgroundImage);
        if (DownloadUtils.isDownloaded(this.currentMaterial)) {
            binding.actionBar.applyButton.setSelected(true);
            binding.actionBar.defaultIcon.setVisibility(View.VISIBLE);
        } else {
            binding.actionBar.applyButton.setSelected(false);
            binding.actionBar.defaultIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps the material type to a key: 1 gives 4k, 2 gives 4d, 3 gives live, and any other value
     * gives 4k. Favorites get a favorite_ prefix, so type 3 opened from favorites gives
     * favorite_live.
     */
    public final String getStatusKey(WallPaperMaterial material) {
        String statusKey;
        switch (material.getType()) {
            case 1:
                statusKey = isFavorite ? "favorite_4k" : "4k";
                break;
            case 2:
                statusKey = isFavorite ? "favorite_4d" : "4d";
                break;
            case 3:
                statusKey = isFavorite ? "favorite_live" : "live";
                break;
            default:
                statusKey = isFavorite ? "favorite_4k" : "4k";
                break;
        }
        return statusKey;
    }

    /**
     * Writes the current material into the home WallpaperSettings, marks it updated before
     * publishing to homeWallpaper, and forces the live_lock preference and the liveLock value to
     * true. With needPermission false it stops after saving; true runs the ad and MainActivity
     * step.
     */
    public static void applyWallpaper(WallpaperDetailActivity activity, boolean scrolling, boolean needPermission) {
        if (activity.currentMaterial == null) {
            return;
        }

        WallpaperSettings settings = WallpaperSettings.getHomeSettings();
        settings.type = ActionTracker.getWallpaperType(activity.currentMaterial);
        settings.path = DownloadUtils.getMaterialPath(activity.currentMaterial);
        settings.scrolling = scrolling;
        WallpaperState appSettings = activity.viewModel.appSettings;
        settings.markUpdated();
        appSettings.homeWallpaper.setValue(settings);

        WallpaperState lockState = activity.viewModel.appSettings;
        lockState.prefs.putBoolean("live_lock", true);
        lockState.liveLock.setValue(Boolean.TRUE);

        activity.applyWithFallback(needPermission);
    }

    /**
     * Same as applyWallpaper but for the lock settings. If the wallpaper service is not running it
     * requests it and stops; onActivityResult then continues with applyWithFallback(true) on
     * RESULT_OK.
     */
    public static void chooseWallpaper(WallpaperDetailActivity activity, boolean scrolling) {
        if (activity.currentMaterial == null) {
            return;
        }

        WallpaperSettings settings = WallpaperSettings.getLockSettings();
        settings.type = ActionTracker.getWallpaperType(activity.currentMaterial);
        settings.path = DownloadUtils.getMaterialPath(activity.currentMaterial);
        settings.scrolling = scrolling;
        WallpaperState appSettings = activity.viewModel.appSettings;
        settings.markUpdated();
        appSettings.lockWallpaper.setValue(settings);

        if (!ActionTracker.isWallpaperServiceRunning()) {
            ActionTracker.requestWallpaperService(activity);
            return;
        }
        activity.applyWithFallback(true);
    }



    /**
     * Picks the ad shown before MainActivity opens. With Themeuse_as off, or on any exception,
     * MainActivity opens at once. With Themeuse_st enabled the interstitial goes first; otherwise
     * the native ad goes first and the interstitial is the fallback. If neither shows,
     * MainActivity opens directly; when the native ad shows, OpenMainForApplyAdListener takes
     * over.
     */
    public final void applyWithFallback(boolean needPermission) {
        if (!needPermission) {
            return;
        }
        pendingApplyStep = DEFAULT_INDEX;
        try {
            if (ConfigPrefs.getBoolean("mw_as_js", "Themeuse_as")) {
                //先展示插屏广告，无则展示原生广告
                if (ConfigPrefs.isEnabled("Themeuse_st")) {
                    // Set before show so that onActivityResult opens MainActivity when the
                    // interstitial returns; reset to 0 if the interstitial does not show.
                    pendingApplyStep = 2;
                    boolean interstitialShown = InterstitialAdManager.getInstance().show(this, "live_detail_apply");
                    if (!interstitialShown) {
                        pendingApplyStep = 0;
                        boolean nativeShown = NativeAdManager.getInstance().show(this, new OpenMainForApplyAdListener(this), "live_detail_apply");
                        if (!nativeShown) {
                            openMainForApply();
                        }

                    }
                } else {
                    pendingApplyStep = 0;
                    boolean nativeShown = NativeAdManager.getInstance().show(this, new OpenMainForApplyAdListener(this), "live_detail_apply");
                    if (!nativeShown) {
                        pendingApplyStep = 2;
                        boolean interstitialShown = InterstitialAdManager.getInstance().show(this, "live_detail_apply");
                        if (!interstitialShown) {
                            pendingApplyStep = 0;
                            openMainForApply();
                        }

                    }
                }
            } else {
                openMainForApply();
            }
        } catch (Exception e) {
            openMainForApply();
        }
    }

    public final void openDownloadPage() {
        // The material is passed through a static field rather than the intent; request code 88 is
        // matched in onActivityResult.
        WallpaperDownloadActivity.pendingMaterial = currentMaterial;
        startActivityForResult(new Intent(this, WallpaperDownloadActivity.class), 88);
    }


    public final void openMainForApply() {
        // MainActivity checks for this action in onNewIntent and then runs its
        // checkRepairAndApply.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("action_apply_success");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActionTracker.REQUEST_WALLPAPER_SERVICE) {
            if (resultCode == RESULT_OK) {
                permissionDenied = false;
                applyWithFallback(true);
            } else {
                permissionDenied = true;
            }
        } else if (requestCode == 88) {
            if (resultCode == RESULT_OK) {
                // After a successful return from the download page, the apply click is repeated
                // through the button's own listener.
                binding.actionBar.applyButton.performClick();
            }
        } else if (pendingApplyStep != DEFAULT_INDEX) {
            if (requestCode == InterstitialAdManager.REQUEST_CODE) {
                if (pendingApplyStep == 2) {
                    openMainForApply();
                } else if (pendingApplyStep == 1) {
                    openDownloadPage();
                }
            }
            pendingApplyStep = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previewHelper.unregister();
        WallPaperDetailAdapter adapter = this.pagerAdapter;
        // Every holder's renderer is released and the list emptied, so the adapter keeps no
        // holders after destroy.
        for (WallPaperDetailAdapter.WallpaperDetailViewHolder holder : adapter.holders) {
            holder.binding.wallpaperView.renderer.release();
        }
        adapter.holders.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pagerAdapter != null) {
            pagerAdapter.pauseActiveHolder();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the pager is idle, so a resume during a swipe does not pick a page
        // mid-scroll.
        if (pagerAdapter != null && binding.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
            updateMaterial(false);
            int currentItem = binding.viewPager.getCurrentItem();
            pagerAdapter.setActivePosition(currentItem);
        }

        if (permissionDenied) {
            permissionDenied = false;
            if (ActionTracker.isWallpaperServiceRunning()) {
                applyWithFallback(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sensor listens only between onStart and onStop.
        previewHelper.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        previewHelper.unregister();
    }

    /**
     * The extra keys must match those read in initView. Missing extras default to 0 and false.
     */
    public static void startDetail(Context context, int materialType, int groupIndex, int wallpaperIndex, boolean isFavorite) {
        Intent intent = new Intent(context, WallpaperDetailActivity.class);
        intent.putExtra("material_type", materialType);
        intent.putExtra("material_group_index", groupIndex);
        intent.putExtra("material_index", wallpaperIndex);
        intent.putExtra("is_favorite", isFavorite);
        context.startActivity(intent);
    }

}
