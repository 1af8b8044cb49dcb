/*
 * Each test gets the same start: the set-up wipes PROJECT_PATH, mounts external storage, resets
 * static fields and starts the server, and the tear-down clears the proxy properties and stops it.
 * Subclasses call start() to launch TuyaActivity, drive it with click, answer and await, and read
 * results through dialog, toast and nextStarted. Statics such as PaintView.position survive
 * between tests in one JVM, which is why set-up and start reset them by hand.
 */
package com.telririo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.telririo.android.handwrite_normal.TuyaActivity;
import com.telririo.ui.PaintView;
import com.telririo.utils.InfoConstants;
import com.telririo.utils.Setting;
import com.telririo.utils.TestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared set-up of the app's tests: a device with an SD card, the stand-in web server as the JVM's
 * HTTP proxy, the app's static state as a fresh process has it, and short ways to act as a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	protected TuyaActivity activity;
	protected ActivityController<TuyaActivity> controller;

	@Before
	public void setUpDevice() throws Exception {
		// Removes files that an earlier test saved under PROJECT_PATH.
		TestUtils.deleteFile(new File(Setting.PROJECT_PATH));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Setting.wx = false;
		Setting.setBg = false;
		Setting.firstry = true;
		// With whichBg 8 and no saved choice, the first start shows R.drawable.bg9 and the picker
		// marks cell 8, as the tests expect.
		Setting.whichBg = 8;
		PaintView.position = 0;
		InfoConstants.orientation = true;
		serve(new File("stubs/server-data"));
	}

	/** (Re)starts the stand-in server on the given data folder and points the proxy at it. */
	protected void serve(File data) throws Exception {
		if (server != null) {
			server.stop();
		}
		// Port 0 lets the server take any free port, read back through getPort.
		server = StubServer.start(0, data, new File("target/feedback"));
		// The http.proxyHost and http.proxyPort properties route every plain-HTTP
		// HttpURLConnection through the local server, so the app's own URLs are answered here
		// without changing Setting.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void tearDownDevice() {
		// Cleared so no later code in the same JVM is routed to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** A new launch, as in a new process: the last screen is closed and the row width is back at its default. */
	protected TuyaActivity start() {
		if (controller != null) {
			// Taking the previous screen through pause, stop and destroy lets its onDestroy run
			// before the next launch.
			controller.pause().stop().destroy();
		}
		// The cursor tests rely on eight cells per row, so that enter from cell 1 lands on cell 8.
		PaintView.allowCountForOneRow = 8;
		// setup() runs create, start and resume and makes the window visible, so layout and its
		// global-layout callbacks happen.
		controller = Robolectric.buildActivity(TuyaActivity.class).setup();
		activity = controller.get();
		settle();
		return activity;
	}

	/** Runs what the main looper has queued, delayed messages included, and draws a frame. */
	protected void settle() {
		// One second of looper time covers the scroll posted from MyHorizontalScrollView's layout
		// listener and other short delays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		draw();
	}

	/** Draws a frame of the screen, as the display does before the user touches it (Robolectric draws none). */
	protected void draw() {
		View decor = activity.getWindow().getDecorView();
		// The decor is laid out by now; a zero width or height would make createBitmap throw.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Builds the screen that a started intent names, as the system would. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// No screen is destroyed here, so the main screen stays underneath the opened one, as
		// after a real startActivity.
		T a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Waits for work on another thread (Timer, downloads, the network) to reach the main looper. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Polls at most 100 times every 50 ms, about five seconds, then returns quietly; a timeout
		// shows up as a failing assertion after it.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	protected static AlertDialog dialog() {
		// The latest alert dialog of the test, which may be one already answered.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void answer(int which) {
		// which is a DialogInterface button constant such as BUTTON_POSITIVE.
		dialog().getButton(which).performClick();
		idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected Intent nextStarted() {
		// Each call takes one started intent off the queue, so a second call gives the next one.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
