/*
 * Shows a non-cancelable five-star rating dialog. Tapping star N stores N in rating, tracks the
 * choice, greys the higher stars and replays a pop animation on stars 1..N at staggered delays.
 * One to four stars give the txt_rate view the feedback text; five stars give it the other text.
 * Tapping txt_rate then either logs a feedback string built from the rating, checkboxes and typed
 * text, or opens the app's store page. Either way it marks the user as rated and dismisses.
 * onCreate binds every view field, so it must run before any click.
 */
package app.rate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import analytics.AnalyticsTracker;
import app.ads.list.ConfigPrefs;
import events.EventTracker;

import java.util.HashMap;

import test.bbb.librate.R;

// create from layout/dialog_rate_feedback

public class RateDialog extends Dialog implements View.OnClickListener {
    /**
     * Each star view, bound in onCreate, is both a click target and an animation target.
     */
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    /**
     * rateButton and rateText are the same txt_rate view, bound twice: once for clicks and
     * sliding, once for its text.
     */
    public View rateButton;
    public View rateHand;
    public View rateArrowHead;
    public View fiveStarsDesc;     // five-stars description view
    public View feedbackDesc;      // feedback tip view
    public TextView rateText;  // "Rate" button text

    // feedback reasons
    public CheckBox easyCheckBox;
    public CheckBox adsCheckBox;
    public CheckBox bugsCheckBox;
    public EditText feedbackInput;

    /**
     * Last tapped star count, 0 until a star is tapped; it prefixes the feedback string.
     */
    public int rating = 0;
    public Context context;
    /**
     * Created with the dialog, so it posts the star runnables to the looper of the thread that
     * constructs the dialog.
     */
    public Handler handler = new Handler();

    /**
     * One reusable runnable per star, each replaying animateStar on its star for 248 ms; showStars
     * posts them with increasing delays.
     */
    public Runnable star1Animation = new Runnable() {
        @Override public void run() {
            animateStar(RateDialog.this, RateDialog.this.star1, 248);
        }
    };
    public Runnable star2Animation = new Runnable() {
        @Override public void run() {
            animateStar(RateDialog.this, RateDialog.this.star2, 248);
        }
    };
    public Runnable star3Animation = new Runnable() {
        @Override public void run() {
            animateStar(RateDialog.this, RateDialog.this.star3, 248);
        }
    };
    public Runnable star4Animation = new Runnable() {
        @Override public void run() {
            animateStar(RateDialog.this, RateDialog.this.star4, 248);
        }
    };
    public Runnable star5Animation = new Runnable() {
        @Override public void run() {
            animateStar(RateDialog.this, RateDialog.this.star5, 248);
        }
    };

    public RateDialog(@NonNull Context context) {
        super(context, R.style.cn_hs_infqtl);
        this.context = context;
    }

    /**
     * Pops the star from 0.9x to 1.2x and back to 1.0x on both axes over the given duration. It
     * also sets the filled star image and full opacity at once, so the star shows as selected
     * while the pop plays.
     */
    public static void animateStar(RateDialog dialog, final ImageView star, long animationDuration) {
        float peakScale = 1.2f;

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(
                star,
                "scaleX", 0.9f, peakScale,
                1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(
                star,
                "scaleY", 0.9f, peakScale,
                1.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.setDuration(animationDuration);
        set.start();

        star.setImageResource(R.drawable.rate_star_a);
        star.setAlpha(1.0f);
    }

    /**
     * Gives each view an alpha animation: star1 dips to transparent and returns to opaque, while
     * every other star fades out and stays at 0 until its own animateStar run restores alpha 1.
     */
    public final void fadeViews(long animDuration, ImageView...views) {
        if (views.length == 0) {
            return;
        }

        for (final ImageView v : views) {
            if (v == this.star1) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(v,
                        "alpha", 1.0f, 0.0f, 1.0f);
                anim.setDuration(animDuration);
                anim.start();
            } else {
                ObjectAnimator anim = ObjectAnimator.ofFloat(v,
                        "alpha", 1.0f, 0.0f);
                anim.setDuration(animDuration);
                anim.start();
            }
        }
    }

    /**
     * Does nothing for a view already visible; otherwise it slides the view down from one view
     * height above its place in 300 ms. A view never laid out has height 0, so it just appears.
     */
    public final void slideIn(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0.0f);
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * Only an Activity context is checked: a finishing or destroyed activity leaves the dialog
     * alone, and any other context dismisses directly.
     */
    public final void dismissIfAlive() {
        final Context context = this.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!(activity.isFinishing() || activity.isDestroyed())) {
                dismiss();
            }
            return;
        }
        dismiss();
    }

    /**
     * Fades stars 1..N over 186 ms, then replays each star 62 ms after the previous one, starting
     * at 186 ms; for example, 3 gives star1 at 186, star2 at 248 and star3 at 310 ms. Any value
     * other than 1 to 4, including 0, takes the five-star branch.
     */
    public final void showStars(int stars) {
        // fade the stars out and animate them back in one after another
        if (stars == 1) {
            fadeViews(186L, star1);
            handler.postDelayed(star1Animation, 186L);

        } else if (stars == 2) {
            fadeViews(186L, star1, star2);
            handler.postDelayed(star1Animation, 186L);
            handler.postDelayed(star2Animation, 248L);

        } else if (stars == 3) {
            fadeViews(186L, star1, star2, star3);
            handler.postDelayed(star1Animation, 186L);
            handler.postDelayed(star2Animation, 248L);
            handler.postDelayed(star3Animation, 310L);

        } else if (stars == 4) {
            fadeViews(186L, star1, star2, star3, star4);
            handler.postDelayed(star1Animation, 186L);
            handler.postDelayed(star2Animation, 248L);
            handler.postDelayed(star3Animation, 310L);
            handler.postDelayed(star4Animation, 372L);

        } else {
            fadeViews(186L, star1, star2, star3, star4, star5);
            handler.postDelayed(star1Animation, 186L);
            handler.postDelayed(star2Animation, 248L);
            handler.postDelayed(star3Animation, 310L);
            handler.postDelayed(star4Animation, 372L);
            handler.postDelayed(star5Animation, 434L);
        }
    }

    @Override
    public void onClick(View view) {
        // Close dismisses without marking the user as rated.
        if (view.getId() == R.id.iv_rate_close) { // close button
            dismissIfAlive();
            return;

        } else if (view.getId() == R.id.iv_star_1) {
            // In the star N branches, stars above N get the rate_star_b image here, and stars 1..N
            // get rate_star_a when their showStars runnables run. Stars 1 to 4 show the feedback
            // tip and the feedback label.
            rating = 1;
            EventTracker.track("Rate", "1s", "Rate");
            rateText.setText(R.string.cn_hs_xjy_kjjigfhp);
            rateText.setVisibility(View.VISIBLE);
            star2.setImageResource(R.drawable.rate_star_b);
            star3.setImageResource(R.drawable.rate_star_b);
            star4.setImageResource(R.drawable.rate_star_b);
            star5.setImageResource(R.drawable.rate_star_b);

            feedbackDesc.setVisibility(View.VISIBLE);
            fiveStarsDesc.setVisibility(View.GONE);

            slideIn(rateButton);
            showStars(1);

        } else if (view.getId() == R.id.iv_star_2) {
            rating = 2;
            EventTracker.track("Rate", "2s", "Rate");
            rateText.setText(R.string.cn_hs_xjy_kjjigfhp);
            rateText.setVisibility(View.VISIBLE);
            star3.setImageResource(R.drawable.rate_star_b);
            star4.setImageResource(R.drawable.rate_star_b);
            star5.setImageResource(R.drawable.rate_star_b);

            feedbackDesc.setVisibility(View.VISIBLE);
            fiveStarsDesc.setVisibility(View.GONE);

            slideIn(rateButton);
            showStars(2);
        } else if (view.getId() == R.id.iv_star_3) {
            rating = 3;
            EventTracker.track("Rate", "3s", "Rate");
            rateText.setText(R.string.cn_hs_xjy_kjjigfhp);
            rateText.setVisibility(View.VISIBLE);
            star4.setImageResource(R.drawable.rate_star_b);
            star5.setImageResource(R.drawable.rate_star_b);

            feedbackDesc.setVisibility(View.VISIBLE);
            fiveStarsDesc.setVisibility(View.GONE);

            slideIn(rateButton);
            showStars(3);
        } else if (view.getId() == R.id.iv_star_4) {
            rating = 4;
            EventTracker.track("Rate", "4s", "Rate");
            rateText.setText(R.string.cn_hs_xjy_kjjigfhp);
            rateText.setVisibility(View.VISIBLE);
            star5.setImageResource(R.drawable.rate_star_b);

            feedbackDesc.setVisibility(View.VISIBLE);
            fiveStarsDesc.setVisibility(View.GONE);

            slideIn(rateButton);
            showStars(4);
        } else if (view.getId() == R.id.iv_star_5) {
            // Five stars show the five-star description instead of the feedback tip, plus the
            // other label, which routes a txt_rate tap to the store.
            rating = 5;
            EventTracker.track("Rate", "5s", "Rate");
            rateText.setText(R.string.cn_hs_xjy_wfyj);
            rateText.setVisibility(View.VISIBLE);

            feedbackDesc.setVisibility(View.GONE);
            fiveStarsDesc.setVisibility(View.VISIBLE);

            slideIn(rateButton);
            showStars(5);
        } else if (view.getId() == R.id.txt_rate) { // feedback or rate button
            // The branch is chosen by the button's current text, so it follows the last star
            // tapped: 1 to 4 stars send feedback, 5 stars open the store.
            if (rateText.getText().equals(context.getString(R.string.cn_hs_xjy_kjjigfhp))) {
                // Feedback
                EventTracker.track("Rate", "fb", "Rate");
                try {
                    // Builds the rating, then one suffix per checked box in fixed order, then '_'
                    // and the typed text. For example, rating 2 with only the ads box checked and
                    // "slow" typed gives "2_manyads_slow".
                    String feedback = "" + rating;
                    if (easyCheckBox != null && easyCheckBox.isChecked()) {
                        feedback += "_noteasy";
                    }
                    if (adsCheckBox != null && adsCheckBox.isChecked()) {
                        feedback += "_manyads";
                    }
                    if (bugsCheckBox != null && bugsCheckBox.isChecked()) {
                        feedback += "_havebugs";
                    }
                    if (feedbackInput != null && feedbackInput.getText() != null) {
                        feedback = feedback + "_" + feedbackInput.getText().toString();
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("FeedBack", feedback);
                    AnalyticsTracker.logEvent("FeedBack", map);
                    // The thank-you toast shows only when the isshow_rt_tst flag in mw_rt_js is
                    // true.
                    if (ConfigPrefs.getBoolean("mw_rt_js", "isshow_rt_tst")) {
                        Toast.makeText(context, "Thanks for your rate,Best wish to you!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when building or logging the feedback throws, so a tap always
                    // marks the user as rated and closes the dialog.
                    RatePrefs.markRated();
                    dismissIfAlive();
                }
            } else {
                // Rate
                EventTracker.track("Rate", "rate", "Rate");
                try {
                    // Opens a market: URI for this app's own package; if no activity handles it,
                    // startActivity throws and the catch shows the no-store toast.
                    final Intent marketIntent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + context.getPackageName()));
                    context.startActivity(marketIntent);
                    if (ConfigPrefs.getBoolean("mw_rt_js", "isshow_rt_tst")) {
                        Toast.makeText(context, "Please give 5-stars to support us,Best wish to you.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context,
                            "No Play Store installed on device",
                            Toast.LENGTH_SHORT).show();
                } finally {
                    // As in the feedback path, the rated flag is set and the dialog closed whether
                    // or not the store opened.
                    RatePrefs.markRated();
                    dismissIfAlive();
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views are found on the inflated root before setContentView, so every field is set
        // before any listener can fire.
        final View rootView = View.inflate(context, R.layout.dialog_rate_feedback, null);

        star1 = rootView.findViewById(R.id.iv_star_1);
        star1.setOnClickListener(RateDialog.this);
        star2 = rootView.findViewById(R.id.iv_star_2);
        star2.setOnClickListener(RateDialog.this);
        star3 = rootView.findViewById(R.id.iv_star_3);
        star3.setOnClickListener(RateDialog.this);
        star4 = rootView.findViewById(R.id.iv_star_4);
        star4.setOnClickListener(RateDialog.this);
        star5 = rootView.findViewById(R.id.iv_star_5);
        star5.setOnClickListener(RateDialog.this);

        // rate button
        rateButton = rootView.findViewById(R.id.txt_rate);
        rateButton.setOnClickListener(RateDialog.this);

        // close button
        rootView.findViewById(R.id.iv_rate_close).setOnClickListener(RateDialog.this);

        // rate button text: feedback || rate
        rateText = rootView.findViewById(R.id.txt_rate);

        // feedback ui
        rateHand = rootView.findViewById(R.id.rate_hand);
        rateArrowHead = rootView.findViewById(R.id.rate_arrow_head);
        fiveStarsDesc = rootView.findViewById(R.id.desc_fivestars);
        feedbackDesc = rootView.findViewById(R.id.desc_feedback);
        easyCheckBox = rootView.findViewById(R.id.cb_noteasy);
        adsCheckBox = rootView.findViewById(R.id.cb_manyads);
        bugsCheckBox = rootView.findViewById(R.id.cb_havebugs);
        feedbackInput = rootView.findViewById(R.id.et_feedback);

        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);  // center aligned

        /* set rate dialog dimensions */
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        final int WIDTHDP = 270; // dialog width
        // For example, at density 2.0 this gives 540.5 truncated to 540, and at 2.625 it gives
        // 709.25 truncated to 709.
        int width = (int) (metrics.density * WIDTHDP + 0.5f);
        lp.width = width; // add 0.5f for rounding to nearest integer
        window.setAttributes(lp);

        // Back presses and outside touches cannot close the dialog, so within it only the close
        // button and the txt_rate action dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The label stays hidden until a star tap sets its text and shows it.
        rateText.setVisibility(View.GONE);
        // Posts a RateDialogStarter for this dialog, to run 100 ms later on the calling thread's
        // looper.
        new Handler().postDelayed(new RateDialogStarter(this), 100L);
    }
}
