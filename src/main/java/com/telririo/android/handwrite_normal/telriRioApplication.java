/*
 * Stores itself in a static field during onCreate so code without a Context can reach the
 * application.
 */
package com.telririo.android.handwrite_normal;

import android.app.Application;

/**
 * The application object; SpUtils reads the preferences through the running instance.
 */
public class telriRioApplication extends Application {

	private static telriRioApplication instance;

	/**
	 * Returns null until the application's onCreate has run.
	 */
	public static telriRioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
