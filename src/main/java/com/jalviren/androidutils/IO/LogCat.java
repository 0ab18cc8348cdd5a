/*
 * Forwards debug messages to Android's Log.d under the given tag.
 */
package com.jalviren.androidutils.IO;

import android.util.Log;

public class LogCat {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
