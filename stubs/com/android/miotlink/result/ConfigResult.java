// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.android.miotlink.result;

import java.util.Map;

/** Outcome of MiotHFSmartConfig pairing, called on the main thread. */
public interface ConfigResult {
    void resultFail(int code, String msg);

    /** Holds "mac", the paired purifier's MAC. */
    void resultOk(Map<String, Object> result);
}
