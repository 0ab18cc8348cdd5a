/*
 * Delegates to UIHandler.init, which creates its Handler only the first time it is called.
 */
package com.jalviren.androidutils.window;

import com.jalviren.androidutils.UIHandler;

/** Readies the main-thread handler that toasts from other threads go through. */
public class ToastHelper {

	public static void init() {
		UIHandler.init();
	}
}
