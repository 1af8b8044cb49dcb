/*
 * Builds and shows a two-button alert at once; the positive button opens the system wireless
 * settings and the negative one only closes it.
 */
package com.telririo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The "network not connected" dialog, offering the system's wireless settings.
 */
public class CustomDialog {

	public static void showSetNetWorksDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("网络未连接")
				.setMessage("当前网络不可用，是否设置网络？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The context must be an Activity: the dialog needs its window, and this
						// start adds no FLAG_ACTIVITY_NEW_TASK.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("取消", null)
				.create().show();
	}
}
