/*
 * Supplies the request JSON and result type and receives results; returning false from onResult
 * makes RemoteLoader evict the cached request.
 */
package app.wallpaper.remote;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 网络数据请求回调
 */
public interface RequestCallback<T> {
    JSONObject getParams();

    TypeToken<T> getTypeToken();

    void onError(String error);

    boolean onResult(T data);
}
