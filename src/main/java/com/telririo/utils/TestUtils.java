/*
 * Works on fixed paths from Setting: the captured page file is copied to a time-stamped PNG or to
 * the share file, and deleteFile removes a path recursively.
 */
package com.telririo.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the captured page: save to the album folder, copy for WeChat, delete.
 */
public class TestUtils {

	/** 把截取的页面保存到相册目录 */
	public static void saveImageToLocal(Context context) {
		// Nothing can be copied until a page has been captured, so the user gets a toast instead.
		if (!new File(Setting.CREATE_IMG_FILE).exists()) {
			Toast.makeText(context, "没有可保存的图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// The millisecond time stamp gives each save its own name, so earlier saves are kept.
		String path = Setting.PROJECT_PATH + System.currentTimeMillis() + ".png";
		copy(Setting.CREATE_IMG_FILE, path);
		Toast.makeText(context, "图片已保存至" + path, Toast.LENGTH_SHORT).show();
	}

	public static String saveImgToWeixin(Context context) {
		// Overwrites the previous share file each time and returns its fixed path.
		copy(Setting.CREATE_IMG_FILE, Setting.SHARE_IMG_FILE);
		return Setting.SHARE_IMG_FILE;
	}

	/** 删除文件或整个文件夹 */
	public static void deleteFile(File file) {
		// Children go first because File.delete cannot remove a non-empty folder; a path that does
		// not exist is not a directory, and delete just returns false.
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				deleteFile(f);
			}
		}
		file.delete();
	}

	private static void copy(String from, String to) {
		// Copies in 4096-byte chunks; an IOException is printed and not passed on.
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
