/*
 * Main order screen: six status tabs, each a MessageFragment, shown in a NoScrollViewPager. On
 * create it builds the tabs, fetches order counts on a worker thread and caches them, registers
 * for XG push under the store number, and starts the push service. A new-order broadcast refreshes
 * tab 0 or tab 1 only when that tab is selected and the broadcast type matches it. Back asks for
 * confirmation, then unregisters push and the receiver, clears cached data and finishes all
 * activities.
 */
package com.zalvebex.store.order.manger.ac;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvebex.store.JsonPara.ParseJSON;
import com.zalvebex.store.R;
import com.zalvebex.store.adapter.PagerAdapter;
import com.zalvebex.store.app.AppManager;
import com.zalvebex.store.app.CacheData;
import com.zalvebex.store.bean.BaseFragmentActivity;
import com.zalvebex.store.bean.OrderCount;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.util.HttpUtil;
import com.zalvebex.store.util.L;
import com.zalvebex.store.util.Utils;
import com.zalvebex.store.view.NoScrollViewPager;
import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.androidutils.pool.ThreadPool;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseFragmentActivity {
	private List<Fragment> frags = new ArrayList<Fragment>();
	/**
	 * The order here sets the tab order. The receiver's frags.get(0) and get(1) rely on "新订单" and
	 * "已预约" staying first and second.
	 */
	private String[] lables = { "新订单", "已预约", "已接单", "已拒单", "已完成", "已失败" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This class does not extend BaseActivity, so it registers itself with AppManager here.
		AppManager.getAppManager().addActivity(this);
		build(R.layout.activity_message1, lables);
		getOrderCount();
		StratService();
	}

	@Override
	public void initView() {
		super.initView();
		int len = lables.length;
		for (int i = 0; i < len; i++) {
			MessageFragment fragment = new MessageFragment();
			Bundle bundle = new Bundle();
			// Each fragment learns its status from the "order" key, which holds the label text.
			bundle.putString("order", lables[i]);
			fragment.setArguments(bundle);
			frags.add(fragment);
		}

		pager = (NoScrollViewPager) findViewById(R.id.viewpager1);
		PagerAdapter adapter = new PagerAdapter(
				getSupportFragmentManager(), frags);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// A limit of 5 on six pages keeps every fragment alive once created, so the fragments the
		// receiver refreshes are not torn down when the user changes tabs.
		pager.setOffscreenPageLimit(5);
		// The receiver registered here is unregistered in onDestroy and in the back-confirm
		// handler.
		setBrodacast();
	}

	/** 获取订单数量 */
	private void getOrderCount() {
		// The HTTP call runs on the pool thread so it stays off the main thread.
		ThreadPool.threadPool(new Runnable() {

			@Override
			public void run() {
				// The request body names "method=store.order.count" and is posted to the namespace
				// with the cookies saved for the user.
				String body = HttpUtil.getUrl(context,
						"method=store.order.count", null);
				final String json = HttpUtil.PostResult(Utils.getInstance()
						.getNamespace(), body,
						UserInfoUtils.readCookies(context));
				// ParseJSON.check shows a failure in a dialog, which needs the main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						// The count is cached only when the check accepts the response.
						if (ParseJSON.check(context, json)) {
							CacheData
									.setCount(ParseJSON.parseJSON(json, OrderCount.class));
						}
					}
				});
			}
		});
	}

	private void StratService() {
		Context context = getApplicationContext();
		// The push account is the store number of the user the login cached.
		XGPushManager.registerPush(context,
				CacheManager.UserInfo.get().getStore().getStore_no(), new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						L.d("JS", "注册成功，设备token为：" + data);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						L.d("JS", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
					}
				});

		// The push service is started explicitly after the registration request has been sent.
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);
	}

	private void setBrodacast() {
		KancartReceiverManager.registerReceiver(context,
				KancartReceiverManager.Action.ACTION_NEW_ORDER, myReceiver);
	}

	// 监听广播
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// checkId is the selected tab. For example, type "1" arriving while tab 0 is selected
			// refreshes nothing, and other type values are ignored.
			if (checkId == 0 && "0".equals(intent.getStringExtra("type"))) {
				MessageFragment fragment = (MessageFragment) frags.get(0);
				fragment.queryData();
			} else if (checkId == 1
					&& "1".equals(intent.getStringExtra("type"))) {
				MessageFragment fragment = (MessageFragment) frags.get(1);
				fragment.queryData();
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters push and the receiver when the activity is destroyed.
		XGPushManager.unregisterPush(getApplicationContext());
		KancartReceiverManager.unregisterReceiver(context, myReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {

		// Back shows this dialog instead of finishing straight away. "否" has no listener, so it
		// only closes the dialog.
		new AlertDialog.Builder(this, R.style.AppTheme_Dialog).setTitle("提示")
				.setMessage("退出本程序您将无法收到订单提醒，确认退出吗")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// On "是", push and the receiver are dropped first, then the cached order
						// and MAC data are cleared, and then every tracked activity is finished.
						XGPushManager.unregisterPush(getApplicationContext());
						KancartReceiverManager.unregisterReceiver(context,
								myReceiver);
						BlueToothInfo.CleanOrder(context);
						BlueToothInfo.cleanMac(context);
						AppManager.getAppManager().finishAllActivity();
					}
				}).setNegativeButton("否", null).show();

	}
}
