/*
 * Empty marker interface in the ad list package, declaring no methods.
 */
package app.ads.list;

public interface AdMarker {
}
