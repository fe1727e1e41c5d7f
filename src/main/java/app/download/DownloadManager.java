package app.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * Holds the one http client of the material downloads and the URLs being downloaded, so each URL
 * has at most one request at a time.
 */
public class DownloadManager {

    /**
     * Told on the main thread about every download; the url is the material's data URL.
     */
    public interface Listener {
        void onDownloadSuccess(String url);

        void onDownloadProgress(String url, int progress);

        void onDownloadFailed(String url);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    public final Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<String>());
    public final OkHttpClient client = new OkHttpClient();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }
}
