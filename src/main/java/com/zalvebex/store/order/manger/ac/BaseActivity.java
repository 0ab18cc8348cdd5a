/*
 * Common base for the store screens. It removes the title bar, registers each activity with the
 * app-wide AppManager on create, and removes it again on destroy. It also keeps the activity as
 * context for subclasses, hides the keyboard on unconsumed touches, and offers a confirm dialog
 * that quits the whole app.
 */
package com.zalvebex.store.order.manger.ac;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.zalvebex.store.R;
import com.zalvebex.store.app.AppManager;
import com.zalvebex.store.util.BlueToothInfo;
import com.jalviren.androidutils.window.DialogHelper;
import com.tencent.android.tpush.XGPushManager;

public class BaseActivity extends Activity {
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, and subclasses call
		// super.onCreate before inflating their layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch a child view does not consume hides the soft keyboard. Returning true marks
		// the event as handled.
		if (getCurrentFocus() != null) {
			InputMethodManager  imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with addActivity in onCreate so that AppManager does not keep activities that
		// are already destroyed.
		AppManager.getAppManager().finishActivity(this);
	}


	/**
	 * The confirm Handler clears the cached order and MAC data through BlueToothInfo, unregisters
	 * push, and then finishes every activity that AppManager tracks. "取消" labels the cancel
	 * button.
	 */
	protected void doExit() {

		DialogHelper.alert(context, "提示",
				"退出本程序您将无法收到订单提醒，确认退出吗", "确认",
				new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						BlueToothInfo.CleanOrder(context);
						BlueToothInfo.cleanMac(context);
						XGPushManager.unregisterPush(getApplicationContext());
						AppManager.getAppManager().finishAllActivity();
					}
				}, true, "取消", R.style.AppTheme_Dialog);

	}
}
