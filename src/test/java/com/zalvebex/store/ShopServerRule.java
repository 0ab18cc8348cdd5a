package com.zalvebex.store;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvebex.store.util.CacheManager;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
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
		// Port 0 lets the system choose the port, which is why the proxy port is read back through
		// getPort() rather than fixed.
		server = ShopServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// the user and counts caches start empty, as on a fresh install
		CacheManager.UserInfo.set(null);
		CacheManager.OrderInfo.set(null);
		printLog.delete();
		System.setProperty("print.log", printLog.getPath());
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** The stand-in's data file, for a test to change and hand to restartOn. */
	public static JsonObject data() throws Exception {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/stubserver/shop-data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** Starts the stand-in again on the given data, with a fresh session and caches. */
	public void restartOn(JsonObject data) throws Exception {
		File file = new File("target/test-shop-data.json");
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		after();
		// The property is set only while before() runs and is cleared right after, so later
		// restarts by the rule itself do not see it.
		System.setProperty("stub.data", file.getPath());
		before();
		System.clearProperty("stub.data");
	}

	/** Runs the main looper until the condition holds: API answers arrive from a worker thread. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is tested before any idling, and the timeout counts wall-clock time, not
		// the looper's clock; the 10 ms sleep gives worker threads time to post their answers.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last pass, so work queued together with the awaited change has also run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the latest toast says the text. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Posts a form straight to the stand-in with the given cookie, as another client would. */
	public String post(String form, String cookie) throws Exception {
		// NO_PROXY skips the proxy properties set in before() and goes straight to the server's
		// port.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/")
				.openConnection(Proxy.NO_PROXY);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Cookie", cookie);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		// The \A delimiter matches only at the start of input, so next() returns the whole body as
		// one token; an empty body makes it throw NoSuchElementException.
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		String answer = in.next();
		in.close();
		return answer;
	}

	/** Lets the requests in flight come back and the main looper settle. */
	public static void settle() throws Exception {
		// There is no condition to wait on: about 300 ms of wall time in 10 ms steps lets requests
		// already in flight return and be delivered.
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}
}
