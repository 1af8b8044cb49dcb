/*
 * Runs inside ShareActivity's onCreate and send-button flow; only the source of the extras and the
 * posting call differ, and the result still ends in the shared onSent.
 */
package com.telririo.android.handwrite_normal;

import android.content.Intent;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * 分享到腾讯微博: the same screen as ShareActivity, posting with the kept Tencent token.
 */
public class QQShareActivity extends ShareActivity {
	/** Takes the text and picture from the "content" and "pic_url" extras when given. */
	@Override
	protected void init(Intent intent) {
		// Each extra is checked for null so an absent one keeps the default text or picture path
		// that ShareActivity set.
		if (intent.getStringExtra("content") != null) {
			content = intent.getStringExtra("content");
		}
		if (intent.getStringExtra("pic_url") != null) {
			picPath = intent.getStringExtra("pic_url");
		}
	}
	@Override
	protected void send(String content, String picPath) {
		new WeiboAPI(Util.getSharePersistent(this, "ACCESS_TOKEN")).addPic(content, picPath, new HttpCallback() {
			@Override
			public void onResult(int ret, String msg) {
				// A ret of 0 counts as success; any other code puts msg into the failure toast.
				onSent(ret == 0, msg);
			}
		});
	}
}
