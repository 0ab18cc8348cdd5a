/*
 * Lets the user create a "spend X, get Y off" marketing activity. onCreate first fires a signed
 * store.catalog.list request. Its reply reaches the handler as message 23 and builds the
 * goods-type popup. When Save is clicked, onClick validates the amounts, type and dates, then
 * GetCustCreat sends a signed store.activity.create request whose reply arrives as message 24.
 * Both requests run on a worker thread and report back through the same main-thread handler. The
 * handler, the popup and GetCustCreat share state through the fields catalog_list, position and
 * tv_goods_type.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvebex.store.R;
import com.zalvebex.store.bean.CatalogsBean;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.parautil.JsonPara;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.jalviren.androidutils.AES;
import com.zalvebex.store.tools.MD5Util;
import com.zalvebex.store.util.DateTimePickDialogUtil;
import com.zalvebex.store.util.HttpUtil;
import com.zalvebex.store.util.Utils;
import com.zalvebex.store.view.PopMenu;

import java.security.InvalidKeyException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketingAddActivity extends BaseActivity implements OnClickListener{

	private Button btn_save;//保存按钮
	
	private CheckBox checkBox1;//是否转发
	
	private TextView tv_toptitle;
	private ImageView iv_topback;
	
	/**
	 * Stays null until the catalog reply has been parsed, so clicking the goods row before then
	 * does nothing.
	 */
	private PopMenu popmen;//弹出框
	private TextView tv_goods_type;//商品类型
	
	private TextView tv_start;//开始日期
	private LinearLayout lin_goods;
	private TextView tv_over;//结束日期
	private LinearLayout lin_date_start;
	private LinearLayout lin_date_over;
	private DateTimePickDialogUtil startTimeDialog; //选择时间
	private DateTimePickDialogUtil overTimeDialog; //选择时间
	
	private EditText edit_1;
	private EditText edit_2;
	private DatePicker datePicker;
	/**
	 * Never reassigned, so both date dialogs are always built with an empty initial value.
	 */
	private String initEndDateTime="";// 初始化结束时间
	
	
	
	/**
	 * Index of the popup item picked last. GetCustCreat reads it only when the type text is not
	 * "不限".
	 */
	private int position;
	
	private String app_key;
	private String device;
	private String timestamp;
	private String sign_method;
	private String version;
	private String app_name;
	private String os_type;
	private String sign;
	private String url;
	
	/**
	 * Filled by handler case 23. The popup's item index maps directly into this list.
	 */
	private List<CatalogsBean> catalog_list;
	
	private String cookie;
	private String data;
	
	private String catalog_id;
	private String derate;
	private String name;
	private String share;
	private String total;
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_add);
		// The request starts before the views are bound. This is safe because its reply is
		// delivered through the main-thread handler, which cannot run until onCreate has returned.
		GetCustType();
		initview();
		setclick();
	}

	
	private void initview() {
		
		tv_toptitle = (TextView)findViewById(R.id.tv_toptitle);
		tv_toptitle.setText(R.string.marketing);
		
		iv_topback = (ImageView) findViewById(R.id.iv_topback);
		iv_topback.setVisibility(View.VISIBLE);
		tv_goods_type = (TextView)findViewById(R.id.tv_goods_type);
		tv_start = (TextView)findViewById(R.id.tv_start);
		tv_over = (TextView)findViewById(R.id.tv_over);
		edit_1 = (EditText) findViewById(R.id.edit_1);
		edit_2 = (EditText) findViewById(R.id.edit_2);
		lin_goods = (LinearLayout)findViewById(R.id.lin_goods);
		lin_date_start = (LinearLayout)findViewById(R.id.lin_date_start);
		lin_date_over = (LinearLayout)findViewById(R.id.lin_date_over);
		btn_save = (Button)findViewById(R.id.btn_save);
		
		
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
		
	}

	
	private void setclick() {
		iv_topback.setOnClickListener(this);
		lin_goods.setOnClickListener(this);
		lin_date_start.setOnClickListener(this);
		lin_date_over.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		
	}

	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.lin_goods://选择商品类型
			if (popmen != null) {
				popmen.showAsDropDown(tv_goods_type);
			}
			break;
			//开始时间
		case R.id.lin_date_start:
			// A new dialog is built on every click. It writes the picked date into tv_start, which
			// the save check later parses as yyyy-MM-dd.
			startTimeDialog = new DateTimePickDialogUtil(
					MarketingAddActivity.this, initEndDateTime);
			startTimeDialog.dateTimePicKDialog(tv_start,true);
			break;
			//结束时间
		case R.id.lin_date_over:
			overTimeDialog = new DateTimePickDialogUtil(
					MarketingAddActivity.this, initEndDateTime);
			overTimeDialog.dateTimePicKDialog(tv_over,false);
			break;
			//保存
		case R.id.btn_save:
			
			// The checks run in order, and each one toasts and returns, so the user sees only the
			// first problem.
			if(edit_1.getText().toString() ==null|| edit_1.getText().toString().equals("")){
				//如果满的金额为空
				Toast.makeText(this, R.string.creat_money, Toast.LENGTH_SHORT).show();
				return;
			}else if(Integer.valueOf(edit_1.getText().toString())<=0){
				//如果满的金额小于等于0
				Toast.makeText(this, "输入的金额不能小于0元", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The deduction amount is checked only for being non-empty, not for its value.
			if(edit_2.getText().toString() ==null|| edit_2.getText().toString().equals("")){
				//如果减的金额为空
				Toast.makeText(this, R.string.creat_money, Toast.LENGTH_SHORT).show();
				return;
			}
			if(tv_goods_type.getText().toString() ==null|| tv_goods_type.getText().toString().equals("")){
				//如果商品类型为空
				Toast.makeText(this, R.string.creat_goods, Toast.LENGTH_SHORT).show();
				return;
			}
			//开始时间
			if(tv_start.getText().toString() ==null|| tv_start.getText().toString().equals("")){
				//如果开始时间为空
				Toast.makeText(this, R.string.creat_start_time, Toast.LENGTH_SHORT).show();
				return;
			}
			//结束时间
			if(tv_over.getText().toString() ==null|| tv_over.getText().toString().equals("")){
				//如果结束时间为空
				Toast.makeText(this, R.string.creat_over_time, Toast.LENGTH_SHORT).show();
				return;
			}
			
			//比较开始时间与结束时间
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date startDate = null;
			Date overDate = null;
			Date today = null;
			//获取当前时间
			Calendar now = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
			String todayText=sdf.format(now.getTime()); 
			
			try {
				startDate = df.parse(tv_start.getText().toString());
				overDate = df.parse(tv_over.getText().toString());
				today = df.parse(todayText);
			} catch (ParseException e) {
				e.printStackTrace();
			}  
			
			// The difference is in milliseconds divided by 86,400,000. A start equal to today
			// gives 0 and is accepted. A start one day earlier gives -86,400,000 / 86,400,000 = -1
			// and is rejected.
			long daysAfterToday = (startDate.getTime() - today.getTime()) / (1000*3600*24);  //比较当前日期与开始时间
			
			// A start one day before the end gives -1 and passes. The same day gives 0 and fails
			// the check below.
			long daysAfterOver = (startDate.getTime() - overDate.getTime()) / (1000*3600*24);   //比较开始时间与结束时间
			
			// The end-after-start check is tested first, so when both rules fail, only its message
			// is shown.
			if(daysAfterOver>=0){
				//如果结束日期不晚于开始日期
				Toast.makeText(this, "结束时间必须大于开始时间，请重新输入", Toast.LENGTH_SHORT).show();
				return;
			}else if(daysAfterToday<0){
				//如果开始日期早于当前日期
				Toast.makeText(this, "活动创建日期不能小于当前日期", Toast.LENGTH_SHORT).show();
				return;
			} else {
				GetCustCreat();
			}
			
			break;
			
		case R.id.iv_topback:
			MarketingAddActivity.this.finish();
			break;
		}
		
		
	}
	
	
/**
 * Collects the common request parameters into fields, signs them for store.catalog.list, and posts
 * them in the background. The reply arrives as message 23.
 */
private void GetCustType() {
		
		 try {
			app_key = AES.encrypt("YOUR_APP_KEY", "YOUR_APP_SECRET");
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
		}
		 Log.i("TEST", "----app_key=" + app_key);
		 
		 TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		 device = tm.getDeviceId();
		 Log.i("TEST", "----device=" + device);
		 
		 //设置日期格式
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Second precision. The same string is used both in the signature and in the posted data,
		// so the two must match.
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
		
		list.add("method=" + "store.catalog.list");
		list.add("sign_method=" + sign_method);
		list.add("device=" + device);
		list.add("timestamp=" + timestamp);	
		list.add("version=" + version);
		list.add("app_name=" + app_name);
		list.add("os_type=" + os_type);

		//排序
		Collections.sort(list);
		//拼接
		String link = "";
		// Joins every entry except the last with "&". For example, "a=1","b=2" becomes "a=1&".
		for (int i = 0; i < list.size() - 1; i++) {
			link += list.get(i) + "&";
		}
		
		// The secret is appended directly to the last sorted entry with no separator. Here that
		// entry is "version=…", so the input ends with something like "version=12" followed by the
		// secret.
		link += (list.get(list.size() - 1) + "YOUR_APP_SECRET");
		sign = MD5Util.getMD5(link).toUpperCase();
		
		url = Utils.getInstance().getNamespace();
	
		// The order of the posted fields does not affect the signature. Note that app_key here is
		// the AES output, while the signed list holds the literal key string.
		data = "method=store.catalog.list"
				+ "&app_key=" + app_key 
				+ "&app_name=" + app_name
				+ "&device=" + device 
				+ "&os_type=" + os_type
						+ "&sign=" + sign 
						+ "&sign_method=" + sign_method
						+ "&timestamp=" + timestamp 
						+ "&version=" + version;
			
		// The cookie is read on the main thread before the worker starts, and the worker only
		// reads the url, data and cookie fields.
		cookie = UserInfoUtils.readCookies(this);
	
		// The worker only performs the POST. The raw result, possibly null, is handed to the
		// handler so that all UI work happens on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				HttpUtil.getHttpClient();
				String result = HttpUtil.PostResult(url, data,cookie);
				Message msg = handler.obtainMessage();
				msg.what = 23;
				msg.obj = result;
				handler.sendMessage(msg);

				Log.i("TEST", "result11111-=-=->" + result);
			}
		}).start();
	}

/**
 * Builds the create request from the validated form. Every parameter also goes into the signed
 * list, and the reply arrives as message 24.
 */
private void GetCustCreat() {
	
	 try {
		app_key = AES.encrypt("YOUR_APP_KEY", "YOUR_APP_SECRET");
	} catch (InvalidKeyException e1) {
		e1.printStackTrace();
	}
	 
	 TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
	 device = tm.getDeviceId();
	 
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
	//商品类型id，不限时为-1
	if(tv_goods_type.getText().toString().equals("不限")){
		catalog_id = "-1";
	}else{
		// Uses the index saved by the popup item listener, so catalog_list must already be loaded.
		catalog_id = catalog_list.get(position).getCatalog_id();
	}
	//减多少钱
	derate = edit_2.getText().toString();
	//名称
	name = "满"+edit_1.getText().toString()+"元，减"+edit_2.getText().toString()+"元";
	//是否转发
	if(checkBox1.isChecked()){
		share = "2";
	}else{
		share = "1";
	}
	//开始时间
	String start_date = tv_start.getText().toString();
	//结束时间
	String end_date = tv_over.getText().toString();
	//满多少钱
	total = edit_1.getText().toString();
	//类型
	type = "1";
	
	//参数签名
	ArrayList<String> list = new ArrayList<String>();

	// Once sorted, these sixteen entries run from app_key to version, so the secret again follows
	// the version entry.
	list.add("app_key=" + "YOUR_APP_KEY");
	
	list.add("method=" + "store.activity.create");
	list.add("sign_method=" + sign_method);
	list.add("device=" + device);
	list.add("timestamp=" + timestamp);	
	list.add("version=" + version);
	list.add("app_name=" + app_name);
	list.add("os_type=" + os_type);
	list.add("catalog_id=" + catalog_id);
	list.add("derate=" + derate);
	list.add("end_date=" + end_date);
	list.add("name=" + name);
	list.add("share=" + share);
	list.add("start_date=" + start_date);
	list.add("total=" + total);
	list.add("type=" + type);

	//排序
	Collections.sort(list);
	//拼接
	String link = "";
	for (int i = 0; i < list.size() - 1; i++) {
		link += list.get(i) + "&";
	}
	
	link += (list.get(list.size() - 1) + "YOUR_APP_SECRET");
	sign = MD5Util.getMD5(link).toUpperCase();
	
	url = Utils.getInstance().getNamespace();
	
	
	data = "method=store.activity.create" + "&app_key=" + app_key
			+ "&app_name=" + app_name + "&device=" + device + "&os_type="
			+ os_type + "&sign=" + sign + "&sign_method="
			+ sign_method + "&timestamp=" + timestamp + "&version="
			+ version + "&catalog_id="+catalog_id+"&derate="+derate+"&end_date="+end_date
			+"&name="+name+"&share="+share+"&start_date="+start_date+"&total="+total+"&type="+type;
	
	// Each call rebuilds url, data and cookie, so a second save click overwrites the fields used
	// by any new worker.
	cookie = UserInfoUtils.readCookies(this);
	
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
	// The handler field is created during activity construction on the main thread, so this method
	// runs on the UI thread. It dispatches on the code set by each worker.
	public void handleMessage(android.os.Message msg) {
		String result = (String) msg.obj;
		
		switch (msg.what) {
		
		case 23:
			
			// On a null result the popup is never built, and the goods row stays inert.
			if (result != null) {
				
				catalog_list = JsonPara.getCatalogs(result);
				
				popmen = new PopMenu(MarketingAddActivity.this,catalog_list);
				// The popup's header action selects "no restriction". GetCustCreat recognises this
				// by the exact text.
				popmen.settv_t(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						tv_goods_type.setText("不限");
						popmen.dismiss();
					}
				});
				popmen.setonclick(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int index, long arg3) {
						// Saved for GetCustCreat. The visible text is the catalog name, not its
						// id.
						position = index;
						tv_goods_type.setText(catalog_list.get(index).getName());
						popmen.dismiss();
					}
				});
				
				
			}
			
			break;
			
		case 24:
			
			if(result!=null){
				
				try {
					JSONObject js = new JSONObject(result);
					// optString yields an empty string when the key is absent, so a missing field
					// falls through to the generic failure toast.
					String res = js.optString("result");
					if(res.equals("success")){
						
						// The screen closes only on "success". The toast still shows because it
						// uses the activity as its context before teardown.
						MarketingAddActivity.this.finish();
						Toast.makeText(MarketingAddActivity.this, R.string.creat_success, Toast.LENGTH_SHORT).show();
						
					}else if(res.equals("fail")){
						// "fail" is reported as an overlap with another activity's dates, and the
						// form stays open for editing.
						Toast.makeText(MarketingAddActivity.this, "该活动时间与其他活动时间相冲突，请重新输入", Toast.LENGTH_SHORT).show();
					}else{
						//其他结果
						Toast.makeText(MarketingAddActivity.this, R.string.creat_failed, Toast.LENGTH_SHORT).show();
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
			}
			
			
			
			break;
			
		}
	}
};
	
}
