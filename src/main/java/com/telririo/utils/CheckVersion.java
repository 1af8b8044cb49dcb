/*
 * Splits the work between a worker thread and a Handler: versionCheck fetches and parses the XML
 * off the main thread, compares its versionCode with the installed one and sends message 1 (newer,
 * with the info text), 0 (not newer) or 2 (any failure). handleMessage runs on the thread that
 * built the object, where it shows the update dialog or, for a manual check, a toast.
 */
package com.telririo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the version file on the server (INFOFILE) and offers to download a newer apk. The
 * automatic (daily) check says nothing unless there is an update; a check by hand also reports
 * "up to date" and failures.
 */
public class CheckVersion {
	private Context context;
	private Handler handler;

	public CheckVersion(final Context context, final boolean auto) {
		this.context = context;
		// The no-argument Handler binds to the looper of the constructing thread, so the object
		// must be built on the main thread for the dialog and toasts to work.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The update dialog appears for automatic and manual checks alike; auto only
				// silences results 0 and 2.
				if (msg.what == 1) {
					new AlertDialog.Builder(context)
					.setTitle("发现新版本")
					.setMessage((String) msg.obj)
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 6 selects the app's own apk in DownLoadApk.
							new DownLoadApk(context).downApp(6);
						}
					})
					.setNegativeButton("取消", null)
					.create().show();
				} else if (!auto) {
					Toast.makeText(context, msg.what == 0 ? "当前已是最新版本！" : "检测版本失败，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	public void versionCheck() {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(Setting.INFOFILE).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(conn.getInputStream(), "UTF-8");
					// info stays empty when the file has no info element, while a missing
					// versionCode leaves code null, so the comparison below throws and is reported
					// as 2.
					String code = null, info = "";
					for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
						if (e == XmlPullParser.START_TAG && "versionCode".equals(parser.getName())) {
							// nextText reads the element's text and moves to its end tag, so the
							// loop carries on after it.
							code = parser.nextText();
						} else if (e == XmlPullParser.START_TAG && "info".equals(parser.getName())) {
							info = parser.nextText();
						}
					}
					int mine = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					// Example: a versionCode of " 12 " trims to 12; against an installed 11 it
					// sends 1, against 12 it sends 0, since only a strictly greater code counts.
					handler.obtainMessage(Integer.parseInt(code.trim()) > mine ? 1 : 0, info).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
}
