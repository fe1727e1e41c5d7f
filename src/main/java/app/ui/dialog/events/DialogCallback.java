package app.ui.dialog.events;

/**
 * Declares no methods, so implementing it requires no code.
 */
public interface DialogCallback {
}
