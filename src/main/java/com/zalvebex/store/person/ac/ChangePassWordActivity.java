/*
 * Lets a logged-in user change a six-digit password. onClick checks the three input fields and,
 * only if every check passes, calls updatePwd. updatePwd encrypts the passwords, gathers device
 * and app parameters, signs them, and posts them to the server on a worker thread. The worker
 * returns the raw reply to handler on the main thread through a message with what 19. The request
 * fields are shared state: updatePwd writes them and the worker thread reads them when it builds
 * the POST body. If the reply's result is "success", handler clears the stored login and opens
 * LoginActivity.
 */
package com.zalvebex.store.person.ac;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvebex.store.R;
import com.zalvebex.store.login.ac.LoginActivity;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.jalviren.androidutils.AES;
import com.zalvebex.store.tools.MD5Util;
import com.zalvebex.store.tools.MakeUrl;
import com.zalvebex.store.util.UpdateManager;
import com.zalvebex.store.util.UserLoginInfo;
import com.zalvebex.store.util.Utils;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick tells the back button and the confirm button
 * apart by view id.
 */
public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_topback;
	private TextView tv_toptitle;
	private ImageView iv_topadd;
	
	private Button bt_surepassword;
	private EditText ed_oldpassword;
	private EditText ed_newpassword;
	private EditText ed_newpasswordagain;
	
	/**
	 * Trimmed inputs are kept in fields so that updatePwd can encrypt the same values that onClick
	 * has already checked.
	 */
	private String oldpassword = "";
	private String newpassword = "";
	private String newpasswordagain = "";
	
	/**
	 * Request parameters are filled in by updatePwd and read later by the worker thread when it
	 * builds the POST body.
	 */
	String app_key = "";
	String app_name = "";
	String device = "";
	String os_type = "";
	String sign_method = "";
	String sign = "";
	String version = "";
	String timestamp = "";
	
	String new_password = "";
	String password = "";
	
	/**
	 * Holds the reply body set by the worker thread; if the request throws before it is assigned,
	 * the earlier value (empty at first) is what the handler receives.
	 */
	String response = "";
	private ProgressDialog progressDialog;
	private UpdateManager mUpdateManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run after setContentView because findViewById searches the inflated
		// layout, and setListener needs the views that initView has found.
		setContentView(R.layout.activity_changepassword);
		initView();
		setListener();
		
	}

	private void initView(){
		iv_topback = (ImageView) findViewById(R.id.iv_topback);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		iv_topadd = (ImageView) findViewById(R.id.iv_topadd);
		
		tv_toptitle.setText("");
		iv_topback.setVisibility(View.VISIBLE);
		
		bt_surepassword = (Button) findViewById(R.id.bt_surepassword);
		
		ed_oldpassword = (EditText) findViewById(R.id.ed_oldpassword);
		ed_newpassword = (EditText) findViewById(R.id.ed_newpassword);
		ed_newpasswordagain = (EditText) findViewById(R.id.ed_newpasswordagain);

	}
	
	private void setListener(){
		iv_topback.setOnClickListener(this);
		bt_surepassword.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topback:
			this.finish();
			break;
			
		// The checks run in order; the first one that fails clears its field, gives it focus and
		// breaks out of the switch, so updatePwd is reached only when every check passes.
		case R.id.bt_surepassword:
			//读取输入框内容
			oldpassword = ed_oldpassword.getText().toString().trim();
			newpassword = ed_newpassword.getText().toString().trim();
			newpasswordagain = ed_newpasswordagain.getText().toString().trim();
			
			/**
			 * 判断各种用户输入情况
			 */
			if(oldpassword == null || oldpassword.equals("")){
				Toast.makeText(this, "请输入当前密码", Toast.LENGTH_SHORT).show();
				ed_oldpassword.setText("");
				ed_oldpassword.requestFocus();
				break;
			}else{
				// the saved password is kept in the form the server takes
				String realpass = UserLoginInfo.readLoginPassWord(this);
				String typedpass = "";
				try {
					typedpass = AES.encrypt(oldpassword, "");
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				}
				if(!typedpass.equals(realpass)){
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
					ed_oldpassword.setText("");
					ed_oldpassword.requestFocus();
					break;
				}
			}
			
			if(newpassword == null || newpassword.equals("")){
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				ed_newpassword.setText("");
				ed_newpassword.requestFocus();
				break;
			}else{
				// New password rules: not 888888, exactly six characters, and different from the
				// old one. For example, "12345" fails on length, while "654321" with old "123456"
				// passes.
				if(newpassword.equals("888888")){
					Toast.makeText(this, "不能设置密码为888888", Toast.LENGTH_SHORT).show();
					ed_newpassword.setText("");
					ed_newpassword.requestFocus();
					break;
				}
				if(newpassword.length()!=6){
					Toast.makeText(this, "密码长度要为6位", Toast.LENGTH_SHORT).show();
					ed_newpassword.setText("");
					ed_newpassword.requestFocus();
					break;
				}
				if(newpassword.equals(oldpassword)){
					Toast.makeText(this, "新密码不能原密码相同", Toast.LENGTH_SHORT).show();
					ed_newpassword.setText("");
					ed_newpassword.requestFocus();
					break;
				}
			}
			
			// The confirmation must be non-empty and exactly equal to the new password.
			if(newpasswordagain==null || newpasswordagain.equals("")){
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				ed_newpasswordagain.setText("");
				ed_newpasswordagain.requestFocus();
				break;
			}else{
				if(!newpasswordagain.equals(newpassword)){
					Toast.makeText(this, "确认新密码与新密码不相同", Toast.LENGTH_SHORT).show();
					ed_newpasswordagain.setText("");
					ed_newpasswordagain.requestFocus();
					break;
				}
			}
			
			//提交服务器进行判断
			updatePwd();
			break;
			
		default:
			break;
		}
	}

	private void updatePwd(){
		
		// app_key  加密参数
		try {
			app_key = AES.encrypt("","");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		Log.i("TEST", "----app_key="+app_key);
		
		// device 设备唯一标识
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		device = tm.getDeviceId();
		Log.i("TEST", "----device="+device);
		
		// timestamp  时间戳
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timestamp = df.format(new Date());  // new Date()为获取当前系统时间
		Log.i("TEST", "----timestamp="+timestamp);
		
		//签名方法
		sign_method = "";
		Log.i("TEST", "----sign_method="+sign_method);
		
		// version  版端本号
		PackageManager pm = this.getPackageManager();
		PackageInfo pinfo = null;
		int versionCode = 0;
		try {
			pinfo = pm.getPackageInfo(this.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			String versionName = pinfo.versionName;
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup throws, versionCode stays 0 and "0" is sent as the version.
		version = String.valueOf(versionCode);
		Log.i("TEST", "----version="+version);
		
		//App接入的名称
		app_name = Utils.getApplicationName(this);
		Log.i("TEST", "----app_name="+app_name);

		// os_type  设备类型
		os_type = "Android";
		Log.i("TEST", "----os_type="+os_type);
		
		// password  当前登录密码
		try {
			password = AES.encrypt(oldpassword,"");
			//新密码
			new_password = AES.encrypt(newpasswordagain,"");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		
		//------------------------------------------------------------
		ArrayList<String> list = new ArrayList<String>();
		list.add("app_key="+"APP_KEY_PLACEHOLDER");
		list.add("method="+"Store.User.Changepwd");
		list.add("sign_method="+sign_method);
		list.add("device="+device);
		list.add("timestamp="+timestamp);
		list.add("version="+version);
		list.add("app_name="+app_name);
		list.add("os_type="+os_type);
		list.add("password="+password);
		list.add("new_password="+new_password);
		
		ArrayList<String> getsign = new ArrayList<String>();
		getsign = MakeUrl.GetSign(list);
		
		String str = "";
		// Every entry except the last is followed by "&", and then the last is added; a=1, b=2,
		// c=3 becomes "a=1&b=2&c=3".
		for(int i=0; i<(list.size() -1); i++){
			str += list.get(i) + "&";
		}
		str += list.get(list.size()-1);
		str += "";
		Log.i("TEST", ""+str);
		// sign  MD5签名
		sign = MD5Util.getMD5(str).toUpperCase();
		Log.i("TEST", "----sign="+sign);
		
		// The dialog is indeterminate and cannot be cancelled; only handler dismisses it.
		progressDialog= ProgressDialog.show(ChangePassWordActivity.this, "Loading...", "", true, false);
		// The request runs off the main thread because Android throws NetworkOnMainThreadException
		// for network calls made on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
			        String address = Utils.getInstance().getNamespace();
			        URL url = new URL(address);
			        conn = (HttpURLConnection)url.openConnection();
			            conn.setRequestMethod("POST");
			            conn.setDoOutput(true);
			            conn.setRequestProperty("cookie", UserInfoUtils.readCookies(ChangePassWordActivity.this));
			            // 获得输出流，向服务器输出数据
			            OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
			            // The form body carries the encrypted passwords, the collected parameters
			            // and sign, with method written in lower case.
			            String str = "method=store.user.changepwd&app_key="+app_key+"&app_name="+app_name
			            		+"&device="+device+"&new_password="+new_password+"&os_type="+os_type+"&password="
			            		+password+"&sign="+sign+"&sign_method="+sign_method
			            		+"&timestamp="+timestamp+"&version="+version;
			            Log.i("TEST", "------>请求json="+address);
			            writer.write(str);
			            writer.flush();
			            
			            // 获得服务器响应的结果
			            Reader is = new InputStreamReader(conn.getInputStream());
			            StringBuilder sb = new StringBuilder();
			            char[] c = new char[1024];
			            int len = 0;
			            // Reads up to 1024 chars at a time until read returns -1 at end of stream,
			            // adding only the chars actually read.
			            while(true)
			            {
			            	len = is.read(c);
			            	if (-1 == len) {
								break;
							}
			            	sb.append(c, 0, len);
			            }
			            response = sb.toString(); 
			            writer.close();
			            is.close();
			        } catch (Exception e) {
			        	e.printStackTrace();
			        } finally {
			        	if (conn != null) conn.disconnect();
			        }
					// The message is sent after the finally block whether the request worked or
					// not, so the progress dialog is always dismissed.
					Message msg = handler.obtainMessage();
					msg.what = 19;
					msg.obj = response;
					msg.sendToTarget();
			}
		}).start();
	}
	
	/**
	 * The Handler is created while the activity is built on the main thread, so handleMessage runs
	 * there, where toasts and activity starts must happen.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			Log.i("TEST", "result---"+result);
			JSONObject json = null;
			// An empty reply shows a toast and skips parsing; json also stays null if parsing
			// fails, and in both cases case 19 only dismisses the dialog.
			if (!result.equals("")) {
				try {
					json = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				Toast.makeText(ChangePassWordActivity.this, "", Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
			switch (msg.what) {
			case 19:
				if (null != json) {

					// Code 61444 starts an update check whatever the result field says.
					if (61444 == json.optInt("code")) {//更新
						mUpdateManager = UpdateManager.getInstance(ChangePassWordActivity.this);
						mUpdateManager.checkUpdateInfo(false);
					}
					// On success the login is cleared, LoginActivity is started and this activity
					// is finished, so the user must log in again with the new password.
					if("success".equals(json.optString("result"))){
						Toast.makeText(ChangePassWordActivity.this, "修改密码成功!", Toast.LENGTH_SHORT).show();
						// 清除用户登录信息
						UserInfoUtils.UserLogout(ChangePassWordActivity.this);
						
						Intent login_intent = new Intent(ChangePassWordActivity.this , LoginActivity.class);
						startActivity(login_intent);
						ChangePassWordActivity.this.finish();
					} else {
						Toast.makeText(ChangePassWordActivity.this, "", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
}
