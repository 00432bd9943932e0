// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.lanvirel.android;

import android.content.Context;

/** Holds the application context that the simulated cloud sends its broadcasts with. */
public class Service {
    public static Context context;
}
