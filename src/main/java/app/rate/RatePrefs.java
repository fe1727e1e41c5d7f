/*
 * Stores rating state in the MMKV store rate_prefs: a count under rate_in_count and a
 * rate_or_feedback flag that RateDialog sets after feedback or a store visit.
 */
package app.rate;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * Rate preferences stored in MMKV.
 */
public class RatePrefs {

    /**
     * Reads the count, defaulting to 0, and writes back that value plus one with a synchronous
     * commit.
     */
    public static void incrementRateCount(Context context) {
        int rateInCount = MMKV.mmkvWithID("rate_prefs", Context.MODE_PRIVATE).getInt("rate_in_count", 0);
        SharedPreferences.Editor editor = MMKV.mmkvWithID("rate_prefs", Context.MODE_PRIVATE).edit();
        rateInCount++;
        editor.putInt("rate_in_count", rateInCount);
        editor.commit();
    }

    public static void markRated() {
        SharedPreferences.Editor editor = MMKV.mmkvWithID("rate_prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("rate_or_feedback", true);
        editor.commit();
    }
}
