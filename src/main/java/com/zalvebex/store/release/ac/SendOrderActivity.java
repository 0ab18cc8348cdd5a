/*
 * Builds a delivery order form: the user enters consignee, amount, quantity, district, a
 * map-picked address and a floor, chooses a delivery slot, asks the server for a delivery fee,
 * then posts the order. The slot dialog gets its dates and times from getDate and getTime, which
 * compare the clock with the store's business hours and refill two shared lists that back the
 * dialog's adapters. Confirming a slot in onClick turns it into date_reservation. Changing the
 * amount, quantity, district or address blanks the fee field, and sendorder refuses to submit
 * while it is blank, so the fee must be recalculated after each such change. Both network calls
 * run in AsyncTasks that disable their button until the reply arrives.
 */
package com.zalvebex.store.release.ac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvebex.store.R;
import com.zalvebex.store.adapter.DeliveryDateAdapter;
import com.zalvebex.store.app.AppManager;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.zalvebex.store.send.tab.AdressSelectActivity;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.util.DialogUtil;
import com.zalvebex.store.util.HttpUtil;
import com.zalvebex.store.util.Utils;
import com.tencent.android.tpush.XGPushManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;

	private TextView reservationTV;

	private EditText nameET;
	private EditText phoneET;
	private EditText priceET;
	private TextView locationET;
	private EditText explainET;
	private TextView freightET;
	private EditText numberET;
	private RadioGroup modeRG;

	private ImageView arrow;

	private Dialog dialog;

	private DeliveryDateAdapter dateAdapter;
	private DeliveryDateAdapter timeAdapter;

	/**
	 * Backing list for the time column; getTime clears and refills this same object and returns
	 * it, so whatever holds the returned list sees each rebuild.
	 */
	private ArrayList<String> times = new ArrayList<String>();
	/**
	 * Backing list for the date column, refilled in place by getDate; it always ends up with five
	 * entries.
	 */
	private ArrayList<String> dates = new ArrayList<String>();

	private String tempTime;
	private String tempDate;

	/**
	 * Defaults only; initView replaces both with the cached store's business hours, which getTime
	 * parses with "HH:mm" and isTimeout with "HH:mm:ss".
	 */
	private String endTime = "19:00:00";
	private String startTime = "8:00:00";

	private View region;// 选择收货区域

	private EditText regionET;

	private String geoLng;
	private String geoLat;
	
	private EditText edit_lou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendorder);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_toptitle);
		title.setText("发布订单");

		reservationTV = (TextView) findViewById(R.id.textview1);
		nameET = (EditText) findViewById(R.id.edittext1);
		phoneET = (EditText) findViewById(R.id.edittext2);
		priceET = (EditText) findViewById(R.id.edittext3);
		priceET.addTextChangedListener(textWatcher);
		locationET = (TextView) findViewById(R.id.edittext4);

		explainET = (EditText) findViewById(R.id.edittext5);
		freightET = (TextView) findViewById(R.id.edittext6);
		numberET = (EditText) findViewById(R.id.edittext9);
		numberET.addTextChangedListener(quantityWatcher);

		modeRG = (RadioGroup) findViewById(R.id.radiobtn1);
		sendBT = (Button) findViewById(R.id.btn2);

		calculationBT = (Button) findViewById(R.id.btn3);

		arrow = (ImageView) findViewById(R.id.imageview1);
		regionET = (EditText) findViewById(R.id.edittext7);
		region = findViewById(R.id.btn1);
		edit_lou=(EditText) findViewById(R.id.edit_lou);

		// When the label still shows immediate delivery, the reservation is sent as an empty value
		// rather than left null.
		if ("即时送达".equals(reservationTV.getText().toString().trim())) {
			date_reservation = "";
		}
		final InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		region.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCurrentFocus() is dereferenced directly, so this relies on some view in the
				// window holding focus when the district button is tapped.
				manager.hideSoftInputFromWindow(SendOrderActivity.this
						.getCurrentFocus().getApplicationWindowToken(), 0);// 隐藏软键盘
				initPopup();
			}
		});
		startTime = CacheManager.UserInfo.get().getStore()
				.getBusiness_time_start();
		endTime = CacheManager.UserInfo.get().getStore()
				.getBusiness_time_end();
	}

	/**
	 * Opens the slot dialog; tempDate and tempTime start at the first entries, so confirming
	 * without tapping anything picks the first date and first time.
	 */
	public void deliveryDate(View v) {
		View view = getLayoutInflater().inflate(R.layout.dialog_deliverydate,
				null);
		view.findViewById(R.id.btn1).setOnClickListener(this);

		ListView dateList = (ListView) view.findViewById(R.id.listview1);

		dateAdapter = new DeliveryDateAdapter(getDate(), context);
		// Safe to index 0 here because getDate always adds exactly five dates.
		tempDate = dates.get(0);
		dateList.setAdapter(dateAdapter);
		dateList.setOnItemClickListener(itemClickListener);

		ListView timeList = (ListView) view.findViewById(R.id.listview2);
		timeAdapter = new DeliveryDateAdapter(getTime(false), context);
		tempTime = times.get(0);
		timeList.setAdapter(timeAdapter);

		timeList.setOnItemClickListener(itemClickListener);

		dialog = DialogUtil.build(context).show(view);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.listview1:
				dateAdapter.setCheck(position);
				// Only the first date row can be today, so it rebuilds times against the clock;
				// any other row forces a full business day. If today is already past closing, row
				// 0 is tomorrow, and getTime(false) still yields a full day because isTimeout
				// reports true.
				if (position == 0) {
					timeAdapter.upDate(getTime(false));
				} else {
					timeAdapter.upDate(getTime(true));
				}
				tempDate = dates.get(position);
				// The time list was just rebuilt, so the previous time selection no longer applies
				// and the first new slot becomes the pending choice.
				tempTime = times.get(0);
				break;

			case R.id.listview2:
				timeAdapter.setCheck(position);
				tempTime = times.get(position);
				break;
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any change to the amount blanks the fee so that the fee shown always matches the
			// current inputs.
			freightET.setText(null);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String price = priceET.getText().toString().trim();
			int dotIndex = price.indexOf(".");
			int zeroIndex = price.indexOf("0");
			// 输入0开头
			if (zeroIndex == 0) {
				priceET.setText(price.substring(price.indexOf("0") + 1));
			} else {
				if (dotIndex != -1) {
					String sub = price.substring(dotIndex); // 小数点及后面的数字
					// sub includes the dot, so more than three characters means more than two
					// decimals; for example "12.346" is reformatted to "12.35". The rewritten text
					// has two decimals, so the re-entered watcher makes no further change.
					if (sub.length() > 3) {
						DecimalFormat formater = new DecimalFormat("#.00");
						String newprice = formater.format(Double
								.valueOf(price));
						priceET.setText(newprice);
						// Moves the cursor to the end because setText would otherwise reset it.
						priceET.setSelection(newprice.length());
					}
				}
			}
		}

	};

	private TextWatcher quantityWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Quantity is part of the fee request, so editing it blanks the fee as well.
			freightET.setText(null);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 获取送货时间
	 */
	private ArrayList<String> getTime(boolean laterDay) {
		times.clear();
		Calendar calendar = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("HH:mm");
		// Today's branch: the first timed slot is now plus 55 minutes, rounded up to the next half
		// hour. At 10:10 that gives 11:05, and adding 25 yields 11:30; at 10:40 it gives 11:35,
		// and adding 25 yields 12:00.
		if (!isTimeout(endTime, laterDay)) {
			calendar.add(Calendar.MINUTE, 55);
			if (calendar.get(Calendar.MINUTE) < 30) {
				calendar.add(Calendar.MINUTE,
						30 - calendar.get(Calendar.MINUTE));
			} else {
				calendar.add(Calendar.MINUTE,
						60 - calendar.get(Calendar.MINUTE));
			}
			times.add("即时送达");
			try {
				Date d1 = df.parse(endTime);
				Date d2 = df.parse(calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE));
				// The first timed slot is listed only if it falls before closing; otherwise only
				// the immediate-delivery entry remains, and the loop below adds nothing because
				// diff is not positive.
				if (d1.getTime() > d2.getTime()) {
					String firstTime = df.format(new Date(calendar
							.getTimeInMillis()));
					times.add(firstTime);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		try {
			Date d1;
			Date d2;
			// Future day, or today after closing: slots start at opening time rounded up to the
			// half hour, using epoch millis of the parsed time. In a whole-hour time zone, 8:10
			// becomes 8:30 and 8:40 becomes 9:00.
			if (isTimeout(endTime, laterDay)) {
				d2 = df.parse(startTime);
				long rem = d2.getTime() % (60 * 60 * 1000);

				long start;

				if (rem == 0) {
					start = d2.getTime();
				} else {
					if (rem <= 30 * 60 * 1000) {
						start = d2.getTime() + (30 * 60 * 1000 - rem);
					} else {
						start = d2.getTime()
								+ (60 * 60 * 1000 - (d2.getTime() % (60 * 60 * 1000)));
					}
				}
				d2 = new Date(start);
				// Re-parses the rounded start as "H:m" so that it shares the same base date as the
				// parsed endTime in the subtraction below.
				d2 = df.parse(d2.getHours() + ":" + d2.getMinutes());
				// The calendar now holds a 1970 date, but only its time of day is ever formatted.
				calendar.setTimeInMillis(start);
				times.add(df.format(new Date(calendar.getTimeInMillis())));
			} else {
				d2 = df.parse(calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE));
			}
			d1 = df.parse(endTime);
			// Number of further half-hour slots up to closing. Opening at 8:00 with closing at
			// 19:00 gives 22, adding 08:30 through 19:00 after 08:00. A first slot of 11:30 today
			// gives 15, ending at 19:00.
			int diff = (int) ((d1.getTime() - d2.getTime()) / (30 * 60 * 1000));
			for (int i = 0; i < diff; i++) {
				calendar.add(Calendar.MINUTE, 30);
				times.add(df.format(new Date(calendar.getTimeInMillis())));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}

	/**
	 * 获取送货日期
	 */
	private ArrayList<String> getDate() {
		dates.clear();
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 5; i++) {
			// Today is offered only while the clock is before closing; otherwise the five entries
			// are the next five days, written as month and day.
			if (!isTimeout(endTime, false) && i == 0) {
				dates.add("今天");
			} else {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				dates.add((calendar.get(Calendar.MONTH) + 1) + "月"
						+ calendar.get(Calendar.DATE) + "日");
			}
		}
		return dates;
	}

	/**
	 * 判断当前时间是否已经超过截单时间
	 * 
	 * @param time
	 *            截单时间
	 * @param laterDay
	 *            为true时直接视为已超时
	 */
	private boolean isTimeout(String time, boolean laterDay) {
		// With laterDay true, the clock is not checked and the list is built for a future day
		// starting at opening time.
		if (laterDay)
			return true;

		// Both times are parsed on the same base date, so only the time of day is compared.
		Calendar calendar = Calendar.getInstance();
		long diff = 0;
		try {
			DateFormat df = new SimpleDateFormat("HH:mm:ss");
			Date d1 = df.parse(time);
			Date d2 = df.parse(calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE) + ":"
					+ calendar.get(Calendar.SECOND));
			diff = d1.getTime() - d2.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The cutoff is inclusive: exactly at closing, diff is 0 and the day counts as over. A
		// ParseException also leaves diff at 0, so unparsable hours are treated as past closing.
		return diff <= 0;
	}

	/**
	 * 点击标签进入地图选择地址
	 */
	public void getmap(View view) {
		Intent intent = new Intent(this, AdressSelectActivity.class);
		// Request code 5 is the one onActivityResult checks before reading the address and
		// coordinates.
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5 && data != null) {
			String adrees = data.getStringExtra("address");
			locationET.setText(adrees);
			// A new address changes the fee, so the old one is blanked.
			freightET.setText(null);
			// 获取经纬度
			geoLat = String.valueOf(data.getDoubleExtra("latitude", 0));
			geoLng = String.valueOf(data.getDoubleExtra("longitude", 0));

			edit_lou.setFocusable(true);
			edit_lou.setFocusableInTouchMode(true);
			// Moves input to the floor field, whose text is appended directly after the address in
			// both requests.
			edit_lou.requestFocus();
		}
	}

	private void initPopup() {

		RotateAnimation animation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		// Flips the arrow while the district list is open; the dismiss listener below rotates it
		// back.
		arrow.startAnimation(animation);

		float scale = getResources().getDisplayMetrics().density;
		View view = getLayoutInflater().inflate(R.layout.view_listview, null);
		final PopupWindow window = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		window.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable, so a tap outside the popup
		// closes it.
		window.setBackgroundDrawable(new BitmapDrawable());
		// Drops the list 2 dp below the district button, converted to pixels with rounding, so 2
		// dp at density 3.0 becomes 6 px.
		window.showAsDropDown(region, 0, (int) (2 * scale + 0.5f));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.simple_list_item, R.id.textview1, getResources()
						.getStringArray(R.array.regions));
		final ListView listview = (ListView) view.findViewById(R.id.listview1);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String str = (String) listview.getItemAtPosition(position);
				regionET.setText(str);
				// The district is part of the fee request, so choosing one blanks the fee.
				freightET.setText(null);
				window.dismiss();
			}
		});
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				RotateAnimation animation = new RotateAnimation(180, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(200);
				animation.setFillAfter(true);
				arrow.startAnimation(animation);
			}
		});
	}

	/**
	 * 发送信息到后台
	 */
	public void sendorder(View view) {
		String consignee = nameET.getText().toString().trim(); // 收货人姓名
		String consignee_telephone = phoneET.getText().toString().trim(); // 收货人电话
		String price_total = priceET.getText().toString().trim(); // 订单金额
		String region = regionET.getText().toString().trim(); // 收货人所在区
		String consignee_address = locationET.getText().toString().trim(); // 收货人地址
		String lou_number=edit_lou.getText().toString().trim();//楼层
		String comment = explainET.getText().toString().trim(); // 商品说明
		String freight = freightET.getText().toString().trim(); // 配送费
		String quantity = numberET.getText().toString().trim(); // 商品份数
		final String payment_method; // 付款方式
		int id = modeRG.getCheckedRadioButtonId();
		if (id == R.id.radiobtn2) {
			payment_method = "货到付款";
		} else {
			payment_method = "线上已支付";
		}

		// Checks run in a fixed order and only the first failure is shown. The consignee name and
		// the quantity are not required here, although the fee step already demands a quantity.
		if (!Utils.isNetworkConnected(this)) {
			Toast.makeText(this, "网络异常，稍后重试！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(consignee_telephone)) {
			Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(freight)) {
			Toast.makeText(this, "请计算配送费", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(price_total)) {
			Toast.makeText(this, "请填写订单金额", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(region)) {
			Toast.makeText(this, "请选择收货人所在区", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(consignee_address)) {
			Toast.makeText(this, "请填写收货人地址", Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(freight)) {
			}
			List<String> list = new ArrayList<String>();
			list.add("comment=" + comment); // 商品说明
			list.add("consignee=" + consignee); // 收货人姓名
			// Floor text is concatenated directly to the address with no separator.
			list.add("consignee_address=" + consignee_address+lou_number ); // 收货人地址
			list.add("consignee_city=上海市"); // 收货人所在城市
			list.add("consignee_district=" + region); // 收货人所在区
			list.add("consignee_province=上海"); // 收货人所在省
			list.add("consignee_telephone=" + consignee_telephone); // 收货人电话
			list.add("quantity=" + quantity); // 商品份数
			list.add("derate=0.00"); // 订单优惠
			list.add("extra_fee=0.00"); // 其他附加费用
			// The fee field only gates submission; freight, derate, extra_fee and tips are sent as
			// fixed 0.00, and total equals price_total.
			list.add("freight=0.00" ); // 配送费
			list.add("payment_method=" + payment_method);
			list.add("price_total=" + price_total); // 商品总价
			list.add("tips=0.00"); // 小费

			list.add("total="+ price_total); // 订单总金额

			list.add("longitude=" + geoLng);
			list.add("latitude=" + geoLat);

			// Empty for immediate delivery, otherwise "yyyy-MM-dd HH:mm:ss" as set by onClick, or
			// null if neither initView nor onClick has assigned it.
			list.add("date_reservation=" + date_reservation); // 预约时间
			String url = HttpUtil.getUrl(this, "method=store.order.add", list);
			new MyAsyncTask().execute(url);
		}
	}

	private String date_reservation;

	class MyAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			// Disabled while the request runs so that repeated taps cannot post the same order
			// twice; onPostExecute re-enables it on every path.
			sendBT.setEnabled(false);
		};

		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.PostResult(Utils.getInstance()
					.getNamespace(), params[0],
					UserInfoUtils.readCookies(SendOrderActivity.this));
			Log.i("TEST", "-result-=-=>" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(SendOrderActivity.this, "订单发布失败",
						Toast.LENGTH_SHORT).show();
			} else {
				String str = HttpUtil.parsingJson(SendOrderActivity.this,
						result);
				// On success the form is reset for the next order, but the district and floor
				// fields keep their values.
				if ("success".equals(str)) {
					Toast.makeText(SendOrderActivity.this, "订单发布成功",
							Toast.LENGTH_SHORT).show();
					modeRG.check(R.id.radiobtn2);
					nameET.setText(null);
					phoneET.setText(null);
					priceET.setText(null);
					locationET.setText(null);
					explainET.setText(null);
					freightET.setText(null);
					numberET.setText(null);
					reservationTV.setText("即时送达");
					date_reservation = "";
				} else {
					try {
						// On failure the server's errmsg is shown; if the reply is not JSON with
						// that key, nothing is shown.
						JSONObject json = new JSONObject(result);
						Toast.makeText(SendOrderActivity.this,
								json.getString("errmsg"), Toast.LENGTH_SHORT)
								.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			sendBT.setEnabled(true);
		}
	}

	public Button sendBT;
	public Button calculationBT;

	/**
	 * 计算配送费
	 */
	public void calculaorder(View view) {
		String consignee_address = locationET.getText().toString().trim(); // 收货人地址
		String lou_number=edit_lou.getText().toString().trim();//楼层
		String price_total = priceET.getText().toString().trim(); // 订单金额
		String region = regionET.getText().toString().trim(); // 收货人所在区
		String quantity = numberET.getText().toString().trim();
		// The fee request needs amount, quantity, district and address, checked in that order.
		if (TextUtils.isEmpty(price_total)) {
			Toast.makeText(this, "请填写订单金额", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(quantity)) {
			Toast.makeText(this, "请输入商品的份数", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(region)) {
			Toast.makeText(this, "请选择收货人所在区", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(consignee_address)) {
			Toast.makeText(this, "请填写收货人地址", Toast.LENGTH_SHORT).show();
		} else {
			List<String> list = new ArrayList<String>();
			list.add("consignee_address=" + consignee_address+lou_number );
			list.add("consignee_city=上海市");
			list.add("consignee_district=" + region);
			list.add("consignee_province=上海");
			list.add("quantity=" + quantity); // 商品份数
			list.add("total=" + price_total);
			list.add("longitude=" + geoLng);
			list.add("latitude=" + geoLat);

			String url = HttpUtil.getUrl(this, "method=store.order.deliverfee",
					list);
			new CalCuTask().execute(url);
		}
	}

	/**
	 * 计算运费
	 */
	class CalCuTask extends AsyncTask<String, android.R.integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Blocks repeat fee requests until the reply arrives; onPostExecute re-enables the
			// button on every path.
			calculationBT.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.PostResult(Utils.getInstance()
					.getNamespace(), params[0],
					UserInfoUtils.readCookies(SendOrderActivity.this));
			Log.i("TEST", "-result-=-=>" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(SendOrderActivity.this, "运费计算失败",
						Toast.LENGTH_SHORT).show();
			} else {
				String str = HttpUtil.parsingJson(SendOrderActivity.this,
						result);
				if ("success".equals(str)) {
					try {
						JSONObject json = new JSONObject(result);
						// The fee is read from info.deliver_fee; optString returns "" when the key
						// is absent, and a missing "info" object makes json null here.
						json = json.optJSONObject("info");
						String price = json.optString("deliver_fee");
						// Any non-empty text in this field satisfies sendorder's fee check.
						freightET.setText("¥: " + price);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			calculationBT.setEnabled(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks before leaving; confirming clears the stored Bluetooth order and MAC,
		// unregisters push and closes every activity in AppManager.
		new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
				.setTitle("提示")
				.setMessage("退出本程序您将无法收到订单提醒，确认退出吗")
				.setPositiveButton("是",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								BlueToothInfo.CleanOrder(SendOrderActivity.this);
								BlueToothInfo.cleanMac(SendOrderActivity.this);
								XGPushManager
										.unregisterPush(getApplicationContext());
								AppManager.getAppManager().finishAllActivity();
							}
						}).setNegativeButton("否", null).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm button of the slot dialog, whose pending choice is held in tempDate and
		// tempTime.
		case R.id.btn1:
			Calendar calendar = Calendar.getInstance();
			if ("即时送达".equals(tempTime)) {
				date_reservation = "";
				reservationTV.setText(tempTime);
			} else {
				reservationTV.setText(tempDate + tempTime);
				if ("今天".equals(tempDate)) {
					// This builds "Y年M月D日HH:mm:00" and then rewrites it as "yyyy-MM-dd HH:mm:ss".
					// If parsing fails, the Chinese form is kept. A later date in an earlier month
					// falls in the next year.
					date_reservation = calendar.get(Calendar.YEAR) + "年"
							+ (calendar.get(Calendar.MONTH) + 1) + "月"
							+ calendar.get(Calendar.DATE) + "日" + tempTime
							+ ":00";
				} else {
					// A non-today date looks like "3月15日", so the month is the number before "月".
					int month = Integer.parseInt(tempDate.substring(0, tempDate.indexOf("月")));
					int year = calendar.get(Calendar.YEAR) + (month < calendar.get(Calendar.MONTH) + 1 ? 1 : 0);
					date_reservation = year + "年" + tempDate + tempTime + ":00";
				}
				SimpleDateFormat d1 = new SimpleDateFormat(
						"yyyy年MM月dd日HH:mm:ss");
				SimpleDateFormat d2 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					// Both patterns parse and format with the device's default time zone, so the
					// wall-clock time is kept unchanged.
					date_reservation = d2.format(d1.parse(date_reservation));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// The dialog from deliveryDate is closed on confirm, whichever kind of slot was
			// chosen.
			dialog.dismiss();
			break;

		}
	}
}
