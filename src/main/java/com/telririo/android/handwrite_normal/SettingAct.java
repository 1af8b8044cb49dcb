/*
 * Builds the settings layout with a back button and a version-check button, and reports each
 * resume and pause to MobclickAgent.
 */
package com.telririo.android.handwrite_normal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telririo.utils.CheckVersion;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置: the settings screen, with a check for a newer version by hand.
 */
public class SettingAct extends Activity {
	@Override
	public void onResume() {
		super.onResume();
		// Each onResume report here is matched by the onPause report below.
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
		setContentView(R.layout.settingact);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.check_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing false marks this as a manual check, so CheckVersion also toasts the
				// up-to-date and failure results; each tap builds a new instance, which starts its
				// own worker thread.
				new CheckVersion(SettingAct.this, false).versionCheck();
			}
		});
	}
}
