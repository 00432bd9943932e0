/*
 * Callback through which NetStateReceiver reports whether a network is available.
 */
package com.velteto.airpurification.utils.net;

public interface NetChangeObserver {
	/***
	 * 网络发生了变化
	 * @param isConnected
	 */
	public void onNetChange(boolean isConnected);

}
