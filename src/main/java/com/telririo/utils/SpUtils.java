/*
 * Persists small user and drawing settings in private SharedPreferences, taking the preferences
 * from the application singleton on every call, so no method needs a Context argument. Each setter
 * writes one key and calls commit(), which writes synchronously on the calling thread. Each getter
 * returns a fixed default when its key is absent. Three preference files are used: user_info for
 * the user id, bind for the qq flag, and notify for version, day count and brush settings. Setter
 * and getter pairs must keep the same file and key names.
 */
package com.telririo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telririo.android.handwrite_normal.telriRioApplication;
import com.telririo.ui.PaintView;

/**
 * SharePreferences工具
 */
public class SpUtils {

	/**
	 * 保存用户id
	 * 
	 * @param userid
	 */
	public static void setUserIdData(String userid) {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Passing null removes the key, so getUserId then falls back to "0".
		editor.putString("user_id", userid);
		editor.commit();
	}

	/**
	 * 获取用户id
	 * 
	 * @return
	 */
	public static String getUserId() {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		// "0" means no user id has been saved.
		return sp.getString("user_id", "0");
	}

	/**
	 * 记录是否绑定qq * false没绑定 true已绑定
	 * 
	 * @param isbind
	 */
	public static void setTencent(Boolean isbind) {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences(
				"bind", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// isbind is a boxed Boolean, so passing null throws NullPointerException when it is
		// unboxed for putBoolean.
		editor.putBoolean("qq", isbind);
		editor.commit();
	}

	/**
	 * 获取是否绑定qq
	 */
	public static boolean gettencent() {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences(
				"bind", Context.MODE_PRIVATE);
		return sp.getBoolean("qq", false);
	}

	/**
	 * 记录版本信息
	 * 
	 * @param version
	 */
	public static void setVersion(String version) {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("version_info", version);
		editor.commit();
	}

	/**
	 * 获取版本信息
	 */
	public static String getVersion() {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		// An empty string means no version was ever recorded.
		return sp.getString("version_info", "");
	}

	/**
	 * 记录天数
	 * 
	 * @param day
	 */
	public static void setVDay(int day) {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("version_day", day);
		editor.commit();
	}

	/**
	 * 获取天数
	 */
	public static int getVDay() {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		// Returns 0 until setVDay has stored a value.
		return sp.getInt("version_day", 0);
	}

	/**
	 * 记录笔刷类型
	 * 
	 * @param type
	 */
	public static void setPaintType(int type) {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("painttype", type);
		editor.commit();
	}

	/**
	 * 获取笔刷类型
	 */
	public static int getPaintType() {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		// Brush type 1 is the default when nothing has been stored.
		return sp.getInt("painttype", 1);
	}

	/**
	 * 记录笔刷宽度
	 * 
	 * @param width
	 */
	public static void setPaintWidth(String width) {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The width is stored as text rather than a number; the getter's default is "", so a
		// caller parsing it as a number must handle the empty case.
		editor.putString("paintwidth", width);
		editor.commit();
	}

	/**
	 * 获取笔刷宽度
	 */
	public static String getPaintWidth() {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		return sp.getString("paintwidth", "");
	}

	/**
	 * 记录字体宽度
	 */
	public static void setWordWidth() {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Takes no argument: it stores whatever PaintView.allowCountForOneRow holds at the moment
		// of the call. It must therefore run after that field has the value to keep.
		editor.putInt("wordwidth", PaintView.allowCountForOneRow);
		editor.commit();
	}

	/**
	 * 获取字体宽度
	 */
	public static int getWordWidth() {
		SharedPreferences sp = telriRioApplication.getInstance().getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		// With nothing stored, the default is the live PaintView.allowCountForOneRow, so the
		// getter just echoes the field's current value.
		return sp.getInt("wordwidth", PaintView.allowCountForOneRow);
	}

}
