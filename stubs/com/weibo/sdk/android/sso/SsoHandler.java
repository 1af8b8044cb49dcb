package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

/** Stand-in for the Sina Weibo SDK's single sign-on: signs in at once, without the Weibo app. */
public class SsoHandler {

	private final Weibo weibo;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.weibo = weibo;
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", weibo.appKey + "_" + System.currentTimeMillis());
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}

	/**
	 * Empty; the real one turns the sign-in result into listener calls.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
