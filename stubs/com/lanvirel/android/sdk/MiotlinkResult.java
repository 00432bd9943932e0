// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.lanvirel.android.sdk;

/** Outcome of Miotlink_4004 pairing, called on the main thread. */
public interface MiotlinkResult {
    void MiotlinkAP_IP(String ip);

    /** The paired purifier's MAC. */
    void Success(String mac);

    void ObtainFaild();

    void ConfigFail();
}
