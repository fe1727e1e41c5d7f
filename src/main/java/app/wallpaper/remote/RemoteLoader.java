/*
 * Runs one cached CachedRemoteRequest at a time on the IO pool and routes the outcome to a
 * RequestCallback; load() returns false while an earlier task is unfinished. A null result evicts
 * the memory-cache entry and fails the task. A result the callback rejects is also evicted, so the
 * next load builds a fresh request.
 */
package app.wallpaper.remote;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.Future;

import org.json.JSONObject;

public class RemoteLoader<T> {

    public ThreadUtils.SimpleTask<T> task;
    public final RequestCallback<T> callback;

    public RemoteLoader(RequestCallback<T> callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        // running until the task has finished
        return task != null && !task.isDone();
    }

    public boolean load(final String url) {
        if (isRunning()) return false;

        final JSONObject params = callback.getParams();

        task = new ThreadUtils.SimpleTask<T>() {
            @Override
            public T doInBackground() throws Throwable {
                Future<T> future = CachedRemoteRequest.request(url, params, callback.getTypeToken(), true);
                // Blocks this IO thread until the shared Future completes.
                final T data = future.get();
                if (data == null) {
                    CachedRemoteRequest.evict(url, params);
                    throw new Throwable("data error");
                }

                // This subclass hook runs on the background thread, before onSuccess reaches the
                // callback.
                onData(data);
                return data;
            }

            @Override
            public void onFail(Throwable t) {
                callback.onError(t.getMessage());
            }

            @Override
            public void onSuccess(T result) {
                if (!callback.onResult(result)) {
                    CachedRemoteRequest.evict(url, params);
                }
            }
        };

        ThreadUtils.executeByIo(task);
        return true;
    }

    public void onData(T data) {

    }
}
