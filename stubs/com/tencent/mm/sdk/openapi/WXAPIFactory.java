package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat SDK's factory of API objects. */
public class WXAPIFactory {

	/**
	 * Both overloads ignore appId and checkSignature, while the SDK keeps the app id and checks
	 * WeChat's signature when asked.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApiImpl(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApiImpl(context);
	}
}
