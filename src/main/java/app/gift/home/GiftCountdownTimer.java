/*
 * Counts down for the gift fragment, writing each remaining time into countdownText through the
 * fragment's timeFormat. When it finishes, it shows the zero time, clears the fragment's reference
 * to itself and calls refreshCountdown so the fragment can work out what comes next.
 */
package app.gift.home;

import android.os.CountDownTimer;

import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;

public class GiftCountdownTimer extends CountDownTimer {
    public final GiftHomeFragment fragment;

    public GiftCountdownTimer(GiftHomeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String time=fragment.timeFormat.format(millisUntilFinished);
        fragment.binding.countdownText.setText(time);
    }

    @Override
    public void onFinish() {
        fragment.binding.countdownText.setText(fragment.timeFormat.format(0));
        // The field is cleared before refreshCountdown runs, so the fragment no longer points at
        // this finished timer when it re-evaluates.
        fragment.countDownTimer = null;
        fragment.refreshCountdown();
    }
}
