package ui.listener;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread.
 * */
public interface MainHandler {
    /**
     * Interface fields are implicitly static final, so one main-thread handler is shared by all
     * implementers.
     */
    Handler handler = new Handler(Looper.getMainLooper());
}
