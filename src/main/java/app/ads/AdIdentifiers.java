package app.ads;

/**
 * Ad unit ids; RemoteConfigLoader overwrites them from adid_js. An empty id means no ad.
 */
public class AdIdentifiers {
    public static String launchId = "ca-app-pub-0000000000000000/0000000000";
    public static String nativeLsId = "ca-app-pub-0000000000000000/0000000000";
    public static String nativeAllId = "ca-app-pub-0000000000000000/0000000000";
    public static String interstitialAds = "ca-app-pub-0000000000000000/0000000000";
    public static String interstitialAllId = "ca-app-pub-0000000000000000/0000000000";
    public static String nativeAdUnitId = nativeAllId;
}
