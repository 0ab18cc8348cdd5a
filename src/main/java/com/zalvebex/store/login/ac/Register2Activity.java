/*
 * Runs the second registration step, which collects a shop name and address. It combines them with
 * the name and phone passed as extras by Register1Activity and calls UserAPI.register. On success
 * it shows a toast, broadcasts ACTION_BACK so the listening Register1Activity also finishes, and
 * finishes itself. On failure it shows the server message and stays open.
 */
package com.zalvebex.store.login.ac;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
 * 注册页面2
 */
public class Register2Activity extends BaseActivity implements View.OnClickListener{

	private EditText shopNameET,shopAddressET;
	private ImageView title_back;
	private ImageView image;
	
	/**
	 * A failure leaves the screen open with its inputs intact, so the user can submit again.
	 */
	private APIListener<BaseResp> apiListener = new APIListener<BaseResp>() {
		
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onFail(ApiException e) {
			if (e!=null && e.getBaseResp()!=null) {
				T.showShort(context, e.getBaseResp().getErrmsg());
			}
		}
		
		@Override
		public void onComplate(BaseResp data) {
			T.showShort(context, "您的注册信息已提交，1-3个工作日内会有专人跟您联系");
			// Closes the first registration step, which listens for ACTION_BACK, so the user
			// returns past both screens.
			KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.ACTION_BACK);
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		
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
        // Same width-fit scaling as the first step: the height is the bitmap height times
        // screenWidth over the bitmap width, plus one before truncation.
        float ratio = (float) screenWidth / bitmap.getWidth();
        int imageHeight = (int) (ratio * bitmap.getHeight() + 1);
		params.height=imageHeight;
		params.width=screenWidth;
		findViewById(R.id.btn1).setOnClickListener(this);
		shopNameET=(EditText) findViewById(R.id.edittext1);
		shopAddressET=(EditText) findViewById(R.id.edittext2);
		
		//默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			String shopName = shopNameET.getText().toString().trim();
			String shopAddress = shopAddressET.getText().toString().trim();
			// Extras set by Register1Activity are read on each tap; getStringExtra gives null for
			// any extra that was not supplied.
			String name=getIntent().getStringExtra("name");
			String phone=getIntent().getStringExtra("phone");
			String verify=getIntent().getStringExtra("verify");
			// The checks run in order and stop at the first empty field; name and phone were
			// already validated in the first step.
			if (TextUtils.isEmpty(shopName)) {
				T.showShort(context, "");
				return;
			}
			if (TextUtils.isEmpty(shopAddress)) {
				T.showShort(context, "请输入详细地址!");
				return;
			}
			UserAPI.getInstance(context).register(name, phone, shopName, shopAddress, apiListener);
			break;
		case R.id.iv_topback:
			finish();
			break;
		default:
			break;
		}
	}
}
