/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat sign-in/share SDK (the
 * service cannot be reached here). Registration succeeds only when the WeChat app is installed;
 * the app id it accepted is kept, as WeChat keeps the registered app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static volatile String registeredAppId;

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                if (id == null || id.length() == 0) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    registeredAppId = id;
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        };
    }

    /** The app id WeChat has registered, or null. */
    public static String getRegisteredAppId() {
        return registeredAppId;
    }
}
