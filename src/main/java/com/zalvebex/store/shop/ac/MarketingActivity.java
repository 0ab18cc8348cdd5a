/*
 * Shows the store's marketing activities in a list and deletes one after a long press and a
 * confirm dialog. Each resume first posts store.catalog.list, and its reply triggers
 * store.activity.list, so the adapter is built with the catalogs at hand. Every request fills the
 * shared signing fields, posts on a new thread, and returns the reply to the handler under its own
 * message code (23, 24 or 25). A delete reply removes the row whose index was stored before the
 * request.
 */
package com.zalvebex.store.shop.ac;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvebex.store.R;
import com.zalvebex.store.adapter.CustAdapter;
import com.zalvebex.store.bean.CatalogsBean;
import com.zalvebex.store.bean.CustBean;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.parautil.JsonPara;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketingActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_toptitle;
	private ImageView iv_topback;
	private LinearLayout ll_add;
	private ListView lv_market;
	private String cookie;
	private String app_key;
	private String device;
	private String timestamp;
	private String sign_method;
	private String version;
	private String app_name;
	private String url;
	private String data;
	private String os_type;
	private String sign;
	private CustAdapter custadapter;
	/**
	 * Rows shown by the adapter. Set only by a successful list reply (what 24); deletes remove
	 * entries from it in place.
	 */
	private List<CustBean> custBean_list;
	/**
	 * Id sent by the next delete request, taken from the long-pressed row.
	 */
	private String activity_id;
	private int position;
	/**
	 * Catalogs from the last catalog reply, passed to each new adapter alongside the rows.
	 */
	private List<CatalogsBean> catalog_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing);
		initview();
		setclick();
	}

	private void initview() {
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_toptitle.setText(R.string.marketing);
		iv_topback = (ImageView) findViewById(R.id.iv_topback);
		iv_topback.setVisibility(View.VISIBLE);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		lv_market = (ListView) findViewById(R.id.lv_market);

	}

	private void setclick() {
		iv_topback.setOnClickListener(this);
		ll_add.setOnClickListener(this);
		// Only long presses are handled; a plain tap on a row does nothing here.
		lv_market.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int index, long id) {
				new AlertDialog.Builder(MarketingActivity.this,
						R.style.AppTheme_Dialog).setTitle("提示")
						.setMessage("是否删除此项活动")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The row index is kept so the delete reply (what 25)
										// can remove that row.
										position = index;
										Log.i("TEST", "-=-=-=-=-==>" + index);
										activity_id = custBean_list.get(index)
												.getActivity_id();
										GetCustDele();
									}
								}).setNegativeButton("否", null).show();
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The catalogs load on every resume, then the list, so the list reloads after returning
		// from MarketingAddActivity with the type names at hand.
		GetCustType();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add:
			Intent intent = new Intent(MarketingActivity.this,
					MarketingAddActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_topback:
			finish();
			break;
		}

	}

	/**
	 * Posts store.activity.list; the reply arrives as what 24, where a success result rebuilds the
	 * adapter from scratch.
	 */
	private void GetCustList() {
		try {
			// The posted app_key is this encrypted value, while the signed list below uses the
			// unencrypted key string.
			app_key = AES
					.encrypt("YOUR_APP_KEY", "YOUR_APP_SECRET");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		Log.i("TEST", "----app_key=" + app_key);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		device = tm.getDeviceId();
		Log.i("TEST", "----device=" + device);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		timestamp = df.format(new Date());
		Log.i("TEST", "----timestamp=" + timestamp);
		sign_method = "md5";
		Log.i("TEST", "----sign_method=" + sign_method);
		version = String.valueOf(Utils.getVersionCode(this));
		Log.i("TEST", "----version=" + version);
		app_name = Utils.getApplicationName(this);
		os_type = "Android";
		// Signing input: one "name=value" entry per parameter except sign itself.
		ArrayList<String> list = new ArrayList<String>();
		list.add("app_key=" + "YOUR_APP_KEY");
		list.add("app_name=" + app_name);
		list.add("method=" + "store.activity.list");
		list.add("sign_method=" + sign_method);
		list.add("device=" + device);
		list.add("timestamp=" + timestamp);
		list.add("version=" + version);
		list.add("os_type=" + os_type);
		// Sorting makes entry order independent of insertion order: app_key, app_name, device,
		// method, os_type, sign_method, timestamp, version.
		Collections.sort(list);
		String link = "";
		// Every entry but the last is followed by "&".
		for (int i = 0; i < list.size() - 1; i++) {
			link += list.get(i) + "&";
		}
		// The secret is appended straight onto the last entry with no separator, e.g.
		// "...&version=7" plus the secret.
		link += list.get(list.size() - 1) + "YOUR_APP_SECRET";

		// The MD5 of that string, uppercased, is sent as sign.
		sign = MD5Util.getMD5(link).toUpperCase();
		url = Utils.getInstance().getNamespace();
		// The body order differs from the signed order; only the sign depends on the sorted form.
		data = "method=store.activity.list&app_key=" + app_key + "&app_name="
				+ app_name + "&device=" + device + "&os_type=" + os_type
				+ "&sign=" + sign + "&sign_method=" + sign_method
				+ "&timestamp=" + timestamp + "&version=" + version;
		cookie = UserInfoUtils.readCookies(this);
		// run() reads the fields url, data and cookie when it runs and hands the raw reply,
		// possibly null, to the handler on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpUtil.getHttpClient();
				String result = HttpUtil.PostResult(url, data, cookie);
				Message msg = handler.obtainMessage();
				msg.what = 24;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Posts store.catalog.list; its reply (what 23) stores the catalogs and then starts the
	 * activity list request.
	 */
	private void GetCustType() {
		try {
			app_key = AES
					.encrypt("YOUR_APP_KEY", "YOUR_APP_SECRET");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		Log.i("TEST", "----app_key=" + app_key);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		device = tm.getDeviceId();
		Log.i("TEST", "----device=" + device);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		timestamp = df.format(new Date());
		Log.i("TEST", "----timestamp=" + timestamp);
		sign_method = "md5";
		Log.i("TEST", "----sign_method=" + sign_method);
		version = String.valueOf(Utils.getVersionCode(this));
		Log.i("TEST", "----version=" + version);
		app_name = Utils.getApplicationName(this);
		os_type = "Android";
		ArrayList<String> list = new ArrayList<String>();
		list.add("app_key=" + "YOUR_APP_KEY");
		// Entries are added in a different order than in GetCustList, but sorting yields the same
		// sequence for the signature.
		list.add("method=" + "store.catalog.list");
		list.add("sign_method=" + sign_method);
		list.add("device=" + device);
		list.add("timestamp=" + timestamp);
		list.add("version=" + version);
		list.add("app_name=" + app_name);
		list.add("os_type=" + os_type);
		Collections.sort(list);
		String link = "";
		for (int i = 0; i < list.size() - 1; i++) {
			link += list.get(i) + "&";
		}
		link += list.get(list.size() - 1) + "YOUR_APP_SECRET";

		sign = MD5Util.getMD5(link).toUpperCase();
		url = Utils.getInstance().getNamespace();
		data = "method=store.catalog.list&app_key=" + app_key + "&app_name="
				+ app_name + "&device=" + device + "&os_type=" + os_type
				+ "&sign=" + sign + "&sign_method=" + sign_method
				+ "&timestamp=" + timestamp + "&version=" + version;
		cookie = UserInfoUtils.readCookies(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpUtil.getHttpClient();
				String result = HttpUtil.PostResult(url, data, cookie);
				Log.i("TEST", "result11111-=-=->" + result);
				Message msg = handler.obtainMessage();
				msg.what = 23;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Posts store.activity.delete for activity_id; the reply arrives as what 25 and uses position
	 * to drop the row.
	 */
	private void GetCustDele() {
		try {
			app_key = AES
					.encrypt("YOUR_APP_KEY", "YOUR_APP_SECRET");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		Log.i("TEST", "----app_key=" + app_key);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		device = tm.getDeviceId();
		Log.i("TEST", "----device=" + device);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		timestamp = df.format(new Date());
		Log.i("TEST", "----timestamp=" + timestamp);
		sign_method = "md5";
		Log.i("TEST", "----sign_method=" + sign_method);
		version = String.valueOf(Utils.getVersionCode(this));
		Log.i("TEST", "----version=" + version);
		app_name = Utils.getApplicationName(this);
		os_type = "Android";
		ArrayList<String> list = new ArrayList<String>();
		list.add("app_key=" + "YOUR_APP_KEY");
		list.add("method=" + "store.activity.delete");
		list.add("sign_method=" + sign_method);
		list.add("device=" + device);
		list.add("timestamp=" + timestamp);
		list.add("version=" + version);
		list.add("app_name=" + app_name);
		list.add("os_type=" + os_type);
		// activity_id is part of the signature; after sorting it becomes the first entry, e.g.
		// "activity_id=12&app_key=...".
		list.add("activity_id=" + activity_id);
		Collections.sort(list);
		String link = "";
		for (int i = 0; i < list.size() - 1; i++) {
			link += list.get(i) + "&";
		}
		link += list.get(list.size() - 1) + "YOUR_APP_SECRET";

		sign = MD5Util.getMD5(link).toUpperCase();
		url = Utils.getInstance().getNamespace();
		// activity_id is also sent in the body, after the common parameters.
		data = "method=store.activity.delete&app_key=" + app_key
				+ "&app_name=" + app_name + "&device=" + device + "&os_type="
				+ os_type + "&sign=" + sign + "&sign_method=" + sign_method
				+ "&timestamp=" + timestamp + "&version=" + version
				+ "&activity_id=" + activity_id;
		cookie = UserInfoUtils.readCookies(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpUtil.getHttpClient();
				String result = HttpUtil.PostResult(url, data, cookie);
				Message msg = handler.obtainMessage();
				msg.what = 25;
				msg.obj = result;
				handler.sendMessage(msg);
				Log.i("TEST", "result11111-=-=->" + result);
			}
		}).start();

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			JSONObject jsonObject = null;
			// A null reply is dropped for every code: no toast is shown and the list request that
			// follows a catalog reply is not started.
			if (result != null) {
				try {
					// On a parse failure jsonObject stays null, which codes 24 and 25 treat as
					// failure.
					jsonObject = new JSONObject(result);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				switch (msg.what) {
				// The catalog reply is stored without checking its result field, and the list
				// request starts even if the reply is not valid JSON.
				case 23:
					if (result != null) {
						catalog_list = JsonPara.getCatalogs(result);
					}
					// Chaining here keeps the list request after the catalog reply, so the adapter
					// gets the catalogs.
					GetCustList();
					break;
				case 24:
					// Any result other than "success" leaves the current list and adapter as they
					// are.
					if (jsonObject != null && jsonObject.optString("result").equals("success")) {
						custBean_list = JsonPara.getCustList(result);
						custadapter = new CustAdapter(MarketingActivity.this,
								custBean_list, catalog_list);
						lv_market.setAdapter(custadapter);

					}
					break;
				case 25:
					if (jsonObject != null && jsonObject.optString("result").equals("success")) {
						// Removes by the stored index, e.g. a long press on the third row sets
						// position 2 and that entry is removed; the adapter then redraws from the
						// same list.
						custBean_list.remove(position);
						custadapter.notifyDataSetChanged();
						Toast.makeText(MarketingActivity.this, "删除成功",
								Toast.LENGTH_SHORT).show();
					} else {
						// Every non-success delete reply, including unparsable JSON, shows the
						// same busy message and keeps the row.
						Toast.makeText(MarketingActivity.this, "服务器繁忙，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}

					break;
				}
			}
		}
	};

}
