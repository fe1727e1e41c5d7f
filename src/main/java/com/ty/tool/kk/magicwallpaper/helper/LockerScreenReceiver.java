/*
 * register creates a receiver, subscribes it on the given context to the screen off, screen on and
 * user present broadcasts, and returns it so the caller can later pass it to unregisterReceiver.
 * Each delivered broadcast goes through onReceive to one of the listener's two callbacks.
 */
package com.ty.tool.kk.magicwallpaper.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands the screen broadcasts to its listener: screen off, and screen on or user present.
 */
public class LockerScreenReceiver extends BroadcastReceiver {

    public interface ScreenStateListener {
        void onUserPresent(Context context);

        void onScreenOff(Context context);
    }

    public final ScreenStateListener listener;

    public LockerScreenReceiver(ScreenStateListener listener) {
        this.listener = listener;
    }

    public static LockerScreenReceiver register(Context context, ScreenStateListener listener) {
        LockerScreenReceiver receiver = new LockerScreenReceiver(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered in code like this, not ones
        // declared in the manifest.
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onScreenOff(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.onUserPresent(context);
        }
    }
}
