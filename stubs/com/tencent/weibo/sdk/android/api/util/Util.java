/*
 * Saves strings to private preferences (missing keys give empty) and loads this package's
 * config.properties.
 */
package com.tencent.weibo.sdk.android.api.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import android.content.Context;

/** Stand-in for the Tencent Weibo SDK's helpers: token storage and the app settings. */
public class Util {

	private static final String PREFS = "tencent_weibo";

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static Properties getConfig() {
		Properties props = new Properties();
		try {
			InputStream in = Util.class.getResourceAsStream("config.properties");
			props.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}
}
