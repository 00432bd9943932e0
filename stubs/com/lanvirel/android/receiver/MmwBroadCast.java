// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.lanvirel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvirel.android.Cloud;
import com.lanvirel.android.listener.MmwDevice;

/** Hands the cloud's push broadcasts to the registered MmwDevice; does nothing while none is set. */
public class MmwBroadCast extends BroadcastReceiver {
    public static MmwDevice mmwDevice;

    @Override
    public void onReceive(Context context, Intent intent) {
        MmwDevice device = mmwDevice;
        String action = intent == null ? null : intent.getAction();
        if (device == null || action == null) return;
        switch (action) {
            case Cloud.ACTION_CONTENT:
                device.reciverDevice(intent.hasExtra(Cloud.EXTRA_PU_ID) ? intent.getIntExtra(Cloud.EXTRA_PU_ID, 0) : null,
                        intent.getStringExtra(Cloud.EXTRA_CONTENT));
                break;
            case Cloud.ACTION_STATE:
                device.online(intent.getStringExtra(Cloud.EXTRA_PU_ID), intent.getStringExtra(Cloud.EXTRA_STATE),
                        intent.getStringExtra(Cloud.EXTRA_MAC));
                break;
            case Cloud.ACTION_LOGOUT:
                device.logout();
                break;
            default:
                break;
        }
    }
}
