// Stand-in for AdMob's MobileAds: nothing to start, since every ad here is a local test ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
