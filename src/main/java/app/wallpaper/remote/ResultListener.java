/*
 * Called by WallpaperGroupLoader after it stores a group list, or an empty list on error.
 */
package app.wallpaper.remote;

/**
 * 网络数据请求结果监听
 */
public interface ResultListener {
    void onSuccess();

    void onError(String reason);
}
