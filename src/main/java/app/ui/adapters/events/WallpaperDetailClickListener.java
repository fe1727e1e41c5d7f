/*
 * Toggles the adapter's playing flag on a card tap and animates a progress value toward 1 when
 * playing and toward 0 when not, using listeners that scale and round every card. Any earlier
 * animator is cancelled and its current value becomes the new start, so a second tap mid-animation
 * reverses from where the cards are.
 */
package app.ui.adapters.events;

import android.animation.ValueAnimator;
import android.view.View;

import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperDetailAdapter;

/**
 * 壁纸详情条目点击事件
 */
public final class WallpaperDetailClickListener implements View.OnClickListener {

    public final WallPaperDetailAdapter.WallpaperDetailViewHolder holder;

    public WallpaperDetailClickListener(WallPaperDetailAdapter.WallpaperDetailViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        WallPaperDetailAdapter parent = this.holder.adapter;
        // With no earlier animator, the start is the opposite end from the target: 1 when leaving
        // playing, 0 when entering it.
        float startValue = 0f;
        if (parent.playing) {
            startValue = 1f;
        }
        // Flipped before the target is chosen, so endValue reflects the new state.
        parent.playing = !parent.playing;
        final ValueAnimator cachedAnimator = parent.animator;
        if (cachedAnimator != null) {
            // Cancelling first fixes the animated value before it is read as the new start, which
            // avoids a jump.
            cachedAnimator.cancel();
            //noinspection ConstantConditions
            startValue = (Float) parent.animator.getAnimatedValue();
        }
        parent.animator = new ValueAnimator();
        float endValue = 0f;
        if (parent.playing) {
            endValue = 1f;
        }
        parent.animator.setFloatValues(startValue, endValue);
        parent.animator.addUpdateListener(new WallpaperDetailScaleListener(parent));
        parent.animator.addListener(new WallpaperDetailAnimatorListener(parent, endValue, startValue));
        parent.animator.start();
    }

}
