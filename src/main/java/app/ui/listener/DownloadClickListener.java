/*
 * Handles the download button for a wallpaper material. A material already on disk ends the screen
 * through finishWithResult, and one already downloading is ignored. Otherwise a non-cancellable
 * loading dialog is shown and a range request is queued on DownloadManager's shared OkHttp client,
 * with DownloadCallback taking the response. DownloadManager.pendingUrls is shared across callers
 * and keeps one request per URL.
 */
package app.ui.listener;

import com.blankj.utilcode.util.ToastUtils;
import com.ty.tool.kk.magicwallpaper.libads.R;

import okhttp3.Request;

import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.download.DownloadUtils;
import com.ty.tool.kk.magicwallpaper.widget.LoadingDialog;

public final class DownloadClickListener implements android.view.View.OnClickListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDownloadActivity activity;

    public DownloadClickListener(com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDownloadActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Becomes true only once a request is queued or already pending; while it is false the
        // dialog is dismissed again and the view refreshed.
        boolean result = false;
        com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDownloadActivity activ = this.activity;
        if (DownloadUtils.isDownloaded(activ.material)) {
            DownloadUtils.getMaterialPath(activ.material);
            activ.finishWithResult();
        } else if (!DownloadUtils.isDownloading(activ.material)) {
            // The dialog is created on the first click and reused on later clicks.
            if (activ.loadingDialog == null) {
                final android.view.View loadView = android.view.LayoutInflater.from(activ).inflate(R.layout.dialog_loading, (android.view.ViewGroup) null);
                activ.loadingDialog = new LoadingDialog(activ, R.style.cn_hs_RdInfqtlXydqj);
                ((android.widget.TextView) loadView.findViewById(R.id.tipTextView)).setText("Downloading...");
                activ.loadingDialog.setContentView(loadView);
                activ.loadingDialog.setCancelable(false);
                activ.loadingDialog.setCanceledOnTouchOutside(false);
                activ.loadingDialog.show();
            } else {
                activ.loadingDialog.show();
            }
            com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial material = activ.material;
            int start;
            if (material != null) {
                final String url = material.getMaterialDataUrl();
                final String path = DownloadUtils.getMaterialPath(material);
                // With an empty URL or path, a toast is shown, start stays 0 and the dialog closes
                // below.
                if (android.text.TextUtils.isEmpty(url) || android.text.TextUtils.isEmpty(path)) {
                    start = 0;
                    ToastUtils.showShort("Data Error, Url is empty");
                } else {
                    final DownloadManager instance = DownloadManager.getInstance();
                    final boolean isLive = material.getType() == 2;
                    // An already pending URL is not requested twice, yet start still becomes 1, so
                    // the dialog stays up for the earlier request.
                    if (!instance.pendingUrls.contains(url)) {
                        instance.pendingUrls.add(url);
                        // File.length is 0 for a missing file, so a first attempt asks for
                        // bytes=0- and a 4096-byte leftover asks for bytes=4096-.
                        final java.io.File cacheFile = new java.io.File(path + ".temp");
                        if (!cacheFile.getParentFile().exists()) {
                            cacheFile.getParentFile().mkdirs();
                        }
                        // Resume from the bytes already written to the temp file
                        instance.client.newCall(new Request.Builder().url(url).addHeader("range", "bytes=" + cacheFile.length() + "-").build()).enqueue(new DownloadCallback(instance, url, cacheFile, isLive, path));
                    }
                    start = 1;
                }
                if (start != 0) {
                    result = true;
                }
            } else {
                result = false;
            }
            if (!result) {
                activ.loadingDialog.dismiss();
                activ.refreshView();
            }
        }
    }
}
