package app.ui.listener;

/**
 * Type token for a String result, used by LaunchConfigTask's remote request. The task argument is
 * not stored.
 */
public class LaunchTypeToken extends b.f.e.a0.a_2<java.lang.String> {

    public LaunchTypeToken(LaunchConfigTask task) {
        super();
    }
}
