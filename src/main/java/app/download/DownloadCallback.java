package app.download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes one material download into "<path>.temp" (appending when the server answers the range
 * with 206), then moves it to path: a 4D package (isPackage) is a zip unpacked into the folder the
 * renderer reads (1.jpg, 2..8.png, config.json). The listeners of DownloadUtils are told on the
 * main thread, and the URL leaves pendingUrls before they are.
 */
public class DownloadCallback implements Callback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final DownloadManager manager;
    public final String url;
    public final File cacheFile;
    public final boolean isPackage;
    public final String path;

    public DownloadCallback(DownloadManager manager, String url, File cacheFile, boolean isPackage, String path) {
        this.manager = manager;
        this.url = url;
        this.cacheFile = cacheFile;
        this.isPackage = isPackage;
        this.path = path;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        finish(false);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        boolean success = false;
        try (ResponseBody body = response.body()) {
            int code = response.code();
            // 416: the range starts at the end, so the temp file already holds everything.
            if (code == 416 && cacheFile.length() > 0) {
                success = complete();
            } else if (response.isSuccessful() && body != null) {
                boolean append = code == 206;
                long offset = append ? cacheFile.length() : 0;
                long total = body.contentLength() < 0 ? -1 : offset + body.contentLength();
                byte[] buffer = new byte[8192];
                long done = offset;
                int lastProgress = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(cacheFile, append)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            progress(progress);
                        }
                    }
                }
                success = complete();
            }
        } catch (IOException e) {
            success = false;
        }
        finish(success);
    }

    private boolean complete() throws IOException {
        File target = new File(path);
        if (!isPackage) {
            return cacheFile.renameTo(target);
        }
        File folder = new File(path + ".unzip");
        FileUtils.delete(folder);
        folder.mkdirs();
        byte[] buffer = new byte[8192];
        // A package that cannot be unpacked is dropped, so the next try fetches it again.
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(cacheFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the file name counts, so a package with one top folder unpacks the same.
                String name = new File(entry.getName()).getName();
                try (OutputStream out = new FileOutputStream(new File(folder, name))) {
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            FileUtils.delete(folder);
            cacheFile.delete();
            return false;
        }
        cacheFile.delete();
        return folder.renameTo(target);
    }

    private void progress(final int progress) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadManager.Listener listener : DownloadUtils.Holder.INSTANCE.listeners) {
                    listener.onDownloadProgress(url, progress);
                }
            }
        });
    }

    private void finish(final boolean success) {
        manager.pendingUrls.remove(url);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadManager.Listener listener : DownloadUtils.Holder.INSTANCE.listeners) {
                    if (success) {
                        listener.onDownloadSuccess(url);
                    } else {
                        listener.onDownloadFailed(url);
                    }
                }
            }
        });
    }
}
