/*
 * Shows one wallpaper material full screen, taps its download button once at open and switches the
 * preview when the download finishes. The material arrives through the static pendingMaterial
 * slot, which initView takes and clears. With no material, the activity shows a toast and
 * finishes. The activity adds itself to the shared DownloadUtils singleton, handles only callbacks
 * whose path equals the material's data URL, and then calls refreshView, which picks between the
 * static image and the live wallpaper view. For types 1 and 2 a rotation listener feeds tilt
 * angles into the wallpaper view; it is registered in onStart and unregistered in onStop and
 * onDestroy.
 */
package com.ty.tool.kk.magicwallpaper.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import shared.common.tools.util.ActionTracker;
import app.ui.listener.DownloadBackListener;
import app.ui.listener.DownloadClickListener;

import com.ty.tool.kk.magicwallpaper.base.BaseActivity;
import app.view.RotationSensorListener;
import com.ty.tool.kk.magicwallpaper.databinding.ActivityWallpaperDownloadBinding;
import app.download.DownloadManager;
import app.download.DownloadUtils;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.widget.LoadingDialog;
import com.ty.tool.kk.magicwallpaper.widget.ToastUtils;
import com.tyxx.tool.koko.magicwallpaper.R;

/**
 * 查看壁纸 4D 壁纸
 */
public class WallpaperDownloadActivity extends BaseActivity<ActivityWallpaperDownloadBinding>
        implements DownloadManager.Listener, RotationSensorListener.AngleListener {
    /**
     * Static hand-off slot that the caller fills before starting this activity. initView moves it
     * into material and clears it, so the static holds the material only until this activity reads
     * it.
     */
    public static WallPaperMaterial pendingMaterial;

    public WallPaperMaterial material;
    /**
     * Null unless initData created it for material type 1 or 2.
     */
    public RotationSensorListener sensorListener;

    /**
     * Both download-end callbacks check it for null and dismiss it if it is showing. The progress
     * callback writes into its tipTextView.
     */
    public LoadingDialog loadingDialog;

    @Override
    public String getPageName() {
        return "open_wallpaper_download";
    }

    @Override
    public void initData() {
        // Only material types 1 and 2 get a rotation listener. For any other type, or no material,
        // sensorListener stays null, and onStart, onStop and onDestroy check for that.
        if (material != null) {
            switch (material.getType()) {
                case 1:
                case 2:
                    sensorListener = new RotationSensorListener(getApplicationContext(), this, 60);
                    break;
            }
        }
    }

    @Override
    public void initView() {
        ActionTracker.setStatusBarColor(this, 0);

        ActionTracker.fitStatusBar(binding.toolbar.root);

        // Takes the pending material and clears the static slot in the same step.
        material = pendingMaterial;
        pendingMaterial = null;

        // With no material there is nothing to show, so the shared toast reports "Data Empty" and
        // the activity finishes before any view or listener setup.
        if (material == null) {
            ToastUtils toastUtils = ToastUtils.Holder.INSTANCE;
            Toast toast = toastUtils.toast;
            // The shared toast is created on first use; after that only its text is replaced.
            if (toast == null) {
                toastUtils.toast = Toast.makeText(getApplicationContext(), "Data Empty", Toast.LENGTH_SHORT);
            } else {
                toast.setText("Data Empty");
            }
            Toast shownToast = toastUtils.toast;
            // Any failure in the reflection is swallowed, so the toast is still shown.
            try {
                // wraps the toast's internal handler
                Object tn = ToastUtils.tnField.get(shownToast);
                Handler handler = (Handler) ToastUtils.handlerField.get(tn);
                ToastUtils.handlerField.set(tn, new ToastUtils.SafeHandler(handler));
            } catch (Exception ignored) {
            }
            shownToast.show();
            finish();
            return;
        }
        binding.toolbar.ivBack.setImageResource(R.drawable.ic_back);
        binding.toolbar.ivBack.setOnClickListener(new DownloadBackListener(this));
        binding.toolbar.tvTitle.setText(R.string.download);
        DownloadUtils manager = DownloadUtils.Holder.INSTANCE;
        // The download manager is a shared singleton, so this activity is added only once.
        // onDetachListener removes it.
        if (!manager.listeners.contains(this)) {
            manager.listeners.add(this);
        }
        binding.bottomBar.btnDownload.setOnClickListener(new DownloadClickListener(this));
        refreshView();
        // Taps the download button from code right after setup, so the click listener runs once
        // without user input; refreshView has already set the button's selected state.
        binding.bottomBar.btnDownload.performClick();
        binding.bottomBar.rightAction.setVisibility(View.GONE);
        binding.bottomBar.leftAction.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadSuccess(String path) {
        if (isDestroyed()) return;
        // The shared manager reports every download it runs, so only a path equal to this
        // material's data URL is handled. isDestroyed keeps the views from being touched after
        // onDestroy.
        if (material == null || !material.getMaterialDataUrl().equals(path)) return;
        refreshView();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onDownloadProgress(String url, int progress) {
        // Same filter as onDownloadSuccess, plus a null dialog check. A progress of 42 becomes
        // "Downloading... 42%". The tip view is looked up by id on each call and skipped when it
        // is absent.
        if (isDestroyed() || material == null || !material.getMaterialDataUrl().equals(url) || loadingDialog == null) return;
        android.widget.TextView tip = loadingDialog.findViewById(com.ty.tool.kk.magicwallpaper.libads.R.id.tipTextView);
        if (tip != null) tip.setText(String.format("Downloading... %d%%", progress));
    }

    @Override
    public void onDownloadFailed(String path) {
        if (isDestroyed()) return;
        if (material == null || !material.getMaterialDataUrl().equals(path)) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        refreshView();
    }

    /**
     * Always reloads the static preview, then branches on DownloadUtils.isDownloaded. A downloaded
     * material selects the button and shows the apply action and the live view; otherwise both are
     * hidden with INVISIBLE, so they keep their layout space. Requires a non-null material.
     */
    public final void refreshView() {
        Glide.with(this)
                .load(material.getWall_image())
                .placeholder(R.drawable.drawable_image_place_holder)
                .into(binding.ivWallpaper);
        if (DownloadUtils.isDownloaded(material)) {
            binding.bottomBar.btnDownload.setSelected(true);
            binding.bottomBar.applyAction.setVisibility(View.VISIBLE);
            binding.wallpaperView.setVisibility(View.VISIBLE);
            binding.wallpaperView.setMaterial(material);
            // The live view is resumed here only if the activity is already resumed; otherwise
            // onResume resumes it.
            if (resumed) {
                binding.wallpaperView.onResume();
            }
        } else {
            binding.bottomBar.btnDownload.setSelected(false);
            binding.bottomBar.applyAction.setVisibility(View.INVISIBLE);
            binding.wallpaperView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAngleChanged(float[] angles) {
        // Maps sensor angles to the view's two axes by orientation. For angles {0, 10, 20},
        // landscape passes (10, 20) and portrait passes (-20, 10).
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.wallpaperView.setAngle(angles[1], angles[2]);
        } else {
            binding.wallpaperView.setAngle(-angles[2], angles[1]);
        }
    }

    public final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDetachListener() {
        // Pairs with the add in initView, so the singleton no longer holds this activity.
        DownloadUtils.Holder.INSTANCE.listeners.remove(this);
        super.onDetachListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.wallpaperView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (sensorListener != null) sensorListener.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.wallpaperView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (sensorListener != null) sensorListener.unregister();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorListener != null) {
            sensorListener.unregister();
            sensorListener = null;
        }
        binding.wallpaperView.renderer.release();
    }
}
