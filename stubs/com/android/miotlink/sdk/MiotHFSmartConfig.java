// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.android.miotlink.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.miotlink.result.ConfigResult;
import com.lanvirel.android.Cloud;

import java.util.HashMap;
import java.util.Map;

/**
 * Wi-Fi smart config of model 354: a waiting purifier (Cloud.addWaitingPurifier) with this SSID and
 * password joins; the answer comes on the main thread: resultOk({"mac": mac}) or resultFail(code, msg).
 */
public class MiotHFSmartConfig {
    private static MiotHFSmartConfig instance;
    private volatile ConfigResult configResult;
    private volatile int run;

    private MiotHFSmartConfig() {
    }

    public static synchronized MiotHFSmartConfig getInstance(Context context) {
        if (instance == null) instance = new MiotHFSmartConfig();
        return instance;
    }

    public void setConfigResult(ConfigResult configResult) {
        this.configResult = configResult;
    }

    public void hFSmartConfig(int mode, final String ssid, final String pwd, int timeoutSeconds) {
        final int myRun = ++run;
        final ConfigResult target = configResult;
        Cloud.async(() -> {
            final String mac = ssid == null || ssid.isEmpty() ? null : Cloud.pair(ssid, pwd, "354");
            new Handler(Looper.getMainLooper()).post(() -> {
                if (myRun != run || target == null) return;
                if (mac != null) {
                    Map<String, Object> ok = new HashMap<>();
                    ok.put("mac", mac);
                    target.resultOk(ok);
                } else {
                    target.resultFail(1, "no device joined Wi-Fi \"" + ssid + "\" within " + timeoutSeconds + "s");
                }
            });
        });
    }

    /** Drops the answer of a smart config still under way. */
    public void stopHfSmartConfig() {
        run++;
    }
}
