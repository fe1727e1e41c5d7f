/*
 * Fetches for one CachedRemoteRequest on its pool. When caching is on and the MMKV timestamp is
 * under 24 hours old, it re-reads the disk copy. Otherwise, or on any exception, it fetches from
 * the network starting at retry 1.
 */
package app.wallpaper.remote;

import java.util.concurrent.Callable;

/**
 * 远程请求异步任务
 */
public final class RemoteFetchTask implements Callable {

    public final CachedRemoteRequest<?> request;

    public RemoteFetchTask(CachedRemoteRequest<?> request) {
        this.request = request;
    }

    @Override
    public final Object call() {
        if (!this.request.shouldCache || !this.request.isCacheValid()) {
            return this.request.fetchFromNetwork(1);
        }
        try {
            return this.request.loadFromDisk();
        } catch (Exception e) {
            return this.request.fetchFromNetwork(1);
        }
    }
}
