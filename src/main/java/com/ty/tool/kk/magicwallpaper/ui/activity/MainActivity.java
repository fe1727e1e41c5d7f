/*
 * Runs the home screen: a tabbed view pager with custom tab views, a side drawer of settings and
 * links, and analytics for which tab is shown and for how long. initView builds the view model and
 * views that initData then observes, so initView has to run first. pageStartTime and
 * currentPageName are shared by the tab listener, reportPageDuration, onPause and onResume to time
 * each tab. A wallpaper service result or an action_apply_success intent leads to
 * checkRepairAndApply, which shows a rating dialog or an overlay permission dialog; onResume can
 * also offer a repair dialog when the service is not running.
 */
package com.ty.tool.kk.magicwallpaper.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import analytics.AnalyticsTracker;
import shared.common.tools.config.RemoteConfig;
import shared.common.tools.util.ActionTracker;
import app.ads.list.ConfigPrefs;
import app.rate.RatePrefs;
import app.settings.WallpaperSettings;
import app.wallpaper.WallpaperState;
import app.ui.listener.MainActivityCallback;
import app.ui.listener.LockScreenSwitchListener;
import app.ui.listener.FavoriteOpenListener;
import app.ui.listener.PrivacyClickListener;
import app.ui.listener.FeedbackClickListener;
import app.ui.listener.ConfigDataObserver;
import app.ui.listener.PhonePreviewObserver;
import app.ui.listener.MainDismissListener;
import app.ui.listener.LockScreenSwitchObserver;
import app.ui.listener.PhonePreviewClickListener;
import app.ui.listener.MainNavClickListener;
import app.ui.listener.ShareClickListener;
import app.ui.listener.DialogDismissListener;
import app.ui.listener.RateClickListener;
import app.ui.listener.MainTabsObserver;
import app.ui.dialog.events.DialogCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.PermissionUtils;
import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.base.BaseActivity;
import com.ty.tool.kk.magicwallpaper.databinding.ActivityMainBinding;
import com.ty.tool.kk.magicwallpaper.ui.adapters.HomePagerAdapter;
import com.ty.tool.kk.magicwallpaper.ui.dialog.AppExitDialog;
import com.ty.tool.kk.magicwallpaper.ui.dialog.DrawOverlaysPermissionDialog;
import com.ty.tool.kk.magicwallpaper.ui.dialog.WallPaperServiceRequireDialog;
import com.ty.tool.kk.magicwallpaper.ui.viewmodel.SettingViewModel;
import com.ty.tool.kk.magicwallpaper.views.XTabLayout;

import java.util.HashMap;

public class MainActivity extends BaseActivity<ActivityMainBinding> {

    public static final int DEFAULT_TAB_INDEX = 0;

    public HomePagerAdapter homePagerAdapter;

    public DrawerLayout drawerLayout;
    public ScrollView drawerContent;

    public SettingViewModel settingViewModel;

    /**
     * Start of the current timing interval in epoch milliseconds; reset by reportPageDuration, in
     * initView and at the start of onResume.
     */
    public long pageStartTime;
    /**
     * Page name the running interval is charged to: FirstPage at start, then the String tag of the
     * last selected tab's custom view.
     */
    public String currentPageName;

    @Override
    public String getPageName() {
        return "AppOpen_main";
    }

    public WallpaperSettings serviceState;

    /**
     * Holds the result of the startup rating dialog call in initView; while true, onResume skips
     * the repair dialog.
     */
    public boolean repairPending;

    /**
     * Set when the wallpaper service request returns without RESULT_OK; onResume clears it and
     * resumes the apply flow only if the service is running by then.
     */
    public boolean applyPending;

    public WallPaperServiceRequireDialog.Builder repairDialog;

    /**
     * Guards checkOverlayPermission so it acts once per activity instance.
     */
    public boolean permissionChecked;

    /**
     * Static bridge to the private superOnBackPressed. onBackPressed is overridden to show the
     * exit dialog, so code that needs the default back behaviour calls this instead.
     */
    public static void performDefaultBack(MainActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    public void initData() {
        settingViewModel.appSettings.phonePreview.observe(this, new PhonePreviewObserver(this));

        settingViewModel.appSettings.liveLock.observe(this, new LockScreenSwitchObserver(this));

        // These flags are LiveData on the WallpaperState singleton rather than the view model;
        // observing with this activity as owner ends the observation when it is destroyed.
        WallpaperState appSettings = WallpaperState.Holder.INSTANCE;
        appSettings.lockWallpaper.observe(this, new ConfigDataObserver(this));
        appSettings.useDailyWallpaper.observe(this, new MainTabsObserver(this));
    }

    @Override
    public void initView() {

        ActionTracker.setStatusBarColor(this, 0);
        ActionTracker.fitStatusBar(binding.mainContent.statusBarView);
        ActionTracker.fitStatusBar(binding.drawerMenu.header);

        // Created before the lock switch reads its saved value below and before initData observes
        // the view model.
        settingViewModel = new ViewModelProvider(this).get(SettingViewModel.class);

        // SDK and ad startup plus a read of the remote ad JSON; any exception from these steps is
        // caught and ignored, so the rest of the screen still gets built.
        try {
            MyApplication application = MyApplication.instance;
            application.initSdk();
            application.initAds();
            JSONObject adjs = JSON.parseObject(RemoteConfig.getInstance().getString("mw_adst_js"));
            adjs.getString("download_st");
            adjs.getString("Themeuse_st");
            adjs.getString("click_st");
            adjs.getString("back_st");
        } catch (Exception e) {
        }

        drawerLayout = binding.drawerLayout;
        drawerContent = binding.drawerMenu.scrollView;

        binding.mainContent.navButton.setOnClickListener(new MainNavClickListener(this));

        binding.mainContent.phonePreviewButton.setOnClickListener(new PhonePreviewClickListener(this));

        // The switch starts from the saved live_lock preference, true when the key is absent. The
        // change listener is attached afterwards, so this initial setChecked does not reach it.
        binding.drawerMenu.lockSwitch.setChecked(settingViewModel.appSettings.prefs.getBoolean("live_lock", true));

        binding.drawerMenu.lockSwitch.setOnCheckedChangeListener(new LockScreenSwitchListener(this));
        binding.drawerMenu.favoriteButton.setOnClickListener(new FavoriteOpenListener(this));
        binding.drawerMenu.privacyButton.setOnClickListener(new PrivacyClickListener(this));
        binding.drawerMenu.feedbackButton.setOnClickListener(new FeedbackClickListener(this));
        binding.drawerMenu.rateButton.setOnClickListener(new RateClickListener(this));
        binding.drawerMenu.shareButton.setOnClickListener(new ShareClickListener(this));

        // Built once here and reused by onResume, which checks its dialog field so a second repair
        // dialog is not opened over a showing one.
        repairDialog = new WallPaperServiceRequireDialog.Builder(this);
        repairDialog.setListener(new MainActivityCallback(this));

        homePagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        binding.mainContent.viewPager.setOffscreenPageLimit(3);
        binding.mainContent.viewPager.setAdapter(homePagerAdapter);
        binding.mainContent.tabLayout.setupWithViewPager(binding.mainContent.viewPager);
        // Each tab gets the adapter's custom view. A missing tab is created and added, and is
        // selected only if the tab list was empty. The selection listener is attached after this
        // loop, so nothing is logged here.
        for (int i = 0; i < binding.mainContent.tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = binding.mainContent.tabLayout.getTabAt(i);
            View tabView = homePagerAdapter.createTabView(i, binding.mainContent.tabLayout);
            if (tab == null) {
                tab = binding.mainContent.tabLayout.newTab();
                binding.mainContent.tabLayout.addTab(tab, binding.mainContent.tabLayout.tabs.isEmpty());
            }
            tab.customView = tabView;
            tab.update();
        }

        // The opening state is logged as a selection of FirstPage and its timer started here,
        // because the tab listener is not attached yet and would not log the initial tab.
        currentPageName = "FirstPage";
        pageStartTime = System.currentTimeMillis();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("select", currentPageName);
        AnalyticsTracker.logEvent("main_page", dataMap);

        binding.mainContent.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                View view = tab.customView;
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag instanceof String) {
                        HashMap<String, String> dataMap = new HashMap<>();
                        String pageName = (String) tag;
                        dataMap.put("select", pageName);
                        AnalyticsTracker.logEvent("main_page", dataMap);
                        // reportPageDuration runs before currentPageName changes, so the elapsed
                        // time is charged to the tab being left. Example: FirstPage shown at
                        // 10,000 ms and another tab picked at 25,000 ms logs the formatted 15,000
                        // ms under main_page_fm_FirstPage.
                        reportPageDuration(false);
                        currentPageName = pageName;
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // When the remote config value rt_positon is 2, the rating counter is bumped and a rating
        // dialog may open at startup; a failed config read skips this step.
        try {
            int ratePosition = ConfigPrefs.getInt("mw_rt_js", "rt_positon");
            if (ratePosition == 2) {
                RatePrefs.incrementRateCount(MainActivity.this);
                repairPending = ActionTracker.showRateDialog(MainActivity.this, new DialogDismissListener(this));
            }
        } catch (Exception e) {
        }
    }


    /**
     * Logs the time since pageStartTime for currentPageName and restarts the interval from now.
     * forReport true inserts pause_, giving names like main_page_fm_pause_FirstPage from onPause;
     * false gives main_page_fm_FirstPage.
     */
    public final void reportPageDuration(boolean forReport) {
        String duration = ActionTracker.formatDuration(System.currentTimeMillis() - pageStartTime);
        pageStartTime = System.currentTimeMillis();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("time", duration);
        AnalyticsTracker.logEvent("main_page_fm_" + (forReport ? "pause_" : "") + currentPageName, dataMap);
    }

    /**
     * Runs at most once per activity instance. It only applies on API 23+, and the dialog appears
     * only when PermissionUtils.isGrantedDrawOverlays() is false and "live_lock" is on.
     */
    public final void checkOverlayPermission() {
        if (!permissionChecked) {
            permissionChecked = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionUtils.isGrantedDrawOverlays() && settingViewModel.appSettings.prefs.getBoolean("live_lock", true)) {
                    new DrawOverlaysPermissionDialog.Builder(this).show();
                }
            }
        }
    }

    /**
     * Runs after a successful apply. With rt_positon 2 it shows the rating dialog and leaves the
     * next step to MainDismissListener; otherwise it goes straight to the one-time overlay check.
     */
    public final void checkRepairAndApply() {
        int ratePosition = ConfigPrefs.getInt("mw_rt_js", "rt_positon");
        if (ratePosition == 2) {
            RatePrefs.incrementRateCount(MainActivity.this);
            ActionTracker.showRateDialog(MainActivity.this, new MainDismissListener(this));
        } else {
            checkOverlayPermission();
        }
    }

    public final void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
        } else {
            drawerLayout.openDrawer(drawerContent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the wallpaper service request is handled. On success serviceState is marked
            // updated and pushed to lockWallpaper before the flow continues; otherwise
            // applyPending lets onResume retry.
            case ActionTracker.REQUEST_WALLPAPER_SERVICE: {
                if (resultCode == RESULT_OK) {
                    applyPending = false;
                    WallpaperState appSettings = WallpaperState.Holder.INSTANCE;
                    WallpaperSettings settingState = serviceState;
                    settingState.markUpdated();
                    appSettings.lockWallpaper.setValue(settingState);
                    checkRepairAndApply();
                } else {
                    applyPending = true;
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppExitDialog.Builder builder = new AppExitDialog.Builder(this);
        builder.listener = new ExitDialogCallback(this);
        builder.show();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("action", "show");
        AnalyticsTracker.logEvent("exit_dialog", dataMap);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WallpaperDetailActivity.openMainForApply starts this activity with this action after an
        // apply.
        if ("action_apply_success".equals(intent.getAction())) {
            checkRepairAndApply();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPageDuration(true);
    }

    @Override
    public void onResume() {
        // Reset before anything else so the time spent paused is not charged to the page.
        pageStartTime = System.currentTimeMillis();
        super.onResume();
        // resumeCheck is a static flag on BaseActivity that is cleared after every resume, so the
        // repair check runs only on resumes where it was set. The dialog needs a saved wallpaper
        // path, a stopped service and no pending rating dialog; the event is logged even when the
        // dialog was already showing.
        if (BaseActivity.resumeCheck) {
            if (!repairPending && serviceState != null && serviceState.hasPath() && !ActionTracker.isWallpaperServiceRunning()) {
                Dialog dialog = repairDialog.dialog;
                if (!(dialog != null && dialog.isShowing())) {
                    repairDialog.show();
                }
                HashMap<String, String> dialogMap = new HashMap<>();
                dialogMap.put("action", "show");
                AnalyticsTracker.logEvent("repair_dialog", dialogMap);
            }
        }
        BaseActivity.resumeCheck = false;
        if (applyPending) {
            applyPending = false;
            if (ActionTracker.isWallpaperServiceRunning()) {
                checkRepairAndApply();
            }
        }
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * The exit dialog's callback: the dialog reaches the activity through it.
     */
    public static class ExitDialogCallback implements DialogCallback {
        public final MainActivity mainActivity;

        public ExitDialogCallback(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }
    }

}
