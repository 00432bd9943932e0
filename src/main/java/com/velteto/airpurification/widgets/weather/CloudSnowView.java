package com.velteto.airpurification.widgets.weather;

import android.content.Context;

/** Placeholder weather icon for snow (light blue): CloudView's oval in its own colour. */
public class CloudSnowView extends CloudView {

    public CloudSnowView(Context context) {
        super(context, 0xFFB3E5FC);
    }
}
