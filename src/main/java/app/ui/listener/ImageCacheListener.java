package app.ui.listener;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import app.startup.StoragePaths;

/**
 * Request listener that copies the fetched launch image file to LAUNCH_IMAGE_PATH.
 */
public class ImageCacheListener implements b.d.a.o.f_2 {

    public ImageCacheListener(LaunchConfigTask task) {
        super();
    }

    @Override
    public boolean f(Object resource, Object model, b.d.a.o.i.h target, DataSource dataSource, boolean isFirstResource) {
        final java.io.File cacheFile = (java.io.File) resource;
        try {
            final java.io.File imageFile = new java.io.File(StoragePaths.LAUNCH_IMAGE_PATH);
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }
            // The copy is marked for deletion when the JVM exits normally.
            imageFile.deleteOnExit();
            // Copy the downloaded resource to the launch image location
            if (cacheFile != null) {
                if (cacheFile.isDirectory()) {
                    b.c.a.a.i.a(cacheFile, imageFile, null, false);
                } else {
                    b.c.a.a.i.b(cacheFile, imageFile, null, false);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves normal request handling in place, on both success and failure.
        return false;
    }

    @Override
    public boolean d(@Nullable final GlideException e, Object model, final b.d.a.o.i.h target, boolean isFirstResource) {
        return false;
    }
}
