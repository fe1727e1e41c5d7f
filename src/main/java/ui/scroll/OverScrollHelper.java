package ui.scroll;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import ui.api.ScrollListener;
import ui.callback.NestedScrollTarget;
import ui.detector.ScrollDirectionDetector;
import ui.util.ViewHitTester;

/**
 * <p>More info:
 * <ul>
 *  <li> The {@link #topEnabled} and {@link #bottomEnabled} flags gate the scroll checks made on the {@link #hitView}.
 *  <li> {@link #translateViews(int, int, int)} applies an offset either to two optional child views of the
 * {@link #contentView} or to the content view itself, and to the top and bottom views.
 *  <li> {@link #beginScroll(int)} returns this helper as an animation listener, which scrolls the
 * {@link #rootView} by the animated deltas.
 * </ul>
 * */
public class OverScrollHelper
        implements ValueAnimator.AnimatorUpdateListener, ScrollListener, NestedScrollTarget
{
    public int lastOffset;
    public View rootView;
    public View contentView, hitView, topView, bottomView;

    public boolean topEnabled   = true;
    public boolean bottomEnabled = true;

    public ScrollDirectionDetector scrollDetector = new ScrollDirectionDetector();


    ///////////////////////////////////////////////////////////////////////////
    // region initialize
    ///////////////////////////////////////////////////////////////////////////

    public OverScrollHelper(@NonNull View rootView) {
        this.lastOffset = 0;
        this.rootView   = rootView;
        this.contentView = rootView;
        this.hitView = rootView;
    }

    ///////////////////////////////////////////////////////////////////////////
    // region scroll checks
    ///////////////////////////////////////////////////////////////////////////

    public boolean canScrollUp() {
        // Scrolling up is gated by the bottom flag. With bottomEnabled false this reports false
        // whatever the hit view itself can do.
        return bottomEnabled && scrollDetector.canScrollUp(hitView);
    }

    public boolean canScrollDown() {
        // Scrolling down is gated by the top flag, the mirror of canScrollUp.
        return topEnabled && scrollDetector.canScrollDown(hitView);
    }

    /**
     * Walks children from last to first, so the child drawn on top wins, and returns the first
     * hit. ViewPagers and non-leaf children are searched further. A hit container with no hit
     * inside yields best, not the container. best is also the result when search is not a
     * ViewGroup or no child is hit.
     */
    public View findScrollTarget(View search, PointF root, View best) {
        if(search instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) search;
            int N = parent.getChildCount();
            PointF offset = new PointF();
            for(; N > 0; ) {
                View child = parent.getChildAt(--N);
                if(ViewHitTester.hitTest(parent, child, root.x, root.y, offset)) {
                    if(child instanceof ViewPager || !ViewHitTester.isLeaf(child)) {
                        // Shifts the point into the child's coordinates, then shifts it back after
                        // the call, so the caller's point is unchanged on return.
                        root.offset(offset.x, offset.y);
                        child = findScrollTarget(child, root, best);
                        root.offset(-offset.x, -offset.y);
                    }
                    return child;
                }
            }
        }
        return best;
    }


    ///////////////////////////////////////////////////////////////////////////
    // region animation
    ///////////////////////////////////////////////////////////////////////////

    public void translateViews(int offset, int topFooterRes, int bottomFooterRes) {
        // A positive offset moves the top footer and a negative one the bottom footer. When a
        // footer took the offset, the content is reset to 0 so the two do not move together. An id
        // of -1 means no footer.
        boolean custom = false;
        if(topFooterRes != -1) {
            View v = contentView.findViewById(topFooterRes);
            if(v != null) {
                if(offset > 0) {
                    v.setTranslationY(offset);
                    custom = true;
                } else if(v.getTranslationY() > 0) {
                    v.setTranslationY(0);
                }
            }
        }

        if(bottomFooterRes != -1) {
            View v = contentView.findViewById(bottomFooterRes);
            if(v != null) {
                if(offset < 0) {
                    v.setTranslationY(offset);
                    custom = true;
                } else if(v.getTranslationY() < 0) {
                    v.setTranslationY(0);
                }
            }
        }
        if(!custom) {
            contentView.setTranslationY(offset);
        } else {
            contentView.setTranslationY(0);
        }
        if(topView != null) {
            // Top view never moves up and bottom view never moves down: offset 40 gives top 40,
            // bottom 0; offset -40 gives top 0, bottom -40.
            topView.setTranslationY(Math.max(0, offset));
        }
        if(bottomView != null) {
            bottomView.setTranslationY(Math.min(0, offset));
        }
    }

    /**
     * Prepares scrolling the root view by animated values.
     * @param velocity the start value of the animation.
     * @return this helper as animation update listener if the root view can still scroll
     * in the given direction, otherwise null.
     * */
    public ValueAnimator.AnimatorUpdateListener beginScroll(int velocity) {
        if(rootView != null && velocity != 0) {
            boolean allow = false;
            // A negative velocity needs room to scroll forward and a positive one room to scroll
            // back. Zero, or no room, returns null.
            if(velocity < 0 && rootView.canScrollVertically(1)) {
                allow = true;
            } else if(velocity > 0 && rootView.canScrollVertically(-1)) {
                allow = true;
            }
            if(allow) {
                // Seeded with the start value so the first update moves only by value minus
                // velocity.
                lastOffset = velocity;
                return this;
            }
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        try {
            // Delta in scaled pixels. Value 30 after lastOffset 50 at scale 1 gives -20; the cast
            // truncates toward zero.
            int deltaY = (int) ((value - lastOffset) * rootView.getScaleY());
            // Lists move their items through scrollListBy; scrollBy would shift the list view
            // itself.
            if(rootView instanceof AbsListView) {
                AbsListView parent = (AbsListView) rootView;
                float threshold = ViewHitTester.threshold;
                parent.scrollListBy(deltaY);
            } else {
                rootView.scrollBy(0, deltaY);
            }
        }
        catch (Throwable e) { e.printStackTrace(); }
        // Advanced even when scrolling threw, so the next frame does not repeat the failed step.
        lastOffset = value;
    }

    // endregion
}
