/*
 * Holds two mutable static defaults, a flag and an integer limit.
 */
package app.rate;

public class AppDefaults {
    public static boolean enabled = true;
    public static int limit = 624;
}
