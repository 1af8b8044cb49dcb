package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

/** Stand-in for the Sina Weibo SDK's request callback. */
public interface RequestListener {

	void onComplete(String response);

	void onError(WeiboException e);
}
