// Part of the host stand-in: starts the wallpaper-server stand-in before any test runs, so that no
// test reaches the addresses that the app names.
package host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        host.server.WallpaperServer.start();
    }
}
