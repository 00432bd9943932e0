package com.velteto.airpurification.widgets.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A cloud icon: three overlapping circles on a rounded base. Wrap-content size is 48dp square.
 * CloudRainView and CloudSnowView draw below the cloud in the lower part.
 */
public class CloudView extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF base = new RectF();

    public CloudView(Context context) {
        this(context, null);
    }

    public CloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFDDDDDD);
        paint.setStrokeWidth(3f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cloud fills the upper part; the rest is left to subclasses.
        float w = getWidth();
        float h = getHeight() * cloudHeightShare();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(w * 0.32f, h * 0.62f, h * 0.22f, paint);
        canvas.drawCircle(w * 0.52f, h * 0.45f, h * 0.30f, paint);
        canvas.drawCircle(w * 0.72f, h * 0.62f, h * 0.20f, paint);
        base.set(w * 0.15f, h * 0.55f, w * 0.88f, h * 0.82f);
        canvas.drawRoundRect(base, h * 0.13f, h * 0.13f, paint);
    }

    /** Share of the height the cloud takes: all of it here. */
    protected float cloudHeightShare() {
        return 1f;
    }
}
