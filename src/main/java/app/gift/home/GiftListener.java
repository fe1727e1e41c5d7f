/*
 * A marker interface that declares no methods.
 */
package app.gift.home;

public interface GiftListener {
}
