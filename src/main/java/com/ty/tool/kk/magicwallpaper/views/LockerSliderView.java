/*
 * Draws a pill-shaped track and a round knob whose diameter equals the view height, and moves the
 * knob by touch. offset is the knob's left edge and is kept in 0..maxOffset. downX keeps the
 * finger's distance from the knob so the knob does not jump when grabbed. On release at 90% of the
 * range or more, the code walks the context chain to the hosting Activity and finishes it;
 * otherwise reset puts the knob back.
 */
package com.ty.tool.kk.magicwallpaper.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock bar of the lock screen: the knob follows the finger; released at the end it
 * finishes the screen, released short of it springs back.
 */
public class LockerSliderView extends View {

    public interface SliderListener {
    }

    public SliderListener listener;
    public float offset;
    public float downX;
    public boolean dragging;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockerSliderView(Context context) {
        this(context, null);
    }

    public LockerSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66FFFFFF);
        knobPaint.setColor(Color.WHITE);
    }

    public void setListener(SliderListener listener) {
        this.listener = listener;
    }

    /** Puts the knob back at the start. */
    public void reset() {
        offset = 0;
        dragging = false;
        invalidate();
    }

    private float maxOffset() {
        // The track width less one knob diameter, clamped to 0 when the view is taller than it is
        // wide; a 600x100 view gives 500.
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that starts left of the knob's right edge begins a drag: with
                // offset 0 and height 100, x up to 100 qualifies. Returning false here ignores the
                // rest of the gesture.
                dragging = event.getX() <= offset + getHeight();
                downX = event.getX() - offset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    offset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    offset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    // With maxOffset 500 the knob must end at 450 or more. A zero range never
                    // completes.
                    if (maxOffset() > 0 && offset >= maxOffset() * 0.9f) {
                        onComplete();
                    } else {
                        reset();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onComplete() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found. If none is found, nothing
        // happens.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, trackPaint);
        canvas.drawCircle(offset + h / 2, h / 2, h / 2, knobPaint);
    }
}
