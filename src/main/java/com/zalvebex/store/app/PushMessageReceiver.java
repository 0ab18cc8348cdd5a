/*
 * Relays each push message to the app's order lists as an in-app broadcast.
 */
package com.zalvebex.store.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalviren.android.commons.KancartReceiverManager;

/**
 * Takes a message the push service hands to the app and tells the open order lists about it. The
 * message content is the order type the lists refresh by: "0" a new order, "1" a change to an
 * accepted one. It goes out as ACTION_NEW_ORDER with that value as extra "type".
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent order = new Intent();
		// A missing content extra puts a null type, which receivers must handle.
		order.putExtra("type", intent.getStringExtra("content"));
		// Only receivers registered for ACTION_NEW_ORDER through KancartReceiverManager in this
		// package receive it.
		KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.ACTION_NEW_ORDER, order);
	}
}
