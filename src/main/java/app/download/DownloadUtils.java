package app.download;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.startup.StoragePaths;

/**
 * Local files of the materials and the listeners of their downloads. A material's file lives under
 * StoragePaths.REMOTE_WALLPAPER_DIR; a 4D (type 2) material is a folder of its layers.
 */
public class DownloadUtils {

    public static class Holder {
        public static final DownloadUtils INSTANCE = new DownloadUtils();
    }

    public final List<DownloadManager.Listener> listeners = new CopyOnWriteArrayList<>();

    public static String getMaterialPath(WallPaperMaterial material) {
        if (material == null) {
            return null;
        }
        return StoragePaths.REMOTE_WALLPAPER_DIR + material.getType() + "_" + material.getUniqid();
    }

    public static boolean isDownloaded(WallPaperMaterial material) {
        return material != null && new File(getMaterialPath(material)).exists();
    }

    public static boolean isDownloading(WallPaperMaterial material) {
        return material != null && DownloadManager.getInstance().pendingUrls.contains(material.getMaterialDataUrl());
    }
}
