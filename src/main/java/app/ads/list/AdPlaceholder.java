/*
 * Empty class in the ad list package, with no fields or methods.
 */
package app.ads.list;

public class AdPlaceholder {
}
