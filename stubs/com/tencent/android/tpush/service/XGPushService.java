/*
 * Stand-in for com.tencent.android.tpush.service.XGPushService, the push service SDK's background
 * service (the service cannot be reached here). deliver() is what the service does when a message
 * is pushed: it broadcasts it to the app with action ACTION_PUSH_MESSAGE and extra "content".
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.android.tpush.XGPushManager;

public class XGPushService extends Service {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Delivers a pushed message to the app (as an ordered broadcast to its own package). Returns
     * false, delivering nothing, when no account is registered.
     */
    public static boolean deliver(Context context, String content) {
        if (XGPushManager.getRegisteredAccount() == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("content", content);
        context.sendOrderedBroadcast(intent, null);
        return true;
    }
}
