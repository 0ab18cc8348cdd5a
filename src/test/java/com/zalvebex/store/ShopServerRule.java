package com.zalvebex.store;

import android.os.Looper;

import com.zalvebex.store.util.CacheManager;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop server stand-in on a free port for one test, points the app's plain-HTTP
 * requests at it through the proxy properties, and gives a fresh print log.
 */
public class ShopServerRule extends ExternalResource {

	public ShopServer server;
	public File printLog = new File("target/test-print.log");

	@Override
	protected void before() {
		server = ShopServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// the user and counts caches are files that outlive one test
		CacheManager.UserInfo.set(null);
		CacheManager.OrderInfo.set(null);
		printLog.delete();
		System.setProperty("print.log", printLog.getPath());
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: API answers arrive from a worker thread. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the requests in flight come back and the main looper settle. */
	public static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}
}
