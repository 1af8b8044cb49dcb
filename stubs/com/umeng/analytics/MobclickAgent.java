package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics SDK: every call is only logged. */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	/**
	 * Only logs; Umeng's agent really records and uploads statistics.
	 */
	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context);
	}

	public static void onError(Context context) {
		Log.d(TAG, "onError " + context);
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "onEvent " + event);
	}
}
