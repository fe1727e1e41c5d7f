/*
 * Glide listener for the launch image download. When the file is ready it is copied to
 * StoragePaths.LAUNCH_IMAGE_PATH, with the parent folder created first, and copy errors are only
 * printed.
 */
package app.ui.listener;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.startup.StoragePaths;

public class ImageCacheListener implements RequestListener<java.io.File> {

    /**
     * The task argument is not kept.
     */
    public ImageCacheListener(LaunchConfigTask task) {
        super();
    }

    @Override
    public boolean onResourceReady(java.io.File resource, Object model, Target<java.io.File> target, DataSource dataSource, boolean isFirstResource) {
        final java.io.File cacheFile = resource;
        try {
            final java.io.File imageFile = new java.io.File(StoragePaths.LAUNCH_IMAGE_PATH);
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }
            // Copy the downloaded resource to the launch image location
            if (cacheFile != null) {
                if (cacheFile.isDirectory()) {
                    FileUtils.copy(cacheFile, imageFile);
                } else {
                    FileUtils.copy(cacheFile, imageFile);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Returning false lets Glide go on to notify the request's target as usual instead of
        // treating the event as handled.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable final GlideException e, Object model, final Target<java.io.File> target, boolean isFirstResource) {
        // Failures are not handled here; false passes them on to the target.
        return false;
    }
}
