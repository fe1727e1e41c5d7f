package ui.callback;

/**
 * View state callback; declares no methods.
 */
public interface ViewStateCallback {
}
