/*
 * Broadcast receiver that, on every received intent, creates a WeChat API object and registers
 * Constants.APP_ID with it, without reading the intent's contents.
 */
package com.jalviren.android.commons.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 注册到微信
 */
public class WXAppRegister extends BroadcastReceiver {

	private static final String TAG = "WX";

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		Log.d(TAG, "app安装到微信");
		// 将该app注册到微信
		msgApi.registerApp(Constants.APP_ID);
	}
}
