/*
 * Actions and state checks that a double-tap gesture listener calls on its owner.
 */
package app.view;

public interface TapActions {

    boolean isEnabled();

    void finish();

    void startAnimation();

    boolean isIdle();
}
