/*
 * Creates a Handler bound to the main looper on the first init call only; later calls keep that
 * same handler.
 */
package com.jalviren.androidutils;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the main thread, for work that must run there. */
public class UIHandler {

	private static Handler handler;

	public static void init() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}
}
