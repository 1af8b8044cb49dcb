/*
 * Shows a back button and a recommend button; the latter builds a plain-text ACTION_SEND intent
 * carrying the download link and lets the user pick the sending app.
 */
package com.telririo.android.handwrite_normal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telririo.utils.Setting;
import com.umeng.analytics.MobclickAgent;

/**
 * 推荐给好友: recommends the app with its download address through any app that sends text.
 */
public class ShareToFriends extends Activity {
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.sharetofriends);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.moto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_SEND);
				// The text/plain type limits the choice to apps that accept plain text.
				it.setType("text/plain");
				it.putExtra(Intent.EXTRA_TEXT, "推荐一款手写软件【手迹Pro】，一笔一画写出你的亲笔信，快来试试吧！下载地址：" + Setting.DOWN_URL_6);
				// createChooser shows the app picker every time, even when a default handler for
				// sending text is set.
				startActivity(Intent.createChooser(it, "推荐给好友"));
			}
		});
	}
}
