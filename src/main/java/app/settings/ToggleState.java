/*
 * Mutable holder for one on/off flag, false until it is set.
 */
package app.settings;

public class ToggleState {
    public boolean enabled;
}
