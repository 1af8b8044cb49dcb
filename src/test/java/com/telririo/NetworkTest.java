/*
 * Drives the app's network features end to end under Robolectric. Each test opens a screen from
 * the main activity, clicks, and waits with await() for the result, because downloads, posts and
 * version checks complete asynchronously. Server reachability is switched with server.stop() and
 * serve(dir). Connectivity is switched by setting the ConnectivityManager's active NetworkInfo to
 * null. Together these let each feature be checked offline, with the server unreachable, and
 * working. installs() is the shared check that a download ended in an apk install intent whose
 * file matches the served bytes.
 */
package com.telririo;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.nio.file.Files.readAllBytes;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telririo.android.handwrite_normal.AppsAct;
import com.telririo.android.handwrite_normal.FeedbakAdviceActivity;
import com.telririo.android.handwrite_normal.R;
import com.telririo.android.handwrite_normal.SettingAct;
import com.telririo.utils.Setting;
import com.telririo.utils.SpUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** What reaches the server: recommended apps, feedback, version checks and apk downloads. */
public class NetworkTest extends AppTest {

	/** Opens the screen the button starts, as the started intent names it. */
	private <T extends Activity> T open(int button, Class<T> type) {
		start();
		click(button);
		// The click only records the intent. Checking its class name here fails fast when the
		// button targets the wrong screen, before open() builds the activity from that intent.
		Intent i = nextStarted();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return open(type, i);
	}

	/** Waits for the install intent of the downloaded apk and checks the file is the served one. */
	private static void installs(Activity a, File served) throws Exception {
		// A one-element array lets the lambda given to await store the intent it polled, since a
		// lambda can only capture effectively final locals.
		Intent[] i = new Intent[1];
		await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		// The download is expected under Setting.PROJECT_PATH with the served file's name, so
		// comparing all bytes proves the whole apk arrived.
		File f = new File(Setting.PROJECT_PATH, served.getName());
		assertEquals(Intent.ACTION_VIEW, i[0].getAction());
		assertEquals("application/vnd.android.package-archive", i[0].getType());
		assertEquals(Uri.fromFile(f), i[0].getData());
		assertArrayEquals(readAllBytes(served.toPath()), readAllBytes(f.toPath()));
	}

	private static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	/**
	 * Used where the toast follows a network call and so can appear only some time after the
	 * click.
	 */
	private static void awaitToast(String text) throws Exception {
		await(() -> text.equals(toast()));
		assertEquals(text, toast());
	}

	// Recommended apps list, download dialog, apk download and install (the fifth app too); offline network dialog.
	@Test
	@Config(qualifiers = "h640dp")
	public void appsListDownloadsAndInstalls() throws Exception {
		AppsAct apps = open(R.id.apps_btn, AppsAct.class);
		ListView list = apps.findViewById(R.id.list);
		String[] names = { "微部落", "微笔记", "手札微博", "海知笔记", "知己知彼" };
		// ListView creates child views only for rows it lays out, so counting five children relies
		// on the h640dp screen height set on this test.
		assertEquals(5, list.getChildCount());
		for (int n = 0; n < 5; n++) {
			View row = list.getChildAt(n);
			assertEquals(names[n], ((TextView) row.findViewById(R.id.appname)).getText().toString());
			assertFalse(((TextView) row.findViewById(R.id.appinfo)).getText().toString().isEmpty());
			assertNotNull(((ImageView) row.findViewById(R.id.appimg)).getDrawable());
		}
		// Row index 2 is the third app, so the dialog title must be DOWN_FILE_3 and the served
		// file handwrite_weibo.apk.
		shadowOf(list).performItemClick(2);
		idle();
		assertEquals(Setting.DOWN_FILE_3, title());
		answer(BUTTON_POSITIVE);
		installs(apps, new File("stubs/server-data/handwrite_weibo.apk"));
		shadowOf(list).performItemClick(4);
		// showDialog is called directly with the fifth app's file, URL and name, so the positive
		// answer goes to a dialog built from those constants.
		apps.showDialog(Setting.DOWN_FILE_5, Setting.DOWN_URL_5, Setting.APP_5);
		answer(BUTTON_POSITIVE);
		Intent[] i = new Intent[1];
		await(() -> (i[0] = shadowOf(apps).getNextStartedActivity()) != null);
		// The fifth app is expected in the external storage root as 知己知彼.apk, not under
		// PROJECT_PATH, so installs() cannot check it and its steps are spelled out here.
		File fifth = new File(Environment.getExternalStorageDirectory(), "知己知彼.apk");
		assertEquals(Uri.fromFile(fifth), i[0].getData());
		assertArrayEquals(readAllBytes(new File("stubs/server-data/contacts.apk").toPath()), readAllBytes(fifth.toPath()));

		// A null active NetworkInfo makes the app see no network, so the next row click must open
		// the network dialog instead of a download dialog.
		shadowOf(apps.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shadowOf(list).performItemClick(0);
		idle();
		assertEquals("网络未连接", title());
	}

	// Feedback is refused when empty or offline, reports a failed post, and is kept by the server.
	@Test
	public void feedbackPostsToServer() throws Exception {
		FeedbakAdviceActivity f = open(R.id.feedback_btn, FeedbakAdviceActivity.class);
		View commit = f.findViewById(R.id.feedback_information_commit_btn);
		// An empty form is refused with a toast before any network check is made.
		commit.performClick();
		assertEquals("请提交有意义的信息啦:(", toast());
		// nanoTime makes the text unique, so finding it in the kept file proves this run's post
		// reached the server, not an earlier one.
		String text = "字迹太细" + System.nanoTime();
		((EditText) f.findViewById(R.id.feedback_information_edit)).setText(text);
		((EditText) f.findViewById(R.id.feedback_information_email_et)).setText("a@b.cn");
		((EditText) f.findViewById(R.id.feedback_information_phonenum_et)).setText("13800000000");
		ConnectivityManager cm = f.getSystemService(ConnectivityManager.class);
		// The current NetworkInfo is saved so the online state can be restored after the offline
		// check.
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		commit.performClick();
		assertEquals("网络未连接", title());
		shadowOf(cm).setActiveNetworkInfo(on);
		// Online but with the server stopped, the post fails, and the activity must stay open so
		// the user can try again.
		server.stop();
		commit.performClick();
		awaitToast("暂时连不上服务器，请稍后再试！");
		assertFalse(f.isFinishing());
		// With the server serving again, a successful post shows the thanks toast and finishes the
		// activity.
		serve(new File("stubs/server-data"));
		commit.performClick();
		awaitToast("谢谢您宝贵的建议。您的支持，会帮助我们做出更好的产品，谢谢: )");
		assertTrue(f.isFinishing());
		// The server keeps feedback in target/feedback/feedback.txt. The check matches the text
		// followed by the email and phone lines exactly.
		String kept = Files.readString(new File("target/feedback/feedback.txt").toPath());
		assertTrue(kept.contains(text + "\ncontent: a@b.cn\ncontact: 13800000000"));
	}

	// Checking by hand reports an up-to-date version and an unreachable server.
	@Test
	public void settingsChecksVersionByHand() throws Exception {
		SettingAct set = open(R.id.about_btn, SettingAct.class);
		// Both outcomes of the manual check arrive as toasts after the server round trip, hence
		// awaitToast.
		set.findViewById(R.id.check_btn).performClick();
		awaitToast("当前已是最新版本！");
		server.stop();
		set.findViewById(R.id.check_btn).performClick();
		awaitToast("检测版本失败，请稍后再试！");
	}

	// The daily check offers a newer version and installs it, runs once a day, and is silent on failure.
	@Test
	public void dailyCheckOffersUpdateOncePerDay() throws Exception {
		// Serves a separate data directory whose update file offers versionCode 4, so the check
		// finds a newer version than the installed app.
		File data = new File("target/newer");
		data.mkdirs();
		Files.writeString(new File(data, "handwrite_normal.xml").toPath(),
				"<update><versionCode>4</versionCode><info>更好用</info></update>");
		File apk = new File(data, "handwrite_normal.apk");
		// The apk body is arbitrary, since only byte equality with the downloaded copy is checked.
		Files.write(apk.toPath(), "new apk".getBytes());
		serve(data);
		start();
		// start() runs the daily check by itself, so the test waits for its dialog instead of
		// clicking anything.
		await(() -> dialog() != null);
		assertEquals("发现新版本", title());
		assertEquals("更好用", shadowOf(dialog()).getMessage().toString());
		answer(BUTTON_POSITIVE);
		installs(activity, apk);
		// The toast count and newest dialog are recorded so the later starts can be shown to add
		// neither.
		int toasts = ShadowToast.shownToastCount();
		AlertDialog last = dialog();
		// A second start on the same day must not check again. After a second of running, the
		// newest dialog is still the old one.
		start();
		Thread.sleep(1000);
		idle();
		assertSame(last, dialog());
		// Resetting the stored check day lets the next start check again, this time against a
		// stopped server.
		SpUtils.setVDay(0);
		server.stop();
		start();
		Thread.sleep(1000);
		idle();
		assertSame(last, dialog());
		// A failed daily check must stay silent: no new dialog and no new toast.
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	// Without the note app, the install dialog downloads it; a failed download says so.
	@Test
	public void noteAppMissingIsDownloaded() throws Exception {
		start();
		// Stopping the server first makes the first download attempt fail.
		server.stop();
		click(R.id.savetobj_btn);
		// No note app is installed in this environment, so the button offers to download it.
		assertEquals("该设备还没有安装微笔记", title());
		answer(BUTTON_POSITIVE);
		awaitToast("暂时连不上服务器，请稍后再试！");
		serve(new File("stubs/server-data"));
		click(R.id.savetobj_btn);
		answer(BUTTON_POSITIVE);
		installs(activity, new File("stubs/server-data/enterprise_note.apk"));
	}
}
