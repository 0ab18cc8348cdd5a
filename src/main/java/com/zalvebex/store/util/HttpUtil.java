/*
 * Builds, signs and sends the form-encoded requests of the older screens, and reads the result
 * flag of their answers. getUrl assembles the common fields, signs them with MD5 over the sorted
 * entries and returns the body. PostResult posts such a body with the session cookie and returns
 * the answer text, which parsingJson reduces to its result value. getHttpClient and PostResult
 * both use open, so every request gets the same timeouts, method and content type.
 */
package com.zalvebex.store.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalviren.androidutils.AES;
import com.zalvebex.store.tools.MD5Util;
import com.zalvebex.store.tools.MakeUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The old screens' requests: a signed form body posted to the host root, answered with
 * {"result":..., "code":..., "errmsg":..., "info":{...}}.
 */
public class HttpUtil {

	/**
	 * The request body for method ("method=store.x.y") with the common fields, the signature and
	 * params ("key=value" entries, may be null). Values go as they are, not URL-encoded, as the
	 * screens that build the same body by hand send them.
	 */
	public static String getUrl(Context context, String method, List<String> params) {
		String app_key = null;
		try {
			app_key = AES.encrypt("YOUR_APP_KEY", "YOUR_APP_SECRET");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		String app_name = Utils.getApplicationName(context);
		String device = deviceId(context);
		String os_type = "Android";
		String sign_method = "md5";
		// The timestamp uses the device's default time zone and has second precision. It is
		// formatted once, so the signature and the body carry the same string.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String version = String.valueOf(Utils.getVersionCode(context));

		// The signature covers every field but sign, with the plain app key; the entries are
		// sorted, joined with "&" and followed by the secret.
		List<String> list = new ArrayList<String>();
		list.add("app_key=" + "YOUR_APP_KEY");
		list.add("app_name=" + app_name);
		list.add("device=" + device);
		// method is added as the whole "method=…" entry, so it sorts along with the other fields;
		// for example, it lands after "device=…" and before "os_type=…".
		list.add(method);
		list.add("os_type=" + os_type);
		list.add("sign_method=" + sign_method);
		list.add("timestamp=" + timestamp);
		list.add("version=" + version);
		if (params != null) {
			list.addAll(params);
		}
		// The return value is not used: the loop below joins list itself and depends on GetSign
		// sorting it in place.
		MakeUrl.GetSign(list);
		StringBuilder link = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				link.append('&');
			}
			link.append(list.get(i));
		}
		// The secret follows the last entry with no "&" before it, so entries a=1 and b=2 sign
		// "a=1&b=2" followed directly by the secret.
		link.append("YOUR_APP_SECRET");
		// Upper-casing turns MD5Util's lower-case hex into the upper-case form the signature uses.
		String sign = MD5Util.getMD5(link.toString()).toUpperCase();

		// The body starts with the method entry itself, so method must already have the form
		// "method=…". The params go last in the caller's order, not sorted.
		StringBuilder body = new StringBuilder(method);
		body.append("&app_key=").append(app_key)
				.append("&app_name=").append(app_name)
				.append("&device=").append(device)
				.append("&os_type=").append(os_type)
				.append("&sign=").append(sign)
				.append("&sign_method=").append(sign_method)
				.append("&timestamp=").append(timestamp)
				.append("&version=").append(version);
		if (params != null) {
			for (String param : params) {
				body.append('&').append(param);
			}
		}
		return body.toString();
	}

	/** The device id, null when the device won't give it. */
	private static String deviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A null id goes into both the signed entries and the body as the text null, so the
			// signature still matches the body.
			return tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			// Reading the id needs the phone-state permission; without it, the SecurityException
			// becomes a null id.
			return null;
		}
	}

	/** A connection to the old server address, set up the way PostResult uses it; null if none. */
	public static HttpURLConnection getHttpClient() {
		try {
			// The returned connection has not connected yet; the caller writes the body and reads
			// the reply, as PostResult does.
			return open(Utils.getInstance().getNamespace());
		} catch (IOException e) {
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A request fails with an exception after 15 s without connecting or 20 s without data
		// between reads.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		return conn;
	}

	/**
	 * Posts body to url with the session cookie (header "cookie") and returns the answer text, or
	 * null when the request fails or the server answers other than 200.
	 */
	public static String PostResult(String url, String body, String cookie) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			if (cookie != null && cookie.length() > 0) {
				// The header is sent only when a cookie is given, so an empty string sends no
				// header.
				conn.setRequestProperty("cookie", cookie);
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the body, the same result as
			// a network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// The reply is read to the end of the stream and decoded only once at the end, so a
			// multi-byte UTF-8 character split across two 4096-byte reads still decodes correctly.
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including the early null returns.
				conn.disconnect();
			}
		}
	}

	/** The "result" of an answer ("success" or "fail"), null if json is not a JSON object. */
	public static String parsingJson(Context context, String json) {
		if (json == null) {
			return null;
		}
		try {
			// optString with a null fallback returns null when "result" is missing, and the
			// value's text form when it is not a string.
			return new JSONObject(json).optString("result", null);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
