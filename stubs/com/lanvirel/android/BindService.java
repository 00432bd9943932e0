// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.lanvirel.android;

import android.content.Context;

/** No remote service to bind: startBind only makes sure the cloud has a context to broadcast with. */
public class BindService {
    private static BindService instance;
    private final Context context;

    private BindService(Context context) {
        this.context = context;
    }

    public static synchronized BindService getInstance(Context context) {
        if (instance == null || instance.context != context) instance = new BindService(context);
        return instance;
    }

    public void startBind(String packageName) {
        if (Service.context == null && context != null) Service.context = context.getApplicationContext();
    }
}
