/*
 * Fetches the wallpaper group list for one URL and tag and publishes it through liveGroups and the
 * optional listener. refresh hands the URL to fetcher, which was built with this loader as its
 * callback. getParams and getTypeToken shape the request. onResult or onError then set groups,
 * update liveGroups and notify listener, in that order.
 */
package app.wallpaper.remote;

import androidx.lifecycle.MutableLiveData;

import app.wallpaper.FavoriteMarkerTask;

import com.google.gson.reflect.TypeToken;
import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壁纸分组数据加载器
 */
public class WallpaperGroupLoader implements RequestCallback {
    public final String url;
    public final int tag;
    public final FavoriteMarkerTask fetcher = new FavoriteMarkerTask(this);
    public final MutableLiveData<List<RemoteWallpaperGroup>> liveGroups;
    public List<RemoteWallpaperGroup> groups;
    public final TypeToken<List<RemoteWallpaperGroup>> typeToken;
    public ResultListener listener;

    public WallpaperGroupLoader(String url, int tag) {
        this.url = url;
        this.tag = tag;
        this.liveGroups = new MutableLiveData<>();
        typeToken = new TypeToken<List<RemoteWallpaperGroup>>() {
        };
    }

    public void refresh() {
        fetcher.load(url);
    }

    @Override
    public JSONObject getParams() {
        final JSONObject params = new JSONObject();
        try {
            // statue is always 2, and tag is the constructor value; the app's package name is sent
            // with them.
            params.put("statue", 2);
            params.put("tag", tag);
            params.put("package", MyApplication.instance.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    public TypeToken<List<RemoteWallpaperGroup>> getTypeToken() {
        return typeToken;
    }

    @Override
    public void onError(String error) {
        groups = new ArrayList<>();
        // Uses postValue, so the empty list reaches observers whichever thread reports the
        // failure.
        liveGroups.postValue(groups);
        if (listener != null) listener.onError(error);
    }

    @Override
    public boolean onResult(Object data) {
        groups = (List<RemoteWallpaperGroup>) data;
        // setValue requires the main thread, so whatever calls onResult must call it there.
        liveGroups.setValue(groups);
        if (listener != null) listener.onSuccess();
        // Always returns true, so the result is never rejected and the cached request is kept.
        return true;
    }
}
