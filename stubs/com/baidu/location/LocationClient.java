// Stand-in for the Baidu location SDK's LocationClient (library not served): only the members this
// app calls. It stands in for a device positioning service and never reports a location, so
// start() and stop() do nothing.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }
}
