/*
 * Shows the splash layout, then one second later opens LoginActivity if the stored login name or
 * password is null or empty, or else applies any saved host settings and opens MainActivity.
 * Either way the splash finishes itself, so Back does not return to it.
 */
package com.zalvebex.store.login.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvebex.store.R;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.uc56.core.utils.UrlManager;
import com.zalvebex.store.util.UserLoginInfo;
import com.zalvebex.store.util.Utils;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.window.ToastHelper;

/*
 * 欢迎界面
 */
public class AppStartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The delayed runnable runs a second later on the main thread, so the UIHandler and
		// ToastHelper init calls below finish first.
		startLogin();
		UIHandler.init();
		ToastHelper.init();
		
	}

	private void startLogin() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String loginName = UserLoginInfo.readLoginName(AppStartActivity.this);
				String pwd = UserLoginInfo.readLoginPassWord(AppStartActivity.this);
				if (loginName==null || loginName.equals("")||pwd==null || pwd.equals("")) {
					// 去登录
					Intent loginIntent = new Intent(AppStartActivity.this, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					// 直接进去
					Intent goIntent = new Intent(AppStartActivity.this,MainActivity.class);
					Utils utils = Utils.getInstance();
					String namespace = utils.getNamespace();
					// Index 0 is the namespace; 1 to 3 are the recharge, store and forget-password
					// URLs, applied only when index 0 is non-empty.
					String[] hosts = UserInfoUtils.readHost(context);
					if(!TextUtils.isEmpty(hosts[0])){
						namespace = hosts[0];
						//充值
						UrlManager.URL_RECHARGE = hosts[1];
						//店铺
						UrlManager.URL_STORE = hosts[2];
						//忘记密码
						UrlManager.URL_FORGET_PASSWORD = hosts[3];
						utils.setNamespace(hosts[0]);
					}
					// A namespace that differs from UrlManager.host[0], such as one loaded from
					// saved hosts, is shown in a long toast.
					if(!UrlManager.host[0].equals(namespace)){
						Toast.makeText(getBaseContext(), namespace, Toast.LENGTH_LONG).show();
					}
					startActivity(goIntent);
				}
				finish();
			}
		}, 1000);
	}
}
