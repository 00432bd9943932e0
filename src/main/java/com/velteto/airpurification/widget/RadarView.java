/*
 * Draws a circular radar, three concentric rings with crosshairs, and while scanning adds a
 * gradient wedge that turns around the centre. startScan creates an endless linear animator whose
 * updates store the current angle and invalidate, so each frame onDraw rotates the canvas by that
 * angle before painting the sweep. stopScan, also run on detach, cancels and drops the animator
 * and redraws without the sweep. onSizeChanged rebuilds the sweep shader, because the gradient is
 * centred on the view's current size.
 */
package com.velteto.airpurification.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Radar rings with a sweep that turns once every two seconds while scanning. Stopped, only the
 * rings are drawn.
 */
public class RadarView extends View {
    /**
     * Duration of one full 0 to 360 degree turn of the sweep.
     */
    private static final long TURN_MILLIS = 2000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Latest animated rotation in degrees, from 0 up to 360; only read while scanning.
     */
    private float angle;
    private boolean scanning;

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f);
        ringPaint.setColor(0x80FFFFFF);
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startScan() {
        // Without this guard a second call would start another animator and lose the reference to
        // the first, which would keep invalidating.
        if (scanning) {
            return;
        }
        scanning = true;
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With the linear interpolator the angle grows evenly, e.g. 500 ms into a turn it
                // is 90.
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopScan() {
        // Can be called when no scan is running: the null check makes a repeat call harmless, and
        // invalidate still clears any sweep left on screen.
        scanning = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless animator so it no longer updates and invalidates a view that has
        // left the window.
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's centre is fixed when the shader is built, so it must be rebuilt whenever
        // the size changes, or the sweep would turn around an old centre.
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, 0xAAFFFFFF));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the outer ring is not clipped at the edge, e.g. a 200
        // by 100 view gives cx 100, cy 50 and radius 50 minus 2, that is 48.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // A view too small to leave a positive radius draws nothing at all.
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            // Radii are one third, two thirds and all of radius.
            canvas.drawCircle(cx, cy, radius * i / 3f, ringPaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, ringPaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, ringPaint);
        if (scanning) {
            canvas.save();
            // Rotating the canvas about the centre turns the whole gradient, so the sweep's bright
            // edge follows angle.
            canvas.rotate(angle, cx, cy);
            canvas.drawCircle(cx, cy, radius, sweepPaint);
            canvas.restore();
        }
    }
}
