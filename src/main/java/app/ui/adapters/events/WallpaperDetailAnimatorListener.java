/*
 * Applies the card scale, corner radius and parent elevation for the animation's start value when
 * it starts and for its end value when it ends. The mapping matches the per-frame update listener,
 * so the first and last frames land exactly on these values. Results are written into the
 * adapter's shared radius and selectedScale fields before being applied to every held card.
 */
package app.ui.adapters.events;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperDetailAdapter;

/**
 * 壁纸详情卡片缩放动画开始与结束监听
 */
public class WallpaperDetailAnimatorListener extends AnimatorListenerAdapter {

    public final WallPaperDetailAdapter adapter;
    public final float startValue;
    public final float endValue;

    /**
     * Takes the end value before the start value, so callers must pass them in that order.
     */
    public WallpaperDetailAnimatorListener(WallPaperDetailAdapter adapter, float endValue, float startValue) {
        this.adapter = adapter;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        WallPaperDetailAdapter parent = this.adapter;
        // Progress 1 gives interval 0, so radius 0 and scale 1. Progress 0 gives the full
        // normalRadius and scale 0.7.
        float interval = 1f - this.endValue;
        parent.radius = parent.normalRadius * interval;
        parent.selectedScale = 1f - interval * 0.3f;
        for (WallPaperDetailAdapter.WallpaperDetailViewHolder target : parent.holders) {
            target.binding.cardView.setScaleX(this.adapter.selectedScale);
            target.binding.cardView.setScaleY(this.adapter.selectedScale);
            target.binding.cardView.setRadius(this.adapter.radius);
        }
        View parentView = parent.parentView;
        if (parentView != null) {
            // Elevation is 0 only when the radius equals normalRadius, which happens at progress
            // 0, and is 1 otherwise.
            parentView.setElevation(parent.normalRadius == parent.radius ? 0f : 1f);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        WallPaperDetailAdapter parent = this.adapter;
        // Same mapping as onAnimationEnd, applied to the start value.
        float interval = 1f - this.startValue;
        parent.radius = parent.normalRadius * interval;
        parent.selectedScale = 1f - interval * 0.3f;
        for (WallPaperDetailAdapter.WallpaperDetailViewHolder target : parent.holders) {
            target.binding.cardView.setScaleX(this.adapter.selectedScale);
            target.binding.cardView.setScaleY(this.adapter.selectedScale);
            target.binding.cardView.setRadius(this.adapter.radius);
        }
        View parentView = parent.parentView;
        if (parentView != null) {
            parentView.setElevation(parent.normalRadius == parent.radius ? 0f : 1f);
        }
    }
}
