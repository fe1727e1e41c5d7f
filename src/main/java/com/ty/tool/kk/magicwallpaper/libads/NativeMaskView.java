/*
 * Lays an invisible view over other views and splits it into a 4x4 grid. It consumes touch-downs
 * that land in chosen cells, so the views beneath never receive them. The cell list comes from the
 * remote config key fb_ad_mask or from setMasks. onMeasure must run before touches arrive so that
 * the cell sizes are set.
 */
package com.ty.tool.kk.magicwallpaper.libads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import shared.common.tools.config.RemoteConfig;

/**
 * Invisible 4x4 grid overlay that swallows touches on the configured cells (numbered 1..16).
 */
public class NativeMaskView extends View {

    /**
     * Cell numbers run row by row, from 1 at top-left to 16 at bottom-right; null means nothing is
     * masked.
     */
    public int[] masks;
    public int cellWidth, cellHeight;

    public NativeMaskView(Context context) {
        this(context, null);
    }

    public NativeMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // A value such as "1,4,16" becomes {1, 4, 16}. The array is created before parsing, so a
        // bad entry like "1,x" stops the loop and leaves {1, 0}.
        String mask = RemoteConfig.getInstance().getString("fb_ad_mask");
        if (!TextUtils.isEmpty(mask)) {
            String[] splits = mask.split(",");
            try {
                masks = new int[splits.length];
                for (int i = 0; i < splits.length; i++) {
                    masks[i] = Integer.parseInt(splits[i]);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        // Without a list the view is hidden, and setMasks does not change visibility.
        if (masks == null) setVisibility(GONE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        cellWidth = getMeasuredWidth() / 4;
        cellHeight = getMeasuredHeight() / 4;
    }

    /**
     * Skipping drawing keeps the overlay invisible while it still receives touches.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (masks != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            int cellX = (int) (x / cellWidth);
            int cellY = (int) (y / cellHeight);
            // On a 400x800 view the cells are 100x200, so a touch at (250, 450) gives cellX 2,
            // cellY 2 and cell 11.
            int cellId = cellY * 4 + cellX + 1;
            for (int mask : masks) {
                if (mask == cellId) {
                    return true;
                }
            }
        }
        // Touches outside masked cells, and every action other than a touch-down, go to the
        // default View handling.
        return super.onTouchEvent(event);
    }

    public void setMasks(int... mask) {
        masks = mask;
    }
}
