package com.bj.soft.hreader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bookserver.BookServer;

import com.bj.soft.hreader.utils.UserStore;

import java.util.concurrent.Callable;

/**
 * The stub book server for tests, started once per JVM, with the app's server setting pointed at
 * it; and a bounded wait for work that background threads post to the UI thread.
 */
public final class TestServer {
	private static BookServer server;

	public static synchronized BookServer start() throws Exception {
		if (server == null) {
			// Port 0 takes a free port; the server is kept for the whole JVM.
			server = BookServer.start(0);
		}
		// Set on every call, and the cached user is dropped, so each test starts from the server's
		// URL with no user in memory.
		System.setProperty("hreader.server", server.baseUrl());
		UserStore.clearUser();
		return server;
	}

	// Runs the main looper until the condition holds; fails after ten seconds.
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		idleUntil(condition, 10000);
	}

	public static void idleUntil(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Work posted to the main looper runs only when idled here, so background results are
			// seen.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Lets background threads progress between idles.
			Thread.sleep(20);
		}
	}
}
