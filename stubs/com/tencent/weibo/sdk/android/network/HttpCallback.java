package com.tencent.weibo.sdk.android.network;

/** Stand-in for the Tencent Weibo SDK's request callback. */
public interface HttpCallback {

	void onResult(int ret, String msg);
}
