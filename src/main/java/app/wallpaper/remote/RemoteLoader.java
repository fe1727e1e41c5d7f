package app.wallpaper.remote;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.Future;

import org.json.JSONObject;

public class RemoteLoader<T> {

    public ThreadUtils.a_2<T> task;
    public final RequestCallback<T> callback;

    public RemoteLoader(RequestCallback<T> callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        // the task state counter is above 1 once the task has finished
        return task != null && task.b_4.get() <= 1;
    }

    public boolean load(final String url) {
        if (isRunning()) return false;

        final JSONObject params = callback.getParams();

        task = new ThreadUtils.a_2<T>() {
            @Override
            public T a() throws Throwable {
                Future<T> future = CachedRemoteRequest.request(url, params, callback.getTypeToken(), true);
                final T data = future.get();
                if (data == null) {
                    CachedRemoteRequest.evict(url, params);
                    throw new Throwable("data error");
                }

                onData(data);
                return data;
            }

            @Override
            public void d(Throwable t) {
                callback.onError(t.getMessage());
            }

            @Override
            public void e(T result) {
                if (!callback.onResult(result)) {
                    CachedRemoteRequest.evict(url, params);
                }
            }
        };

        ThreadUtils.a(ThreadUtils.b(-4), task);
        return true;
    }

    public void onData(T data) {

    }
}
