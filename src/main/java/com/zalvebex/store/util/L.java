/*
 * Thin wrappers over android.util.Log: d logs under the caller's tag, while e always logs under
 * TAG.
 */
package com.zalvebex.store.util;

import android.util.Log;

/** Log lines under the app's tag. */
public class L {

	private static final String TAG = "store";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
