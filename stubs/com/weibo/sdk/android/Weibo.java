package com.weibo.sdk.android;

/** Stand-in for the Sina Weibo SDK's entry object: keeps the app key and redirect URL. */
public class Weibo {

	private static Weibo instance;
	public String appKey;
	public String redirectUrl;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null)
			instance = new Weibo();
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		return instance;
	}
}
