package com.velteto.airpurification.widgets.weather;

import android.content.Context;

/** Placeholder weather icon for rain (blue): CloudView's oval in its own colour. */
public class CloudRainView extends CloudView {

    public CloudRainView(Context context) {
        super(context, 0xFF1E88E5);
    }
}
