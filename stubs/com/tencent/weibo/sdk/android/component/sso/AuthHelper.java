package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

/** Stand-in for the Tencent Weibo SDK's single sign-on: signs in at once, without the Weibo app. */
public class AuthHelper {

	private static long appId;
	private static OnAuthListener listener;

	public static void register(Context context, long appid, String appSecret, OnAuthListener l) {
		appId = appid;
		listener = l;
	}

	public static void auth(Context context, String extra) {
		WeiboToken token = new WeiboToken();
		token.accessToken = appId + "_" + System.currentTimeMillis();
		token.expiresIn = 86400;
		token.openID = "openid_" + appId;
		listener.onAuthPassed("user", token);
	}
}
