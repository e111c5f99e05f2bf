/*
 * Reports whether the device currently has a connected network.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 关于网络的辅助类
 */
public class NetworkUtils {

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true only when the connectivity service exists and its active network reports
		// connected; when there is no active network the result is false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true; //可以用
			}
		}
		return false; //不可以用
	}

}
