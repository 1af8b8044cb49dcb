/*
 * Shows an editable post text and the picture it will attach, then posts both through Sina Weibo's
 * StatusesAPI and reports the result. onCreate calls init(intent) before it reads the fields, so a
 * subclass's init can replace content and picPath before they reach the EditText and ImageView.
 * The send button passes the edited text and picPath to send, whose callback always ends in
 * onSent. Both fields are inherited state that subclasses write.
 */
package com.telririo.android.handwrite_normal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telririo.keep.AccessTokenKeeper;
import com.telririo.utils.Setting;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

/**
 * 分享到新浪微博: edits the text and posts it with the page picture. QQShareActivity reuses the
 * screen and replaces init() and send().
 */
public class ShareActivity extends Activity {
	/**
	 * Default post text, used when no extra replaces it; the user can still edit it before
	 * sending.
	 */
	protected String content = "#手迹Pro#";
	/**
	 * Defaults to the captured page image; init may replace it with an extra.
	 */
	protected String picPath = Setting.CREATE_IMG_FILE;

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
		setContentView(R.layout.weibosdk_share_mblog_view);
		// Must run before the next lines read content and picPath, or an override's values would
		// never be shown.
		init(getIntent());
		final EditText edit = (EditText) findViewById(R.id.weibosdk_etEdit);
		edit.setText(content);
		((ImageView) findViewById(R.id.weibosdk_ivImage)).setImageBitmap(BitmapFactory.decodeFile(picPath));
		findViewById(R.id.weibosdk_btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.weibosdk_btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the text as it reads at click time, not the initial content.
				send(edit.getText().toString(), picPath);
			}
		});
	}
	/** Takes the picture from the "path" extra when given. */
	protected void init(Intent intent) {
		if (intent.getStringExtra("path") != null) {
			picPath = intent.getStringExtra("path");
		}
	}
	/** Posts with the token passed in; the expiry comes from the kept token. */
	protected void send(String content, String picPath) {
		Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(this);
		token.setToken(getIntent().getStringExtra("com.weibo.android.accesstoken"));
		new StatusesAPI(token).upload(content, picPath, new RequestListener() {
			@Override
			public void onComplete(String response) {
				// Any completed request counts as success; the response text is passed along but
				// only the failure toast shows it.
				onSent(true, response);
			}
			@Override
			public void onError(WeiboException e) {
				onSent(false, e.getMessage());
			}
		});
	}
	/** Toasts the outcome on the main thread; a success closes the screen. */
	protected void onSent(final boolean ok, final String msg) {
		// The upload callbacks of either SDK can come from a worker thread; runOnUiThread moves
		// the toast and finish onto the main thread, or runs them at once when already there.
		runOnUiThread(new Runnable() {
			public void run() {
				if (ok) {
					Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					// Closes only on success, so after a failure the edited text stays on screen
					// for another try.
					finish();
				} else {
					Toast.makeText(ShareActivity.this, "分享失败：" + msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
