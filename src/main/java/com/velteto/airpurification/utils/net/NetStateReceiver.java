/*
 * Listens for connectivity-change broadcasts. On each one it asks ConnectivityManager for the
 * active network and tells its observer true when that network exists and is available, and false
 * otherwise. The observer is set once in the constructor; if it is null, broadcasts are received
 * but nobody is told.
 */
package com.velteto.airpurification.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 广播接收器监听网络状态
 */
public class NetStateReceiver extends BroadcastReceiver {
	/***
	 * 网络改变事件
	 */
	public static final String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/***
	 * 联网管理器
	 */
	private ConnectivityManager connectivityManager;
	/***
	 * 网络信息
	 */
	private NetworkInfo info;
	/***
	 * 网络状态改变观察者
	 */
	private NetChangeObserver observer = null;

	public NetStateReceiver(NetChangeObserver observer) {
		this.observer = observer;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored; the manager and network info fields are refreshed on each
		// matching broadcast.
		if (intent.getAction().equals(NET_CHANGE_ACTION)) {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				if (observer != null) {
					observer.onNetChange(true);
				}
			} else {
				if (observer != null) {
					observer.onNetChange(false);
				}
			}
		}
	}

}
