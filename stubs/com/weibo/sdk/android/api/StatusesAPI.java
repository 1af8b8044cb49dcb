package com.weibo.sdk.android.api;

import java.io.File;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/** Stand-in for the Sina Weibo SDK's status API: posting is checked and answered locally. */
public class StatusesAPI {

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/**
	 * Answers synchronously; the real SDK answers later from a worker thread.
	 */
	public void upload(String content, String file, RequestListener listener) {
		if (!token.isSessionValid())
			listener.onError(new WeiboException("invalid token"));
		else if (!new File(file).exists())
			listener.onError(new WeiboException("file not found: " + file));
		else
			listener.onComplete("posted: " + content + " with " + file);
	}
}
