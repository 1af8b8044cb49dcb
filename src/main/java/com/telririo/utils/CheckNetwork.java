/*
 * Asks the ConnectivityManager for the active network and reports whether it is connected.
 */
package com.telririo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network connection is up.
 */
public class CheckNetwork {

	private Context context;

	public CheckNetwork(Context context) {
		this.context = context;
	}

	public boolean online() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
