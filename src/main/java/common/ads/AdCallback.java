package common.ads;

import com.google.android.gms.ads.AdListener;

/**
 * An ad listener whose callers must act when the ad closes.
 */
public abstract class AdCallback extends AdListener {
    @Override
    public abstract void onAdClosed();
}
