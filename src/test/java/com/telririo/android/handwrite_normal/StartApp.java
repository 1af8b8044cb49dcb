/*
 * The test has no assertions: it passes whenever setup succeeds, and its use is the printed view
 * tree. The proxy properties are cleared and the server stopped in finally. A failed launch
 * therefore does not leave later tests in the same JVM routed to a stopped port.
 */
package com.telririo.android.handwrite_normal;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stubserver.StubServer;

/**
 * The start: Robolectric is the host. Does the host's part and no more: mounts external storage
 * (a device with an SD card), starts the stand-in web server and points the JVM's HTTP proxy at
 * it, opens the launcher activity TuyaActivity, lets its looper run and prints the views of the
 * screen it opened on. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 is passed, and the port actually used is read back with getPort for the proxy
		// setting.
		StubServer server = StubServer.start(0, new File("stubs/server-data"), new File("target/feedback"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			TuyaActivity activity = Robolectric.buildActivity(TuyaActivity.class).setup().get();
			ShadowLooper.idleMainLooper();
			System.out.println("TuyaActivity opened, scrolled to x=" + activity.scrollView.getScrollX());
			print(activity.findViewById(android.R.id.content), "");
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}

	private static void print(View v, String indent) {
		// Views without an id have getId() equal to NO_ID (-1) and print as -, since
		// getResourceEntryName would throw for them.
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + " " + id + text
				+ (v.isShown() ? " shown" : " hidden") + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup) {
			// Recurses depth-first, adding two spaces of indent per level.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
