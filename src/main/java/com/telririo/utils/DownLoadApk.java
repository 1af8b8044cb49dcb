/*
 * downApp shows a progress dialog that cannot be cancelled, streams the chosen URL on a worker
 * thread to a file named after the URL's last path segment under PROJECT_PATH, then, back on the
 * main thread through a Handler, closes the dialog and either toasts the failure or opens the
 * package installer on the file. showDialog only asks before calling downApp.
 */
package com.telririo.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an apk from the server into PROJECT_PATH and opens the install screen: n 1 to 5 are
 * the recommended apps (DOWN_URL_n, asked with DOWN_FILE_n), 6 is this app's own apk.
 */
public class DownLoadApk {
	/**
	 * Indexed by n - 1, so n runs from 1 to 6.
	 */
	private static final String[] URLS = { Setting.DOWN_URL_1, Setting.DOWN_URL_2, Setting.DOWN_URL_3,
			Setting.DOWN_URL_4, Setting.DOWN_URL_5, Setting.DOWN_URL_6 };
	/**
	 * Has five entries, so showDialog accepts n from 1 to 5 only; 6 goes straight to downApp.
	 */
	private static final String[] TITLES = { Setting.DOWN_FILE_1, Setting.DOWN_FILE_2, Setting.DOWN_FILE_3,
			Setting.DOWN_FILE_4, Setting.DOWN_FILE_5 };
	private Context context;
	/**
	 * Created on the constructing thread, which must be the main thread so the result runnable can
	 * touch the dialog and start activities.
	 */
	private Handler handler = new Handler();

	public DownLoadApk(Context context) {
		this.context = context;
	}

	public void showDialog(final int n) {
		new AlertDialog.Builder(context)
		.setTitle(TITLES[n - 1])
		.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				downApp(n);
			}
		})
		.setNegativeButton("取消", null)
		.create().show();
	}

	public void downApp(int n) {
		final String path = URLS[n - 1];
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载…");
		pd.setCancelable(false);
		pd.show();
		new Thread() {
			public void run() {
				File done = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
					conn.setConnectTimeout(5000);
					// Any status other than 200, redirects included, ends the download as a
					// failure.
					if (conn.getResponseCode() != 200) {
						throw new Exception();
					}
					// The bar's maximum is the Content-Length in bytes, and setProgress below
					// counts bytes against it.
					pd.setMax(conn.getContentLength());
					// Example: a URL ending in "/pro.apk" saves as pro.apk under PROJECT_PATH,
					// replacing a file of that name from an earlier download.
					File file = new File(Setting.PROJECT_PATH, path.substring(path.lastIndexOf('/') + 1));
					// Creates PROJECT_PATH when absent so the FileOutputStream can open.
					file.getParentFile().mkdirs();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int len, total = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						pd.setProgress(total);
					}
					fos.close();
					is.close();
					// Set only after every byte is written and both streams are closed, so a
					// partial file never reaches the installer.
					done = file;
				} catch (Exception e) {
				}
				// A final copy is needed for the anonymous Runnable; null means some step above
				// threw.
				final File file = done;
				handler.post(new Runnable() {
					public void run() {
						pd.dismiss();
						if (file == null) {
							Toast.makeText(context, "暂时连不上服务器，请稍后再试！", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						// The context may not be an Activity, so the installer is started as a new
						// task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}.start();
	}
}
