package app.wallpaper.remote;

import java.util.concurrent.Callable;

/**
 * 远程请求缓存更新任务
 */
public final class CacheRefreshTask implements Callable {

    public final CachedRemoteRequest<?> request;

    public CacheRefreshTask(CachedRemoteRequest<?> request) {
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
