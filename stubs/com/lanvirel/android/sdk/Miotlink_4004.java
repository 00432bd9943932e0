// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.lanvirel.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvirel.android.Cloud;

/**
 * Wi-Fi pairing of model 353: a waiting purifier (Cloud.addWaitingPurifier) with this SSID and
 * password joins; the answer comes on the main thread: Success(mac), ConfigFail() when none joined,
 * ObtainFaild() for an empty SSID.
 */
public class Miotlink_4004 {
    private final MiotlinkResult result;
    private volatile int run;

    public Miotlink_4004(Context context, MiotlinkResult result) {
        this.result = result;
    }

    /** Cloud host of the real SDK; the simulation has none. */
    public void setHfPlatform(String host) {
    }

    public void MiotlinkConfig(int mode, final String ssid, final String pwd, int timeoutSeconds) {
        final int myRun = ++run;
        Cloud.async(() -> {
            final String mac = ssid == null || ssid.isEmpty() ? null : Cloud.pair(ssid, pwd, "353");
            new Handler(Looper.getMainLooper()).post(() -> {
                if (myRun != run || result == null) return;
                if (mac != null) result.Success(mac);
                else if (ssid == null || ssid.isEmpty()) result.ObtainFaild();
                else result.ConfigFail();
            });
        });
    }

    /** Drops the answer of a pairing still under way. */
    public void stopConnection() {
        run++;
    }
}
