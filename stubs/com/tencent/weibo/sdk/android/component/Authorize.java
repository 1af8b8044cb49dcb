package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the Tencent Weibo SDK's web sign-in screen: it closes at once. */
public class Authorize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
