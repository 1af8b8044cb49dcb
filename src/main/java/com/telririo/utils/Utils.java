/*
 * Converts dp to pixels by screen density, and tests whether a package is installed by asking the
 * PackageManager for its info.
 */
package com.telririo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Unit conversion and checks for installed apps.
 */
public class Utils {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to nearest instead of truncating: 3 dp at density 1.5 is 4.5, plus 0.5
		// gives 5 px, not 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 是否安装了微信 */
	public static boolean checkwx(Context context) {
		return installed(context, "com.tencent.mm");
	}

	/** 是否安装了微笔记 */
	public static boolean checkNoteApp(Context context) {
		return installed(context, "com.telririo_vbiji.android");
	}

	private static boolean installed(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException is the only signal of an absent package, so catching it is the
			// normal false path.
			return false;
		}
	}
}
