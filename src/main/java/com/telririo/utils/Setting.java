/*
 * Holds app-wide constants (storage paths under one fixed folder, server and download addresses,
 * download prompts and app names) plus mutable static fields that screens share as global state.
 * Paths and URLs are built by concatenation, so changing a base constant moves every value derived
 * from it. bgAlpha and bgAlphaPosition form a fade sequence that TimerUtils.StartTimer2 resets and
 * then advances one step per timer tick.
 */
package com.telririo.utils;

public class Setting {

	public static final String PROJECT_PATH = "/sdcard/telririo_handwrite_normal/";
	/**
	 * No trailing slash, so this names an entry called BrushTemp inside the folder given by
	 * TEMP_IMG_PATH_FOLDER, not a folder of its own.
	 */
	public static final String TEMP_IMG_PATH = PROJECT_PATH + "temp/BrushTemp";
	public static final String TEMP_IMG_PATH_FOLDER = PROJECT_PATH + "temp/";

	/**
	 * These stay zero until some caller assigns them; nothing in this class sets them, so any code
	 * that divides by them needs them assigned first.
	 */
	public static int disH = 0;
	public static int disW = 0;
	public static float disD = 0.0f;

	public static final String DOMIAN = "http://www.notes-host.example/api/";

	public static final String FEEDBACK = "feedback.xml";
	/**
	 * DOMIAN already ends with a slash, so this resolves to DOMIAN followed directly by
	 * feedback.xml.
	 */
	public static final String FEEDBACK_URL = DOMIAN + FEEDBACK;

	public static final String USER_ICON_HOST = "http://www.notes-host.example/photos";
	public static final String RESOURCE_NOTE = "http://www.notes-host.example/note/";

	public static final String FTP_SERVER = "ftp.notes-host.example";
	public static final int FTP_PORT = 21;
	public static final String FTP_USERNAME = "YOUR_FTP_USERNAME";
	public static final String FTP_PASSWORD = "YOUR_FTP_PASSWORD";

	public static final String INFOFILE = "http://d.apps-portal.example/download/android/handwrite_normal.xml";
	public static final String DOWN_URL_1 = "http://d.apps-portal.example/download/android/enterprise_tribe.apk";
	/**
	 * Each DOWN_FILE_n is the prompt for DOWN_URL_n with the same n and names the same app as
	 * APP_n; DOWN_URL_6 has neither a prompt nor an app name.
	 */
	public static final String DOWN_FILE_1 = "是否下载【微部落】";
	public static final String DOWN_URL_2 = "http://d.apps-portal.example/download/android/enterprise_note.apk";
	public static final String DOWN_FILE_2 = "是否下载【微笔记】";
	public static final String DOWN_URL_3 = "http://d.apps-portal.example/download/android/handwrite_weibo.apk";
	public static final String DOWN_FILE_3 = "是否下载【手札-手写微博】";
	public static final String DOWN_URL_4 = "http://d.apps-portal.example/download/android/notes.apk";
	public static final String DOWN_FILE_4 = "是否下载【海知笔记】";
	public static final String DOWN_URL_5 = "http://d.apps-portal.example/download/android/contacts.apk";
	public static final String DOWN_FILE_5 = "是否下载【知己知彼】";
	public static final String DOWN_URL_6 = "http://d.apps-portal.example/download/android/handwrite_normal.apk";

	public static final String APP_1 = "微部落";
	public static final String APP_2 = "微笔记";
	public static final String APP_3 = "手札-手写微博";
	public static final String APP_4 = "海知笔记";
	public static final String APP_5 = "知己知彼";

	/**
	 * All three are absolute paths under PROJECT_PATH; CREATE_IMG_FILE sits in the same temp
	 * folder as TEMP_IMG_PATH_FOLDER.
	 */
	public static final String SHARE_IMG_FILE = Setting.PROJECT_PATH + "share.png";
	public static final String SHARE_IMG_FILE_THUMB = Setting.PROJECT_PATH + "share_thumb.png";
	public static final String CREATE_IMG_FILE = Setting.PROJECT_PATH + "temp/script.png";

	/**
	 * This and the following flags are plain mutable statics with initial values only; this class
	 * never reads or changes them.
	 */
	public static int whichApp = 0;

	public static int whichBg = 8;
	public static boolean setBg = false;

	public static boolean firstry = true;

	public static boolean wx = false;

	public static final String GEO_URL = "http://www.anttna.com/cell2gps/cell2gps.php?";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";

	public static final String REDIRECT_URL = "http://www.apps-portal.example";

	// 背景色逐步变透明
	public static final int[] bgAlpha = { 0xEEFFF9EA, 0xDDFFF9EA, 0xCCFFF9EA, 0xBBFFF9EA, 0xAAFFF9EA,
			0x99FFF9EA, 0x88FFF9EA,
			0x77FFF9EA, 0x66FFF9EA, 0x55FFF9EA, 0x44FFF9EA, 0x33FFF9EA, 0x22FFF9EA, 0x11FFF9EA, 0x00FFF9EA };

	/**
	 * Index into bgAlpha, valid from 0 to 14 because the array has 15 entries. StartTimer2 resets
	 * it to 0, and each tick raises it by one until it reaches 14. A reader of
	 * bgAlpha[bgAlphaPosition] therefore sees the alpha byte drop from 0xEE by 0x11 per step,
	 * ending fully transparent at 0x00.
	 */
	public static int bgAlphaPosition = 0;
}
