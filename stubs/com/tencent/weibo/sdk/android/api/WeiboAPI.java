package com.tencent.weibo.sdk.android.api;

import java.io.File;

import com.tencent.weibo.sdk.android.network.HttpCallback;

/** Stand-in for the Tencent Weibo SDK's posting API: posting is checked and answered locally. */
public class WeiboAPI {

	private final String accessToken;

	public WeiboAPI(String accessToken) {
		this.accessToken = accessToken;
	}

	public void addPic(String content, String picPath, HttpCallback callback) {
		if (accessToken == null || accessToken.length() == 0)
			callback.onResult(1, "no access token");
		else if (!new File(picPath).exists())
			callback.onResult(2, "picture not found: " + picPath);
		else
			callback.onResult(0, "posted: " + content + " with " + picPath);
	}
}
