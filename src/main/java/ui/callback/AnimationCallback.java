package ui.callback;

/**
 * Animation callback; declares no methods.
 */
public interface AnimationCallback {
}
