/*
 * Runs the first registration step, which collects a name, a phone number and a verification code.
 * The resend button asks UserAPI to send a code and starts a 60-second countdown driven by
 * MyHandler. The submit button validates the inputs and calls verifycodeCheck. On success,
 * apiListener passes the three values to Register2Activity as intent extras. The receiver
 * registered in initView finishes this screen when an ACTION_BACK broadcast arrives, and onDestroy
 * unregisters it and drops any pending countdown tick.
 */
package com.zalvebex.store.login.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.util.ScreenUtils;
import com.zalvebex.store.util.T;
import com.jalviren.android.commons.KancartReceiverManager;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.UserAPI;

/**
 * 注册页面1
 */
public class Register1Activity extends BaseActivity implements View.OnClickListener{

	private EditText nameET,phoneET,verifyET;
	private ImageView title_back,image;
	private Button submitBT,verifyBT;
	
	/**
	 * Trimmed inputs, refreshed on every click, so apiListener forwards the values present at the
	 * last tap.
	 */
	private String name,phone,verify;
	/**
	 * Seconds left on the resend button; MyHandler counts this down to 0 and then puts it back to
	 * 60.
	 */
	private int countdown=60;
	
	/**
	 * Handles the verifycodeCheck result: success opens Register2Activity with extras named name,
	 * phone and verify, and both outcomes re-enable the submit button that was disabled when the
	 * request went out.
	 */
	private APIListener<BaseResp> apiListener = new APIListener<BaseResp>() {
		
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onFail(ApiException e) {
			// Only a failure that carries a server response has a message to show; any other
			// failure is silent.
			if (e!=null && e.getBaseResp()!=null) {
				T.showShort(context, e.getBaseResp().getErrmsg());
			}
			submitBT.setEnabled(true);
		}
		
		@Override
		public void onComplate(BaseResp data) {
			Intent intent = new Intent(context,Register2Activity.class);
			intent.putExtra("name", name);
			intent.putExtra("phone", phone);
			intent.putExtra("verify", verify);
			startActivity(intent);
			submitBT.setEnabled(true);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register1);
		
		initView();
		
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_toptitle);
		tv_title.setText("");
		title_back = (ImageView) findViewById(R.id.iv_topback);
		title_back.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(this);
		image = (ImageView) findViewById(R.id.imageview1);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_login);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image
                .getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Scales the banner to the screen width while keeping the bitmap's aspect ratio; for
        // example, a 1080px screen and a 540x300 bitmap give a ratio of 2.0 and a height of 601,
        // since the +1 is added before the cast truncates.
        float ratio = (float) screenWidth / bitmap.getWidth();
        int imageHeight = (int) (ratio * bitmap.getHeight() + 1);
		params.height=imageHeight;
		params.width=screenWidth;
		submitBT=(Button) findViewById(R.id.btn1);
		submitBT.setOnClickListener(this);
		verifyBT=(Button) findViewById(R.id.btn2);
		verifyBT.setOnClickListener(this);
		
		nameET=(EditText) findViewById(R.id.edittext1);
		phoneET=(EditText) findViewById(R.id.edittext2);
		verifyET=(EditText) findViewById(R.id.edittext3);
		
		//默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Lets Register2Activity close this screen by broadcasting ACTION_BACK once registration
		// is submitted; the matching unregister is in onDestroy.
		KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.ACTION_BACK, receiver);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read on every click, even for back, before the switch picks the
		// action.
		phone = phoneET.getText().toString().trim();
		name = nameET.getText().toString().trim();
		verify = verifyET.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn1:
			if (TextUtils.isEmpty(name)) {
				T.showShort(context, "");
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				T.showShort(context, "请输入手机号！");
				return;
			}
			if (TextUtils.isEmpty(verify)) {
				T.showShort(context, "");
				return;
			}
			if (!name.matches("")) {
				T.showShort(context, "姓名必须是汉字！");
				return;
			}
			// Only the length of exactly 11 and a leading 1 are checked before the request is
			// sent.
			if (phone.length()==11 && phone.startsWith("1")) {
				UserAPI.getInstance(context).verifycodeCheck(name, phone, verify, apiListener);
				// Stays disabled until apiListener reports back, so a second tap cannot send
				// another check.
				submitBT.setEnabled(false);
			}else {
				T.showShort(context, "手机号码无效，请输入正确的手机号！");
			}
			break;
		case R.id.btn2:
			if (TextUtils.isEmpty(phone)) {
				T.showShort(context, "请输入手机号！");
				return;
			}
			if (phone.length()==11 && phone.startsWith("1")) {
				// A delay of 0 runs the first countdown tick at once, before the code request has
				// any result.
				handler.sendEmptyMessageDelayed(0, 0);
				UserAPI.getInstance(context).verifycode(phone, new APIListener<BaseResp>() {
					@Override
					public void onStart() {}
					@Override
					public void onFail(ApiException e) {
						if (e!=null && e.getBaseResp()!=null) {
							T.showShort(context, e.getBaseResp().getErrmsg());
						}
					}
					@Override
					public void onComplate(BaseResp data) {	}
				});
				// Re-enabled only by MyHandler when the countdown reaches 0, even if the code
				// request fails.
				verifyBT.setEnabled(false);
			}else {
				T.showShort(context, "手机号码无效，请输入正确的手机号！");
			}
			break;
		case R.id.iv_topback:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each message shows the current count on the resend button and schedules the next tick 1000
	 * ms later; at 0 it re-enables the button and resets the count to 60, so one run lasts 60
	 * seconds over 61 ticks.
	 */
	class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			verifyBT.setText("" + String.valueOf(countdown)+")");
			if (countdown==0) {
				verifyBT.setText("");
				verifyBT.setEnabled(true);
				countdown=60;
			}else {
				countdown--;
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
		
	}
	
	
	private MyHandler handler=new MyHandler();

	
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a pending tick so the countdown does not touch the views of a destroyed
		// activity.
		handler.removeMessages(0);
		KancartReceiverManager.unregisterReceiver(context, receiver);
	}
	
}
