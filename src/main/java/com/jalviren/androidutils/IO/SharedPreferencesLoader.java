/*
 * Gives static getters and setters over the app's "shared_preferences" file. getInstance must run
 * at least once with a Context before any of them, because they all read the static preferences
 * field it sets.
 */
package com.jalviren.androidutils.IO;

import android.content.Context;
import android.content.SharedPreferences;

/** Static access to one preferences file, opened by getInstance. */
public class SharedPreferencesLoader {

	private static SharedPreferencesLoader instance;
	private static SharedPreferences preferences;

	public static SharedPreferencesLoader getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesLoader();
		}
		// Opened again on every call through the application context, so an Activity passed in is
		// not held.
		preferences = context.getApplicationContext().getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
		return instance;
	}

	public static String getString(String key) {
		// A missing key reads as null here, and as false in getBoolean.
		return preferences.getString(key, null);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously and blocks the calling thread until the value is stored.
		preferences.edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
