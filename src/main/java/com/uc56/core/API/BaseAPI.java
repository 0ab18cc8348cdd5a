/*
 * Runs each API request off the main thread and reports back on the main thread. request looks up
 * the endpoint for the request class, calls listener.onStart on the caller's thread, then runs
 * call in the background. call builds a form body from the endpoint's action and the request's
 * public fields, posts it with the stored cookies, saves any Set-Cookie values, and turns the JSON
 * answer into respClass or an ApiException. Any failure becomes an ApiException that is toasted
 * unless the endpoint handles errors itself, and it reaches onFail; a success reaches onComplate.
 */
package com.uc56.core.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.gkshop_core.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalviren.android.commons.utils.StaticCookieUtil;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.uc56.core.API.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request as an HTTP POST form of its public fields to the URL server.xml maps its class
 * to, keeps the session cookie the server sets, and answers the listener on the main thread.
 */
public class BaseAPI {

	/**
	 * Shared by all instances. A cached pool never queues one request behind a slow one.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	protected Context context;

	public BaseAPI(Context context) {
		this.context = context;
	}

	protected <T> void request(final BaseReq req, final APIListener<T> listener, final Class<T> respClass) {
		// The application context is used in the background, so no Activity is held while the
		// request runs.
		final Context appContext = context.getApplicationContext();
		// Looked up on the caller's thread. A null result sends the body to the bare host.
		final KancartURI uri = ServerUrlMapping.getUrl(req.getClass());
		// onStart runs synchronously before the background work is queued, so it can show progress
		// first.
		listener.onStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object resp;
				try {
					resp = call(appContext, uri, req, respClass);
				} catch (Exception e) {
					// Any exception, whether network, HTTP status or JSON, is replaced by one
					// generic message from resources, so onFail never sees the cause.
					resp = new ApiException(appContext.getString(R.string.server_not_reached));
				}
				final Object answer = resp;
				// Posting to the main looper lets the listener and the Toast touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (answer instanceof ApiException) {
							ApiException e = (ApiException) answer;
							// A null uri still fails through onFail, but shows no toast.
							if (uri != null && !uri.isManualProcessError()) {
								Toast.makeText(appContext, e.getBaseResp().getErrmsg(), Toast.LENGTH_SHORT).show();
							}
							listener.onFail(e);
						} else {
							// The cast holds because call's success answer is the Gson output for
							// respClass.
							listener.onComplate(respClass.cast(answer));
						}
					}
				});
			}
		});
	}

	/** Returns the parsed answer, or an ApiException for a "fail" answer. */
	private static Object call(Context context, KancartURI uri, BaseReq req, Class<?> respClass) throws Exception {
		String host = ServerUrlMapping.getHost();
		String url = host;
		StringBuilder body = new StringBuilder();
		if (uri != null) {
			url = (uri.getCover_host() != null && uri.getCover_host().length() > 0 ? uri.getCover_host() : host)
					+ (uri.getUri() == null ? "" : uri.getUri());
			if (uri.getAction() != null) {
				append(body, uri.getAction().getKey(), uri.getAction().getValue());
			}
		}
		// getFields lists public fields, inherited ones included, in no guaranteed order, which a
		// form body does not depend on. Null fields and reqTag are skipped, and each value is sent
		// as String.valueOf.
		for (Field field : req.getClass().getFields()) {
			Object value = field.get(req);
			if (value != null && !"reqTag".equals(field.getName())) {
				append(body, field.getName(), String.valueOf(value));
			}
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15 s to connect and 20 s to read; a timeout throws and ends as the generic message.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Saved cookies go out as one Cookie header; when none are saved, no header is sent.
		String cookie = join(StaticCookieUtil.getStaticCookie(context));
		if (cookie.length() > 0) {
			conn.setRequestProperty("Cookie", cookie);
		}
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// Any status other than 200 throws before the headers or the body are read, so cookies
		// from an error reply are not saved.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		// Header names are compared ignoring case. The status line's null key fails
		// equalsIgnoreCase and is passed over.
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
				saveCookies(context, header.getValue());
			}
		}
		String text = read(conn.getInputStream());
		conn.disconnect();

		// A body that is not a JSON object throws here and becomes the generic failure.
		JsonObject json = JsonParser.parseString(text).getAsJsonObject();
		JsonElement info = json.get("info");
		// Dropping a non-object info lets Gson leave info null instead of failing to map a
		// primitive or an array onto the typed info.
		if (info != null && !info.isJsonObject()) {
			// an empty info comes as "", 0 or []
			json.remove("info");
		}
		Gson gson = new Gson();
		// Only a result of exactly "success" counts; a missing result or any other value is a
		// failure.
		if ("success".equals(json.has("result") ? json.get("result").getAsString() : null)) {
			return gson.fromJson(json, respClass);
		}
		// The whole answer maps onto BaseResp, so its code and errmsg reach onFail and the toast.
		return new ApiException(gson.fromJson(json, BaseResp.class));
	}

	private static void append(StringBuilder body, String key, String value) throws Exception {
		if (body.length() > 0) {
			body.append('&');
		}
		// For example, key "a b" and value "x&y" become "a+b=x%26y". Every pair after the first is
		// preceded by &.
		body.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}

	/** "k=v;k2=v2", the form StaticCookieUtil reads and a Cookie header takes. */
	private static String join(Map<String, String> cookies) {
		// For example, {sid=1, u=2} gives "sid=1;u=2" in the map's order, and an empty map gives
		// "".
		StringBuilder joined = new StringBuilder();
		for (Map.Entry<String, String> kv : cookies.entrySet()) {
			if (joined.length() > 0) {
				joined.append(';');
			}
			joined.append(kv.getKey()).append('=').append(kv.getValue());
		}
		return joined.toString();
	}

	/** Merges the Set-Cookie name=value pairs into the stored static cookie. */
	private static void saveCookies(Context context, List<String> setCookies) {
		HashMap<String, String> cookies = StaticCookieUtil.getStaticCookie(context);
		for (String setCookie : setCookies) {
			// Only the part before the first ; is kept, so attributes such as path are dropped:
			// "sid=9; path=/" stores sid=9 and replaces an older sid. A pair with no = or a
			// leading = is skipped.
			String pair = setCookie.split(";")[0];
			int eq = pair.indexOf('=');
			if (eq > 0) {
				cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		// getInstance must run before putString, which uses the static preferences it sets.
		SharedPreferencesLoader.getInstance(context);
		SharedPreferencesLoader.putString("static_cookie", join(cookies));
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads to the end of the stream in 4 KB chunks and decodes only once at the end, so a
		// multibyte character split across two chunks stays whole.
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
