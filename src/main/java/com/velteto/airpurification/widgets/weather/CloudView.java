package com.velteto.airpurification.widgets.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Placeholder weather icon: one solid oval, 48dp square, gray for a cloud. SunView, CloudRainView
 * and CloudSnowView are the same shape in their own colours.
 */
public class CloudView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CloudView(Context context) {
        this(context, 0xFF9E9E9E);
    }

    protected CloudView(Context context, int color) {
        super(context);
        paint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawOval(0, 0, getWidth(), getHeight(), paint);
    }
}
