package app.view;

/**
 * Callback asked to redraw when animated state has changed.
 */

public interface Refreshable {

    /**
     * Called once per animation step that changed an offset or progress value.
     */
    void refresh();
}
