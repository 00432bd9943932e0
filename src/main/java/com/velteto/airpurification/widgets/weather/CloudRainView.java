package com.velteto.airpurification.widgets.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A cloud with slanted rain lines under it.
 */
public class CloudRainView extends CloudView {

    public CloudRainView(Context context) {
        this(context, null);
    }

    public CloudRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float cloudHeightShare() {
        return 0.7f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        for (int i = 0; i < 4; i++) {
            float x = w * (0.28f + 0.15f * i);
            canvas.drawLine(x, h * 0.62f, x - w * 0.05f, h * 0.9f, paint);
        }
    }
}
