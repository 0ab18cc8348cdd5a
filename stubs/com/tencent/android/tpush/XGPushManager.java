/*
 * Stand-in for com.tencent.android.tpush.XGPushManager of the push service SDK (the service cannot
 * be reached here). Registering binds the device to an account, kept in a static for tests;
 * service.XGPushService.deliver hands pushed messages to the app while an account is registered.
 */
package com.tencent.android.tpush;

import java.util.UUID;

import android.content.Context;

public class XGPushManager {

    private static volatile String registeredAccount;

    /** Binds this device to the account; the callback gets a device token or an error. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (account == null || account.length() == 0) {
            registeredAccount = null;
            if (callback != null) {
                callback.onFail(null, -1, "account is empty");
            }
            return;
        }
        registeredAccount = account;
        if (callback != null) {
            // Called at once with a new random token, unlike XG push, which answers asynchronously
            // from its service.
            callback.onSuccess(UUID.randomUUID().toString().replace("-", ""), 0);
        }
    }

    public static void unregisterPush(Context context) {
        registeredAccount = null;
    }

    /** The account registered now, or null. */
    public static String getRegisteredAccount() {
        return registeredAccount;
    }
}
