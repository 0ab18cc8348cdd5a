/*
 * Keeps string settings in the private "local" SharedPreferences file. Ints are saved as their
 * decimal text, and a missing key reads back as an empty string.
 */
package com.zalvebex.store.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's saved settings: account, password, hotline, default address ids. */
public class LocalManager {

	private static LocalManager instance = new LocalManager();
	private SharedPreferences preferences;

	/**
	 * Rebinds the shared instance to the application context's preferences on every call, so
	 * callers get an instance only through a Context.
	 */
	public static LocalManager getInstance(Context context) {
		instance.preferences = context.getApplicationContext().getSharedPreferences("local", Context.MODE_PRIVATE);
		return instance;
	}

	public void setShare(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void setShare(String key, int value) {
		setShare(key, String.valueOf(value));
	}

	public String getShareString(String key) {
		return preferences.getString(key, "");
	}
}
