/*
 * Turns each new SurfaceTexture frame into a refresh request on the host VideoRenderer's
 * renderCallback, skipped while that callback is null.
 */
package app.playback;

import android.graphics.SurfaceTexture;

public class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final VideoRenderer host;

    public FrameAvailableListener(VideoRenderer host) {
        this.host = host;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (host.renderCallback != null) {
            host.renderCallback.refresh();
        }
    }
}
