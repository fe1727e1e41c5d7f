/*
 * Builds paths under the app's internal files directory at class load, so MyApplication.instance
 * must already be set then.
 */
package app.startup;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;

import java.io.File;

public class StoragePaths {
    public static final String FILES_DIR    = MyApplication.instance.getFilesDir() + File.separator;
    public static final String REMOTE_WALLPAPER_DIR = FILES_DIR + "remote_wallpaper" + File.separator;
    public static final String LAUNCH_IMAGE_PATH = FILES_DIR + "launch" + File.separator + "launch_img";
}
