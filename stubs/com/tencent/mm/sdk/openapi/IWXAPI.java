/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat sign-in/share SDK (the service
 * cannot be reached here).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** Registers the app with WeChat; false when that cannot be done. */
    boolean registerApp(String appId);
}
