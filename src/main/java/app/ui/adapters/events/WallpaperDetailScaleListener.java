/*
 * On each animation frame, maps the animated progress to a card scale between 0.7 and 1 and a
 * corner radius between normalRadius and 0. It stores both on the adapter and applies them to
 * every held card view.
 */
package app.ui.adapters.events;

import android.animation.ValueAnimator;
import android.view.View;

import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperDetailAdapter;

/**
 * 壁纸详情卡片缩放动画监听
 */
public final class WallpaperDetailScaleListener implements ValueAnimator.AnimatorUpdateListener {

    public final WallPaperDetailAdapter adapter;

    public WallpaperDetailScaleListener(WallPaperDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        WallPaperDetailAdapter parent = this.adapter;
        //noinspection ConstantConditions
        Float newValue = (Float) animator.getAnimatedValue();
        // Progress 0.5 gives interval 0.5, so the radius is half of normalRadius and the scale is
        // 1 - 0.15 = 0.85.
        float interval = 1f - newValue;
        parent.radius = parent.normalRadius * interval;
        parent.selectedScale = 1f - interval * 0.3f;
        for (WallPaperDetailAdapter.WallpaperDetailViewHolder target : parent.holders) {
            target.binding.cardView.setScaleX(parent.selectedScale);
            target.binding.cardView.setScaleY(parent.selectedScale);
            target.binding.cardView.setRadius(parent.radius);
        }
        View parentView = parent.parentView;
        if (parentView != null) {
            // The parent view is raised only while the cards are not at their full radius.
            parentView.setElevation(parent.normalRadius == parent.radius ? 0f : 1f);
        }
    }
}
