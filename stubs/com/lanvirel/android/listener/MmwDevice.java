// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.lanvirel.android.listener;

/** Push callbacks, called by MmwBroadCast on the main thread. */
public interface MmwDevice {
    /** puId, "1" online / "0" offline, MAC. */
    void online(String puId, String state, String mac);

    void logout();

    /** puId and the status frame as raw bytes (one char per byte, see MiotlinkUtil.byteToStr). */
    void reciverDevice(Integer puId, String content);
}
