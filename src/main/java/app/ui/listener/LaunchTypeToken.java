/*
 * Gson type token for String, passed to CachedRemoteRequest by LaunchConfigTask.
 */
package app.ui.listener;

public class LaunchTypeToken extends com.google.gson.reflect.TypeToken<String> {

    public LaunchTypeToken(LaunchConfigTask task) {
        super();
    }
}
