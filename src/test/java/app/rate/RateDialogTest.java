/*
 * Robolectric tests for RateDialog as ActionTracker.showRateDialog opens it on a bare activity.
 * Each test clears the stored rate_or_feedback flag, which lets the dialog show, and the recorded
 * analytics events; show then checks that the dialog is up and cannot be cancelled. One case gives
 * three stars and sends feedback, the other gives five stars and opens the store, then closes a
 * second dialog without rating.
 */
package app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import analytics.AnalyticsTracker;
import shared.common.tools.util.ActionTracker;
import test.bbb.librate.R;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private Activity activity;
    /**
     * A one-element array lets the dismiss lambda set a flag the test reads afterwards.
     */
    private final boolean[] dismissed = new boolean[1];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // While this flag is false showRateDialog may show the dialog; it lives in the rate_prefs
        // MMKV file, so each test resets it.
        MMKV.mmkvWithID("rate_prefs", Context.MODE_PRIVATE).putBoolean("rate_or_feedback", false);
        AnalyticsTracker.EVENTS.clear();
    }

    private RateDialog show() {
        assertTrue(ActionTracker.showRateDialog(activity, d -> dismissed[0] = true));
        RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    @Test
    public void lowStarsSendFeedbackOnce() {
        RateDialog dialog = show();
        dialog.findViewById(R.id.iv_star_3).performClick();
        // Three stars switch the dialog to its feedback state: feedback text visible, five-star
        // text gone.
        assertEquals(activity.getString(R.string.cn_hs_xjy_kjjigfhp), dialog.rateText.getText().toString());
        assertEquals(View.VISIBLE, dialog.feedbackDesc.getVisibility());
        assertEquals(View.GONE, dialog.fiveStarsDesc.getVisibility());
        dialog.adsCheckBox.setChecked(true);
        dialog.bugsCheckBox.setChecked(true);
        dialog.feedbackInput.setText("slow");
        dialog.rateText.performClick();
        // The event value joins the star count, each checked reason and the typed text with
        // underscores: 3, manyads, havebugs, slow.
        assertTrue(AnalyticsTracker.EVENTS.toString(), AnalyticsTracker.EVENTS.contains("FeedBack {FeedBack=3_manyads_havebugs_slow}"));
        assertFalse(dialog.isShowing());
        // The dismiss listener runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
        // rated: never again
        assertFalse(ActionTracker.showRateDialog(activity, null));
    }

    @Test
    public void fiveStarsOpenTheStoreAndCloseJustDismisses() {
        RateDialog dialog = show();
        dialog.findViewById(R.id.iv_star_5).performClick();
        assertEquals(activity.getString(R.string.cn_hs_xjy_wfyj), dialog.rateText.getText().toString());
        assertEquals(View.VISIBLE, dialog.fiveStarsDesc.getVisibility());
        dialog.rateText.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent views the market URI for this app's package, and the flag is then
        // stored as rated.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(MMKV.mmkvWithID("rate_prefs", Context.MODE_PRIVATE).getBoolean("rate_or_feedback", false));

        MMKV.mmkvWithID("rate_prefs", Context.MODE_PRIVATE).putBoolean("rate_or_feedback", false);
        RateDialog second = show();
        // The close icon only dismisses: the flag stays false, so the dialog may be shown again.
        second.findViewById(R.id.iv_rate_close).performClick();
        assertFalse(second.isShowing());
        assertTrue(ActionTracker.showRateDialog(activity, null));
    }
}
