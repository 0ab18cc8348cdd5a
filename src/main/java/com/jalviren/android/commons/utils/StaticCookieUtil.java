/*
 * Reads and clears a cookie string kept in shared preferences under the static_cookie key.
 * getStaticCookie splits that string into a name-to-value map, and clear empties the stored string
 * and removes every WebView cookie. Both methods are static synchronized, so they lock on the
 * class.
 */
package com.jalviren.android.commons.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.StringUtil;

import java.util.HashMap;

public class StaticCookieUtil {

	private static final String TAG = "StaticCookieUtil";
	
	/**
	 * 获取全局cookie
	 */
	public synchronized static HashMap<String, String> getStaticCookie(Context context) {
		SharedPreferencesLoader.getInstance(context);
		String staticCookie = SharedPreferencesLoader.getString("static_cookie");
		LogCat.d(TAG, " ");
		HashMap<String, String> staticCookieMapping = new HashMap<String, String>();
		// A null or empty stored value skips parsing and yields an empty map.
		if(!StringUtil.isEmptyOrNull(staticCookie)) {
			String[] kvs = staticCookie.split(";");
			if(kvs != null) {
				for (String kvStr : kvs) {
					// Example: "a=1; b; c=x=y" gives a→1 and b→"", while c is dropped because its
					// split has three parts; "d=" splits to one part and maps d to "".
					String[] kv = kvStr.split("=");
					if(kv.length == 1) {
						staticCookieMapping.put(kv[0].trim(), "");
					} else if(kv.length == 2) {
						staticCookieMapping.put(kv[0].trim(), kv[1].trim());
						LogCat.d(TAG,"  kvlen= " + kv.length + " kv[0]=" + kv[0].trim());
					}
				}
			}
		}
		LogCat.d(TAG,"  全局cookie内容 map 输出 ");
		for (String key : staticCookieMapping.keySet()) {
			LogCat.d(TAG, "  全局cookie内容: " + key);
		}
		return staticCookieMapping;
	}
	
	/**
	 * 清除全局Cookie
	 */
	public synchronized static void clear(Context context) {
		SharedPreferencesLoader.getInstance(context);
		SharedPreferencesLoader.putString("static_cookie", "");
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
	}
}
