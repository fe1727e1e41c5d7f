package app.wallpaper.remote;

import org.json.JSONObject;

/**
 * 网络数据请求回调
 */
public interface RequestCallback<T> {
    JSONObject getParams();

    b.f.e.a0.a_2<T> getTypeToken();

    void onError(String error);

    boolean onResult(T data);
}
