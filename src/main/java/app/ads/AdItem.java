package app.ads;

/**
 * One ad slot's state: a slot that is neither loaded nor loading may start a load.
 */
public interface AdItem {
    boolean isLoaded();

    boolean isLoading();
}
