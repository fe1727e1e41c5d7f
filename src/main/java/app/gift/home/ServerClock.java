/*
 * A single clock whose now() is the device's elapsed realtime plus an offset. With offset 0, it
 * counts milliseconds since boot. The holder class gives a lazily created singleton.
 */
package app.gift.home;

import android.os.SystemClock;

public class ServerClock {

    /**
     * Added to elapsedRealtime on every now() call. It is 0 until something assigns it.
     */
    public long offset;

    private ServerClock() {
    }

    public long now() {
        return SystemClock.elapsedRealtime() + offset;
    }

    /**
     * 静态内部类法
     */
    public static class ClockHolder {
        public static final ServerClock INSTANCE = new ServerClock();
    }
}
