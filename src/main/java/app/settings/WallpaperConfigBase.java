/*
 * Plain wallpaper settings with defaults: type 1, empty path, scrolling on, range and speed 20,
 * sound off, volume 100; hasPath tests the path.
 */
package app.settings;

import android.text.TextUtils;

public class WallpaperConfigBase {
    public int type = 1; // 壁纸类型
    public String path = ""; // 壁纸路径
    public boolean scrolling = true;  // 滚动
    public int range = 20; // 移动幅度
    public int speed = 20; // 移动速度
    public boolean voice = false; // 声音
    public int volume = 100; // 音量

    public boolean hasPath() {
        return !TextUtils.isEmpty(path);
    }
}
