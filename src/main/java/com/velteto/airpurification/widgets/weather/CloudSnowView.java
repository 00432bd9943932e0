package com.velteto.airpurification.widgets.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A cloud with snow dots under it.
 */
public class CloudSnowView extends CloudView {

    public CloudSnowView(Context context) {
        this(context, null);
    }

    public CloudSnowView(Context context, AttributeSet attrs) {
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
        float r = Math.min(w, h) * 0.04f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 4; i++) {
            float y = h * (i % 2 == 0 ? 0.72f : 0.88f);
            canvas.drawCircle(w * (0.28f + 0.15f * i), y, r, paint);
        }
    }
}
