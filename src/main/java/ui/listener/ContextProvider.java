package ui.listener;

import android.content.Context;

/**
 * The context provider interface.
 * */
public interface ContextProvider {
    /**
     * No nullness is declared for the returned context.
     */
    Context getContext();
}
