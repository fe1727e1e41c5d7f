package shared.common.tools.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import analytics.AnalyticsTracker;
import app.rate.RateDialog;
import app.settings.WallpaperSettings;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.ty.tool.kk.magicwallpaper.gl.service.LiveWallpaper4dService;
import com.ty.tool.kk.magicwallpaper.gl.service.LiveWallpaperService;
import com.ty.tool.kk.magicwallpaper.gl.service.VideoWallPaperService;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;

import java.util.HashMap;
import java.util.Locale;

/**
 * The app's UI and analytics helpers: status bar, durations, the live-wallpaper service, the
 * rate dialog, sharing, view models and event reports.
 */
public class ActionTracker {

    public static final int REQUEST_WALLPAPER_SERVICE = 153;

    public static void setStatusBarColor(Activity activity, int color) {
        BarUtils.setStatusBarColor(activity, color);
    }

    /**
     * Moves the view's content below the status bar.
     */
    public static void fitStatusBar(View view) {
        int height = BarUtils.getStatusBarHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height >= 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 65000 ms gives "00:01:05".
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * True while the live-wallpaper service that draws the applied wallpaper's type runs: the
     * system keeps the live wallpaper it shows bound, in the app's process.
     */
    public static boolean isWallpaperServiceRunning() {
        Context context = Utils.getApp();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName service = new ComponentName(context, serviceForAppliedType());
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.equals(info.service)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the system's live-wallpaper preview for the service that draws the applied wallpaper's
     * type; the result comes back as request 153.
     */
    public static void requestWallpaperService(Activity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, serviceForAppliedType()));
        activity.startActivityForResult(intent, REQUEST_WALLPAPER_SERVICE);
    }

    private static Class<?> serviceForAppliedType() {
        int type = WallpaperSettings.getLockSettings().type;
        return type == 2 ? LiveWallpaper4dService.class : type == 3 ? VideoWallPaperService.class : LiveWallpaperService.class;
    }

    /**
     * Shows the rate dialog unless the user already rated or sent feedback.
     *
     * @return whether the dialog was shown
     */
    public static boolean showRateDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        if (MMKV.mmkvWithID("rate_prefs", Context.MODE_PRIVATE).getBoolean("rate_or_feedback", false)) {
            return false;
        }
        RateDialog dialog = new RateDialog(activity);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return true;
    }

    /**
     * Sends the app's store link through the system's share sheet.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The view model stored under key in the activity; its SavedStateHandle starts from args.
     */
    public static <T extends ViewModel> T getViewModel(FragmentActivity owner, Class<T> modelClass, String key, Bundle args) {
        SavedStateViewModelFactory factory = new SavedStateViewModelFactory(owner.getApplication(), owner, args);
        return new ViewModelProvider(owner.getViewModelStore(), factory).get(key, modelClass);
    }

    public static int getWallpaperType(WallPaperMaterial material) {
        return material.getType();
    }

    public static void logEvent(String event) {
        AnalyticsTracker.logEvent(event, new HashMap<String, String>());
    }

    public static void reportClick(String event) {
        logEvent(event);
    }

    public static void reportToggle(String event, boolean checked) {
        HashMap<String, String> params = new HashMap<>();
        params.put("checked", String.valueOf(checked));
        AnalyticsTracker.logEvent(event, params);
    }
}
