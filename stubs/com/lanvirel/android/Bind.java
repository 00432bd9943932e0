// Stand-in for the vendor IoT SDK (an in-process simulation), with only the members the app uses.
package com.lanvirel.android;

/** Binder handle type; the app only stores and returns it. */
public interface Bind {
}
