package com.velteto.airpurification.widgets.weather;

import android.content.Context;

/** Placeholder weather icon for sun (amber): CloudView's oval in its own colour. */
public class SunView extends CloudView {

    public SunView(Context context) {
        super(context, 0xFFFFB300);
    }
}
