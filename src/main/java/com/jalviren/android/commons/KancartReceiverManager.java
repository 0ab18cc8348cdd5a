/*
 * Sends and receives in-app broadcasts keyed by Action. registerReceiver and sendBroadcast both
 * build the intent action from the package name and the enum constant, so a sender and a receiver
 * meet only when they pass the same Action in the same package. Callers pair each registerReceiver
 * with an unregisterReceiver.
 */
package com.jalviren.android.commons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Broadcasts inside the app; each Action's intent action is the package name plus the action name. */
public class KancartReceiverManager {

	public enum Action {
		ACTION_NEW_ORDER,
		ACTION_ORDER_COUNT,
		ACTION_SYATEM_UPDATE,
		ACTION_BACK,
		ACTION_CLOSE_LOADING,
		ACTION_OPEN_LOADING
	}

	/**
	 * For package a.b and ACTION_BACK the action is "a.b.ACTION_BACK". Renaming a constant changes
	 * this string for senders and receivers alike.
	 */
	private static String name(Context context, Action action) {
		return context.getPackageName() + "." + action.name();
	}

	public static void registerReceiver(Context context, Action action, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter(name(context, action));
		// The flag argument exists from Android 13 (TIRAMISU), and RECEIVER_NOT_EXPORTED keeps
		// other apps from delivering to this receiver. Older versions take the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/** A receiver that is not registered (or was unregistered already) is passed over. */
	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
	}

	public static void sendBroadcast(Context context, Action action) {
		sendBroadcast(context, action, new Intent());
	}

	public static void sendBroadcast(Context context, Action action, Intent intent) {
		intent.setAction(name(context, action));
		// setPackage limits delivery to this app's own receivers, which matches the not-exported
		// registration above.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
