/*
 * Shows a list screen for marketing activities with a back button, a confirm button and list item
 * click handlers. GetCustList gathers the same common parameters as the add screen, signs them for
 * store.activity.list, and posts them on a worker thread. The raw reply returns to the handler as
 * message 24. The sign, data, url and cookie fields carry the request from the main thread to the
 * worker.
 */
package com.zalvebex.store.shop.ac;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvebex.store.R;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.jalviren.androidutils.AES;
import com.zalvebex.store.tools.MD5Util;
import com.zalvebex.store.util.HttpUtil;
import com.zalvebex.store.util.Utils;

import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class MarketingTypeActivity extends BaseActivity{

	private Button btn_sure;//确定按钮
	
	/**
	 * Bound in initview. The item listeners are attached in setclick, which must run after
	 * initview or these fields are null.
	 */
	private ListView lv_market_type;
	private ImageView iv_topback;
	
	private String app_key;
	private String device;
	private String timestamp;
	private String sign_method;
	private String version;
	private String app_name;
	private String os_type;
	private String sign;
	private String url;
	
	
	private String cookie;
	private String data;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_type);
		initview();
		setclick();
	}

	
	private void initview() {
		lv_market_type = (ListView)findViewById(R.id.lv_market_type);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		iv_topback = (ImageView) findViewById(R.id.iv_topback);
		iv_topback.setVisibility(View.VISIBLE);
		
	}

	/**
	 * All listeners are attached here once. The back button closes the screen.
	 */
	private void setclick() {
		
		/**
		 * 
		 * 返回按钮
		 * 
		 * */
		iv_topback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MarketingTypeActivity.this.finish();
			}
		});
		
		//点击确定按钮
		btn_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		
		//点击Listview item点击事件
		lv_market_type.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		
		//长按item事件
		lv_market_type.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				return false;
			}
		});

	}

	
	
/**
 * Builds and posts a signed store.activity.list request. The result goes to the handler with code
 * 24.
 */
private void GetCustList() {
		
		 try {
			app_key = AES.encrypt("YOUR_APP_KEY", "YOUR_APP_SECRET");
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
		}
		 Log.i("TEST", "----app_key=" + app_key);
		 
		 TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		 // The device id is sent both in the signed list and in the posted data, and must be
		 // identical in both.
		 device = tm.getDeviceId();
		 Log.i("TEST", "----device=" + device);
		 
		 //设置日期格式
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timestamp = df.format(new Date());
		Log.i("TEST", "----timestamp=" + timestamp);
		
		sign_method = "md5";
		Log.i("TEST", "----sign_method=" + sign_method);
		
		version = String.valueOf(Utils.getVersionCode(this));		
		Log.i("TEST", "----version=" + version);
		
		app_name = Utils.getApplicationName(this);
		
		os_type = "Android";
		
		//参数签名
		ArrayList<String> list = new ArrayList<String>();

		list.add("app_key=" + "YOUR_APP_KEY");
		
		list.add("app_name=" + app_name);
		list.add("method=" + "store.activity.list");
		list.add("sign_method=" + sign_method);
		list.add("device=" + device);
		list.add("timestamp=" + timestamp);	
		list.add("version=" + version);
		list.add("os_type=" + os_type);

		//排序
		Collections.sort(list);
		//拼接
		String link = "";
		// Every entry except the last is followed by "&". The loop relies on the list being
		// non-empty, which the eight adds guarantee.
		for (int i = 0; i < list.size() - 1; i++) {
			link += list.get(i) + "&";
		}
		
		// As on the add screen, the secret goes directly after the last sorted entry, here
		// "version=…". The MD5 hex is then upper-cased.
		link += (list.get(list.size() - 1) + "YOUR_APP_SECRET");
		sign = MD5Util.getMD5(link).toUpperCase();
		
		url = Utils.getInstance().getNamespace();
	
		// The app_key posted here is the AES result, while the signature covers the literal key
		// string.
		data = "method=store.activity.list"
				+ "&app_key=" + app_key 
				+ "&app_name=" + app_name
				+ "&device=" + device 
				+ "&os_type=" + os_type
						+ "&sign=" + sign 
						+ "&sign_method=" + sign_method
						+ "&timestamp=" + timestamp 
						+ "&version=" + version;
			
		cookie = UserInfoUtils.readCookies(this);
	
		// The network call runs off the main thread. Only the result string, possibly null,
		// crosses back through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {

				HttpUtil.getHttpClient();
				String result = HttpUtil.PostResult(url, data,cookie);
				Message msg = handler.obtainMessage();
				msg.what = 24;
				msg.obj = result;
				handler.sendMessage(msg);

				Log.i("TEST", "result11111-=-=->" + result);
			}
		}).start();
		
	}

	/**
	 * 
	 * 该回调用数据显示
	 * 
	 * */
	Handler handler = new Handler() {
		// The result is cast and null-checked. Every code, including 24, falls to the default
		// branch, so no reply changes the screen.
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			if (result != null) {
				switch (msg.what) {
				default:
					break;
				}
			}
		}
	};
	
}
