/*
 * Publishes delivery orders for the current store and can print a waybill for the new order on a
 * Bluetooth printer. The receiver address comes from a map picker or from the history tied to an
 * 11-digit phone number, and the sender address comes from a cached entry or the store's server
 * list. calculateDistance turns both sets of coordinates into the distance that the fee and order
 * requests carry. print validates the form and, when price or quantity differ from the values last
 * confirmed, first calls computeFee with isChange set; the fee callback then calls print again,
 * which sends the order. A successful send resets the form and, in print-after-send mode, fetches
 * the order detail, connects to the last bonded Bluetooth device, draws a two-part waybill, prints
 * it, reports the printed status and disconnects. Reservation dialogs offer dates and half-hour
 * time slots built from the store's business hours.
 */
package com.zalvebex.store.main.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.weipass.pos.sdk.Printer;
import cn.weipass.pos.sdk.Scanner;
import cn.weipass.pos.sdk.ServiceManager;
import cn.weipass.pos.sdk.Sonar;
import cn.weipass.pos.sdk.Weipos;
import cn.weipass.pos.sdk.impl.WeiposImpl;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.zalvebex.store.R;
import com.zalvebex.store.adapter.DeliveryDateAdapter;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.main.Sendicon_scan;
import com.zalvebex.store.person.tab.PrinterActivity;
import com.zalvebex.store.send.tab.AdressSelectActivity;
import com.zalvebex.store.main.StoreSelectActivity;
import com.zalvebex.store.util.ACache;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.util.DensityUtils;
import com.zalvebex.store.util.DialogUtil;
import com.zalvebex.store.util.LocalManager;
import com.zalvebex.store.view.MyDialog;
import com.tencent.android.tpush.XGPushManager;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.bean.AddressEntity;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.API.shop.bean.PhoneAddress;
import com.uc56.core.API.shop.bean.SendAddressBean;
import com.uc56.core.API.shop.resp.ComputeFeeResp;
import com.uc56.core.API.shop.resp.OrderResp;
import com.uc56.core.API.shop.resp.PhoneAddressResp;
import com.uc56.core.API.shop.resp.SendAddressResp;
import com.uc56.core.API.shop.resp.SendOrderResp;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import printpp.printpp_yt.PrintPP_CPCL;

/**
 * Handles clicks on the confirm buttons of the time and date dialogs, and focus loss on the price
 * and quantity fields.
 */
public class SendOrderTabActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Set only by print before a fee check; the fee success callback sees it, clears it and calls
	 * print again to send the order.
	 */
	private boolean isChange;// 判断价格和数量是否改变过
	private EditText per_number;// 快递单号
	private String currentDate;// 当前日期
	private String date_reservation;// 预约日期
	/**
	 * Store id read when the activity is built; several methods re-read it, and it suffixes the
	 * keys of the stored sender address id and the cached sender entity so each store keeps its
	 * own.
	 */
	private String sdid = CacheManager.UserInfo.get().getStore().getStore_id();// 门店id
	public Button sendBT;// 普通发单
	private Button sendprint_BT;// 下单后打印发单
	private EditText third_number;
	private EditText phoneET;// 收件人手机号
	private EditText priceET;// 订单总额
	private EditText numberET;// 商品件数
	private EditText houseNumber;// 门牌号
	private EditText explainET;// 订单描述
	private EditText weight;// 设置单子的重量
	private RadioGroup modeRG;// 付款方式
	private ImageView scan_icon;// 扫描按钮
	private TextView balanceTV;//账户余额
	private TextView outTV;//超出配送范围提示
	private TextView textView_update;
	private TextView reservationTV;// 选择预约天数
	private TextView selectTime;// 选择预约时间
	private TextView locationTV;// 手动定位地址显示TextView
	private TextView deliveryAddressET;// 查询门店相关地址
	private TextView title;
    private ListView dateList;// 预约发货日期listview
	private ListView endTimeList;// 发货时间段ListView
	private ListView startTimeList;
	private DeliveryDateAdapter dateAdapter;// 预约发货日期适配器
	private DeliveryDateAdapter endTimeAdapter;// 发货时间段适配器
	private DeliveryDateAdapter startTimeAdapter;// 开始时间段适配器
	/**
	 * Start and end joined by "-", e.g. "14:00-15:30"; an immediate end leaves its side empty,
	 * e.g. "14:00-".
	 */
	private String totle_time;// 开始时间和结束时间
	private TextView distanceTV;// 显示配送距离
	private View distanceLY;// 发货配送信息所在的布局	
	private double latitude;// 纬度
	private double longitude;// 经度
	/**
	 * Straight-line distance in meters as a string, set by calculateDistance; while it is null or
	 * empty no fee request is made.
	 */
	private String distance;// 显示距离
	/**
	 * 1 for the plain publish button, 2 for publish then print; toIntent checks it after a
	 * successful send.
	 */
	private int sendMode;// 判断是否点击了下单后打印按钮
	private String good_weight;//货物重量
	/**
	 * Shared half-hour slot list: getTime clears and refills this same list and returns it, so
	 * every adapter built from getTime holds this list.
	 */
	private ArrayList<String> times = new ArrayList<String>();
	private ArrayList<String> endTimes = new ArrayList<String>();
	/**
	 * Filled the same way by getDate: five "MM-dd" entries, the first possibly "今天".
	 */
	private ArrayList<String> dates = new ArrayList<String>();// 预约发货日期
	private String endTime = "";// 表示门店结束发货时间
	private String startTime = "";// 表示门店开始发货时间
	private String deliveryAddressS = "";// 获取设置发货地址
	private ArrayList<String> productNames = new ArrayList<String>();
	private String tempDate;// 临时存放日期
	private String select_end;// 最后选择的结束时间
	private String select_start;// 最后选择的开始时间
	/**
	 * Chosen delivery day as yyyy-MM-dd; it defaults to today and is reset to today after each
	 * send.
	 */
	private String date_select;// 最后选择的是哪天
	private Dialog dialog;
	private String order_no;//订单编号
	private Scanner sacner = null;
	private Sonar sonar = null;
	private ServiceManager mServiceManager = null;
	private String product_name;// 获取订单中商品名称
	private BluetoothAdapter bluetoothAdapter;
	private static final int MSG_CONNECTING=1;
	private static final int MSG_CONNECTED=2;
	private static final int MSG_NOT_CONNECTED=3;
	private static final int MSG_DISCONNECT=4;
	private static final int MSG_PRINTING=5;
	private static final int MSG_PRINTED=6;
	private static final int MSG_SHUTDOWN=7;
	private static final int MSG_CHECKID=8;
	private static final int MSG_DISABLEID=9;
	/**
	 * Static, so the flag outlives this instance; close only disconnects when it is true.
	 */
	private static boolean isConnected = false;
	private String bt_name;
	private String bt_mac;
	private PrintPP_CPCL mPrinter;
	private ProgressDialog pd = null;
	private Printer printer = null;
	/**
	 * Order detail fetched after a print-after-send order; sendSimplePrintData reads every printed
	 * field from it.
	 */
	private OrderEntity order;
	List<AddressEntity> sendAddressList = new ArrayList<AddressEntity>();//查询存储的address
	private View view;
	private String name;
	private String city;
	private String district;
	private String province;
	private String address_send;//判断选中为哪个地址
	private String address;
	private int ppp;
	private int position;
	private AddressEntity sendAddressAcache;
	/**
	 * Holds the price last confirmed; it stays null until a fee check or a focus change records
	 * one, so the first publish always runs a fee check first.
	 */
	private String oldPrice;// 记录上一次的商品价格，用于判断用户
	private String oldNumber;// 上一次的商品件数
	private String addressId;
	/**
	 * Only MSG_CONNECTED changes anything, setting the connected flag and showing a toast; every
	 * other message is ignored.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CONNECTED:
				isConnected=true;
				Toast.makeText(context,"连接打印机成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_order);
		// The current date is fixed before initView so date_select has its default when the form
		// first appears.
		getCurrentDate();
		mPrinter=new PrintPP_CPCL();
		initView();
		initPos();
	}
	
	/** 获取当前日期 **/
	private void getCurrentDate() {
		// Month 3 and day 7, for example, come out as "-03-07" at the end; this string is also
		// what date_select resets to.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		currentDate = sf.format(c.getTime());
		date_select = currentDate;
	}

	/** 初始化所有控件监听 **/
	private void initView() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();	
		scan_icon = (ImageView) findViewById(R.id.scan_icon);
		scan_icon.setVisibility(View.VISIBLE);
		per_number = (EditText) findViewById(R.id.per_number);
		
		title = (TextView) findViewById(R.id.tv_toptitle);
		title.setText("发布订单");
		weight = (EditText) findViewById(R.id.good_weight);
		reservationTV = (TextView) findViewById(R.id.textview1);
		selectTime = (TextView) findViewById(R.id.select_time);
		locationTV = (TextView) findViewById(R.id.textview2);
		distanceTV = (TextView) findViewById(R.id.textview3);
		balanceTV = (TextView) findViewById(R.id.textview4);
		outTV = (TextView) findViewById(R.id.textview5);
		// Plain publish is the default mode until a button sets it.
		sendMode=1;
		textView_update = (TextView) findViewById(R.id.textview10);
		deliveryAddressET = (TextView) findViewById(R.id.textview6);
		// These adapters and dateAdapter are built while startTime and endTime still hold their
		// empty initial values, which are read from the store further down; deliveryDate and
		// delivery_date rebuild them later.
		endTimeAdapter = new DeliveryDateAdapter(getTime(true), context);
		startTimeAdapter = new DeliveryDateAdapter(getTime(true), context);
        dateAdapter = new DeliveryDateAdapter(getDate(), context);
		// Binds the same view as per_number; print reads the tracking number through this field,
		// and the scan result is written through per_number.
		third_number = (EditText) findViewById(R.id.per_number);
		phoneET = (EditText) findViewById(R.id.edittext1);
		priceET = (EditText) findViewById(R.id.edittext2);
		numberET = (EditText) findViewById(R.id.edittext3);
		houseNumber = (EditText) findViewById(R.id.edittext4);
		explainET = (EditText) findViewById(R.id.edittext5);
		modeRG = (RadioGroup) findViewById(R.id.radiogroup1);
		sendBT = (Button) findViewById(R.id.btn1);
		sendprint_BT = (Button)findViewById(R.id.sendprint_order);
		// 发布配送按钮
		sendBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMode=1;
				print(v);
			}
		});
		// 调运打印程序功能
		sendprint_BT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMode=2;
				print(v);
			}
		});
		// 扫描快递单号功能
		scan_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toScan(v);
			}
		});
		distanceLY = findViewById(R.id.layout1);
		// The reservation date is set to empty only when the layout starts with "立即送达"; otherwise
		// it is left null.
		if ("立即送达".equals(selectTime.getText().toString().trim())) {
			date_reservation = "";
		}
		// The phone watcher triggers the history lookup, the price watcher trims decimals, and
		// focus loss on price or quantity recomputes the fee.
		phoneET.addTextChangedListener(autoPhone);
		priceET.addTextChangedListener(textWatcher);
		priceET.setOnFocusChangeListener(this);
		numberET.setOnFocusChangeListener(this);
		// Whatever the layout shows in the quantity field counts as the confirmed quantity until a
		// fee check replaces it.
		oldNumber = numberET.getText().toString().trim();
		
		startTime = CacheManager.UserInfo.get().getStore().getBusiness_time_start();// 获取设置的发货开始时间
		endTime = CacheManager.UserInfo.get().getStore()
				.getBusiness_time_end();// 获取设置的发货结束时间
		
		// The first radio button starts with the checked icon; the listener below swaps the two
		// 20dp icons whenever the checked button changes.
		int width = DensityUtils.dp2px(context, 20);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_checked_on_red);
		drawable.setBounds(0, 0, width, width);
		final RadioButton btn1 = (RadioButton) findViewById(R.id.radiobtn1);
		btn1.setCompoundDrawables(drawable, null, null, null);
		drawable = getResources().getDrawable(R.drawable.icon_checked_no);
		drawable.setBounds(0, 0, width, width);
		final RadioButton btn2 = (RadioButton) findViewById(R.id.radiobtn2);
		btn2.setCompoundDrawables(drawable, null, null, null);
		modeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int width = DensityUtils.dp2px(context, 20);
				if(checkedId == btn1.getId()){
					Drawable drawable = getResources().getDrawable(R.drawable.icon_checked_on_red);
					drawable.setBounds(0, 0, width, width);
					btn1.setCompoundDrawables(drawable, null, null, null);
					drawable = getResources().getDrawable(R.drawable.icon_checked_no);
					drawable.setBounds(0, 0, width, width);
					btn2.setCompoundDrawables(drawable, null, null, null);
				}else if(checkedId == btn2.getId()){
					Drawable drawable = getResources().getDrawable(R.drawable.icon_checked_no);
					drawable.setBounds(0, 0, width, width);
					btn1.setCompoundDrawables(drawable, null, null, null);
					drawable = getResources().getDrawable(R.drawable.icon_checked_on_red);
					drawable.setBounds(0, 0, width, width);
					btn2.setCompoundDrawables(drawable, null, null, null);
				}
				
			}
		});
		
	}
	
	
	@Override
	protected void onResume() {
		// Each return to the screen restores the sender address. With no stored id (null, empty or
		// the literal "null") or no cached entity, the store's address list is fetched and
		// apiListener picks and caches one; otherwise the cached entity is shown.
		super.onResume();
		addressId = LocalManager.getInstance(context).getShareString("address_id"+sdid);
		if(addressId==null||"null".equals(addressId)||"".equals(addressId)){
			OrderAPI.getInstance(context).getAddressList(apiListener);
		}else{
			sendAddressAcache = (AddressEntity) ACache.get(context).getAsObject("sendAddressAcache"+sdid);
			if (sendAddressAcache==null) {
				OrderAPI.getInstance(context).getAddressList(apiListener);
			}else{
				deliveryAddressET.setText(sendAddressAcache.getName()+"("+sendAddressAcache.getAddress()+")");
			}
		}
	}
	
	public void rebinding(){
		// Bluetooth must already be on; nothing here turns it on.
		if(!bluetoothAdapter.isEnabled()){  
		    Toast.makeText(context,"蓝牙未打开",Toast.LENGTH_SHORT).show();  
		    return;  
		}else if(!bluetoothAdapter.isEnabled()){  
			Toast.makeText(context,"蓝牙未打开",Toast.LENGTH_SHORT).show();  
		    return;  
		}else{
		// Any running discovery is cancelled before a new one starts.
		if(bluetoothAdapter.isDiscovering()){  
			bluetoothAdapter.cancelDiscovery();  
		}  
		bluetoothAdapter.startDiscovery(); 
		bt_name="";
		bt_mac="";
		  
		// Every bonded device overwrites the name and address, so the last one the set yields is
		// used; with no bonded device both stay empty.
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();  
		if (pairedDevices.size() > 0) {
		    for (BluetoothDevice device : pairedDevices) {
		    	bt_name=device.getName();
		    	bt_mac=device.getAddress();
		    	}
		}
		Toast.makeText(context,"正在连接打印机",Toast.LENGTH_SHORT).show();
		// Connection is checked right after the call; printing starts only when it reports
		// connected, and otherwise nothing more happens.
		mPrinter.connect(bt_name, bt_mac);
			if(mPrinter.isConnected()){  
			 Toast.makeText(context,"连接成功",Toast.LENGTH_SHORT).show();  
			 isConnected = true; 
			 startPrint();
			}
		}
	}

	/**
	 * 选择发货地址
	 * @param view
	 */
	
public void saveAddress(View view){
	// The result comes back under request code 101.
	Intent intent = new Intent(context,StoreSelectActivity.class);
	startActivityForResult(intent, 101);
}		

	/**
	 * 获取地址
	 * @param view
	 */
	public void getmap(View view) {
		// The result comes back under request code 100 with the address parts and coordinates.
		Intent intent = new Intent(context, AdressSelectActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * 调转到扫描界面
	 * 
	 * @param view
	 */
	public void toScan(View view) {
		// The scanned number comes back under request code 108.
		Intent intent = new Intent(context, Sendicon_scan.class);
		startActivityForResult(intent, 108);
	}

	/** 回调值处理 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with non-null data is used; any other result leaves the form untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				if (data != null) {
					// Example: address "A" and snippet "B" give "A(B)", which becomes the text
					// sent with the house number appended.
					address = data.getStringExtra("address") + "("+ data.getStringExtra("snippet") + ")";
					district = data.getStringExtra("district");
					province = data.getStringExtra("province");
					city = data.getStringExtra("city");
					latitude = data.getDoubleExtra("latitude", 0);
					longitude = data.getDoubleExtra("longitude", 0);	
					// Any balance or error message from an earlier fee check is hidden until the
					// new fee arrives.
					balanceTV.setVisibility(View.GONE);
					locationTV.setText(address);
					// Focus moves to the house number field so it can be typed next; the distance
					// and fee are then computed from the new coordinates.
					houseNumber.setFocusable(true);
					houseNumber.setFocusableInTouchMode(true);
					houseNumber.requestFocus();
					calculateDistance();// 把收货人和发货人的地址传到所需要的方法中去计算距离
					calculaorder();
				}
			}else if(requestCode == 101){
				if (data != null) {
					address_send = data.getStringExtra("address");
					name = data.getStringExtra("name");	
					// The pick becomes the default sender address, which onResume, the distance and the order read.
					LocalManager.getInstance(context).setShare("address_id"+sdid, data.getStringExtra("sa_id"));
					ACache.get(context).put("sendAddressAcache"+sdid, data.getSerializableExtra("entity"), 86400);
					deliveryAddressET.setText(name+"("+address_send+")");
					calculateDistance();// 把收货人和发货人的地址传到所需要的方法中去计算距离
					calculaorder();
				}
			}
			else if (requestCode == 108) {
				if (data != null) {
					String number = data.getStringExtra("per_number");
					// Writes into the field that is also bound to third_number, which print sends.
					per_number.setText(number);
				}
			}
		}
	}

	/** 获取收货人历史地址时的回调 **/
	private APIListener<PhoneAddressResp> addressListener = new APIListener<PhoneAddressResp>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onFail(ApiException e) {
		}

		@Override
		public void onComplate(PhoneAddressResp resp) {
			// Only the first history entry is used; an empty list leaves the address and
			// coordinates as they were.
			if (resp.getInfo().getAddresses().size() != 0) {
				PhoneAddress.PhoneAddressHistory phoneHistory = resp.getInfo()
						.getAddresses().get(0);
				address = phoneHistory.getAddress();
				district = phoneHistory.getDistrict();
				province = phoneHistory.getProvince();
				latitude = phoneHistory.getLatitude();
				longitude = phoneHistory.getLongitude();
				city = phoneHistory.getCity();
				locationTV.setText(address);
				calculateDistance();// 把收货人和发货人的地址传到所需要的方法中去计算距离
			}
			// Called even without history; calculaorder returns early while the address or
			// distance is still empty.
			calculaorder();
		}
	};

	/**
	 * 查询收货人手机号对应的历史地址
	 * 
	 * @param telephone
	 */
	public void searchHistory(String telephone) {
		// Runs when the phone field reaches 11 characters; the answer arrives in addressListener.
		OrderAPI.getInstance(context).getPhoneAddress(telephone,
				addressListener);
	}

	/**
	 * 查询订单价格
	 */
	private void calculaorder() {
		// Sends the fee query for the current form; the result goes to computeFeeListener, which
		// may in turn publish the order.
		String lou_number = houseNumber.getText().toString().trim();// 获取门牌号
		String price_total = priceET.getText().toString().trim();// 获取货物价格
		// A price of exactly "0" is sent as "0.00"; any other text is sent as typed.
		if("0".equals(price_total)){
		  price_total = "0.00";
		}else{
			price_total = priceET.getText().toString().trim();// 获取货物价格
		}
		String quantity = numberET.getText().toString().trim();// 获取商品数量
		// No fee request is made until price, quantity, receiver address and distance are all
		// known; a skipped fee ends the publish attempt like a refused one.
		if (TextUtils.isEmpty(price_total) || TextUtils.isEmpty(quantity)
				|| TextUtils.isEmpty(address) || TextUtils.isEmpty(distance)) {
			isChange = false;
			return;
		}
		
		// The store id is re-read before each request so the stored sender address id matches the
		// current store.
		sdid = CacheManager.UserInfo.get().getStore().getStore_id();
		OrderAPI.getInstance(context).computeFee(
				address + lou_number, city,
				district, province, quantity,
				price_total, distance, String.valueOf(longitude),
				String.valueOf(latitude), LocalManager.getInstance(context).getShareString("address_id"+sdid), computeFeeListener);
	
	}

	private APIListener<ComputeFeeResp> computeFeeListener = new APIListener<ComputeFeeResp>() {
		@Override
		public void onStart() {

		}

		@Override
		public void onFail(ApiException e) {
			// a refused fee ends the publish attempt
			isChange = false;
			// Code 4098 shows the server message in the distance text and reveals the out-of-range
			// hint; code 12289 shows it in the balance text; other codes change nothing on screen.
			if(e.getBaseResp() != null){
				if("4098".equals(e.getBaseResp().getCode())){
					distanceTV.setText(e.getBaseResp().getErrmsg());
					outTV.setVisibility(View.VISIBLE);
				}else if("12289".equals(e.getBaseResp().getCode())){
					balanceTV.setText(e.getBaseResp().getErrmsg());
					balanceTV.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onComplate(ComputeFeeResp resp) {
			// Success shows the returned balance and distance and hides the out-of-range hint.
			balanceTV.setText("账户余额："+resp.getInfo().getFee_amount());
			balanceTV.setVisibility(View.VISIBLE);
			distanceTV.setText("距离发货地"+resp.getInfo().getDistance()+"千米");
			outTV.setVisibility(View.GONE);
			// This flag is set only by print and cleared by a refused or skipped fee, so a fee
			// result triggered from focus or address changes never sends an order.
			if(isChange){
				oldNumber = numberET.getText().toString().trim();//获取商品数量
				oldPrice = priceET.getText().toString().trim();//获取商品价格，用于检查用户是否修改了价格或者数量
				isChange = false;
				print(null);
			}
		}
	};

	/** 限制订单金额最多保留两位小数 **/
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: "3.456" has ".456", four characters from the dot, and becomes "3.46".
			// Setting the text fires this watcher again, which then stops because at most two
			// decimals remain.
			String price = priceET.getText().toString().trim();
			int dotIndex = price.indexOf(".");
			if (dotIndex != -1 && price.substring(dotIndex).length() > 3) {
				DecimalFormat formater = new DecimalFormat("#.00");
				String newprice = formater.format(Double.valueOf(price));
				priceET.setText(newprice);
				priceET.setSelection(newprice.length());
			}
		}
	};

	/** 手机号输满11位后查询历史地址 **/
	private TextWatcher autoPhone = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Focus jumps to the price field and the history lookup runs each time the trimmed
			// phone text is exactly 11 characters long.
			String phone = phoneET.getText().toString().trim();
			if (phone.length() == 11) {
				priceET.setFocusable(true);
				priceET.setFocusableInTouchMode(true);
				priceET.requestFocus();
				searchHistory(phone);
			}
		}
	};

	/** 校验输入并发布订单，价格或数量变化时先重新计算费用 **/
	public void print(View view) {		
		// Validation stops at the first empty field in this order: phone, price, quantity,
		// receiver address; each shows its own toast and sends nothing.
		good_weight=weight.getText().toString().trim();//获取货物重量
		String consignee_telephone = phoneET.getText().toString().trim();// 获取收货人手机号
		String per_number = third_number.getText().toString().trim();//单号
		String price_total = priceET.getText().toString().trim();// 获取货物价格
		
		if("0".equals(price_total)){
		  price_total = "0.00";
		}else{
			price_total = priceET.getText().toString().trim();// 获取货物价格
		}
		String lou_number = houseNumber.getText().toString().trim();// 获取门牌号
		String comment = explainET.getText().toString().trim();// 获取订单描述
		String quantity = numberET.getText().toString().trim();// 获取商品数量
		String payment_method = "";// 获取支付方式
		// The first radio button means paid online; any other state, including none checked, means
		// cash on delivery.
		if (modeRG.getCheckedRadioButtonId() == R.id.radiobtn1)
			payment_method = "线上已支付";
		else
			payment_method = "货到付款";// 当支付方式为货到付款时
		if (TextUtils.isEmpty(consignee_telephone)) {
			Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(price_total)) {
			Toast.makeText(this, "请填写订单金额", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(quantity)) {
			Toast.makeText(this, "请填写商品份数", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(address)) {
			Toast.makeText(this, "请填写收货人地址", Toast.LENGTH_SHORT).show();			
		} else {
			// Example: price "20" with oldPrice null differs, so the fee is checked first. The fee
			// callback records "20" and the quantity and calls print again, where both now match
			// and the order is sent.
			if(!priceET.getText().toString().trim().equals(oldPrice)||!numberET.getText().toString().trim().equals(oldNumber)){
				isChange = true;
				calculaorder();
			}else{
		    sdid = CacheManager.UserInfo.get().getStore().getStore_id();
		    // The house number is appended to the receiver address, as in the fee request;
		    // price_total fills two of the parameters.
		    OrderAPI.getInstance(context).sendOrderPrint(per_number,good_weight,address + lou_number, city, district, province, quantity,
					price_total, comment, consignee_telephone, payment_method, price_total,date_reservation,date_select,totle_time, distance, longitude, latitude, LocalManager.getInstance(context).getShareString("address_id"+sdid), sendListener_print);
				// Set as soon as the request is sent, before its answer; dates holds whatever
				// getDate last built.
				reservationTV.setText(dates.get(0));
			}		
		}
	}

	

	/** 下单后直接打印相关的回调 **/
	private APIListener<SendOrderResp> sendListener_print = new APIListener<SendOrderResp>() {
		@Override
		public void onStart() {
			// Only the print-after-send button is disabled while the request runs; both outcomes
			// enable it again.
			sendprint_BT.setEnabled(false);
		}
		@Override
		public void onFail(ApiException e) {
			// Same codes as in the fee listener; here 4098 also shows the distance layout, and
			// 12289 sets the text without changing its visibility.
			if(e.getBaseResp() != null){
				if("4098".equals(e.getBaseResp().getCode())){
				distanceTV.setText(e.getBaseResp().getErrmsg());
				distanceLY.setVisibility(View.VISIBLE);
				outTV.setVisibility(View.VISIBLE);
				}else if("12289".equals(e.getBaseResp().getCode())){
					balanceTV.setText(e.getBaseResp().getErrmsg());
				}
			}
			sendprint_BT.setEnabled(true);
		}
		@Override
		public void onComplate(SendOrderResp resp) {
			// Resets the form for the next order: quantity back to 1, weight to 0, delivery "立即送达"
			// today, and every receiver and fee value cleared, so the next publish starts with a
			// fee check.
			com.zalvebex.store.util.T.showShort(context, "订单发布成功");
			modeRG.check(R.id.radiobtn1);
			phoneET.setText(null);
			priceET.setText(null);
			locationTV.setText(null);
			explainET.setText(null);// 点击发送后将订单描述置为空
			numberET.setText("1");// 点击发送后将商品件数置为1
			selectTime.setText("立即送达");
			houseNumber.setText(null);// 门牌号
			date_reservation = "";
			date_select = currentDate;
			reservationTV.setText("今天");
			totle_time = ""; // 点击发送后将日期置为空
			weight.setText("0");
			third_number.setText(null);
			// The time adapters are rebuilt for today; getTime refills the shared times list.
			endTimeAdapter = new DeliveryDateAdapter(getTime(false),context);
			startTimeAdapter = new DeliveryDateAdapter(getTime(false),context);
			outTV.setVisibility(View.GONE);
			distanceTV.setText("距离发货地0.00千米");// 点击发送后距离置为0.00
			balanceTV.setVisibility(View.GONE);
			balanceTV.setText(null);
			oldPrice = null;
	        oldNumber = null;
	        good_weight=null;	
			latitude = 0;
			longitude = 0;
			distance = null;
			district = null;
			city = null;
			province = null;
			address = null;
			sendprint_BT.setEnabled(true);
			// The order number is read after the reset, and toIntent uses it to fetch the detail
			// when printing was requested.
			order_no = resp.getInfo().getOrder_info().getDisplay_id();
			toIntent();
		}
	};
	/** 点击了下单后打印时查询订单详情 **/
	private void toIntent(){
		// Mode 1 ends here; mode 2 fetches the order detail, whose callback connects and prints.
		if(sendMode==2){
		   queryData();
		}
	}
	
	private void startPrint(){
		// When connected it prints at once. Otherwise a dialog offers the printer screen, which
		// receives the order number, and confirming also closes this activity with RESULT_OK.
		if(isConnected==true){
			   sendSimplePrintData();
		}else{
			MyDialog.Builder builder = new MyDialog.Builder(context);
			builder.setMessage(R.string.print_recommend);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(context, PrinterActivity.class);
					intent.putExtra("order_no", order_no);
					startActivity(intent);
					dialog.dismiss();
					setResult(RESULT_OK);
					finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			});
			builder.create().show();
		}
	}
	/**
	 * 设置打印指令(第一）
	 * 
	 * @param x 纸宽
	 * @param y 纸高
	 */
	private void setPageSetup(int x, int y){
		mPrinter.pageSetup(x, y);
	}
	/*
	 * 自定义打印，调用service打印数据
	 */
	private void sendSimplePrintData() {
		// order must have been set by orderListener before this runs.
		String comment = order.getComment();
		String pa_order=order.getPartner_order_no();
		int aOffset = 120;
		productNames.clear();
		
		// One 681 by 1380 page holds two parts: the first in a box from y 0 to 400, the second in
		// a box from y 430 to 1380.
		mPrinter.pageSetup(681, 1380);
		mPrinter.drawText(17, 2, 32, 96, "寄件人", 2, 0, 0, false, false);
		// An empty or null partner order number falls back to the display id, here and for the
		// barcode and the second part.
		if ("".equals(pa_order) || pa_order == null) {
			mPrinter.drawText(47, 10, "订单编号:" + order.getDisplay_id(), 2,
					0, 1, false, false);
		} else {
			mPrinter.drawText(47, 10, "订单编号:" + order.getPartner_order_no(), 2,
					0, 1, false, false);
		}
		mPrinter.drawText(47, 40, 350, 70, "商户:" + order.getStore().getName(),
				2, 0, 0, false, false);
		mPrinter.drawText(420, 2, "示例速递", 3, 0, 1, false, false);
		/** 以下是网点名称 **/
		mPrinter.drawText(420, 60, order.getNetwork_name(), 3, 0, 1, false,
				false);
		/** 以下是收货人地址 **/
		mPrinter.drawText(17, 130, 32, 96, "收件人", 2, 0, 0, false, false);
		mPrinter.drawText(47, 130,
				"收件人:" + order.getShippingAddress().getName()
						+ order.getShippingAddress().getTelephone(), 2, 0, 0,
				false, false);
		mPrinter.drawText(
				47,
				155,
				530,
				100,
				"地址:" + order.getShippingAddress().getCity()
						+ order.getShippingAddress().getDistrict()
						+ order.getShippingAddress().getAddress(), 2, 0, 0,
				false, false);
		mPrinter.drawText(47, 260,
				"配送时间:" + order.getDate_reservation(), 2, 0, 0, false, false);

		aOffset = aOffset + 170;
		mPrinter.drawText(17, 300, 32, 96, "寄托物", 2, 0, 0, false, false);
		// productNames is cleared at the start of each print. It is printed through List.toString,
		// e.g. "商品:[A, B]".
		for (int i = 0; i < order.getOrderProducts().size(); i++) {
			product_name = order.getOrderProducts().get(i).getName();
			productNames.add(product_name);
		}
		mPrinter.drawText(47, 295, 550, 60, "商品:" + productNames, 2, 0, 0, false,
				false);
		aOffset = aOffset + 80;
		mPrinter.drawText(45, 372, "应收金额:" + order.getCollection(), 2, 0, 0,
				false, false);
		mPrinter.drawText(320, 372, "重量(kg):" + order.getWeight(), 2, 0, 0,
				false, false);
		/** 以下是横向线 **/
		// 第一条
		int x = 15;
		int y = 120;
		// First part: the running y splits rows at 120, 290 and 370; a vertical line at x 45 sets
		// off the label column, and one at x 415 splits the header.
		mPrinter.drawBox(2, x, 0, 665, 400);
		mPrinter.drawLine(1, x, y, 665, y, true);
		y = y + 170;
		// 第二条
		mPrinter.drawLine(1, 15, y, 665, y, true);
		y = y + 80;
		// 第三条
		mPrinter.drawLine(1, 15, y, 665, y, false);
		mPrinter.drawLine(1, 45, 0, 45, y, false);
		mPrinter.drawLine(1, 415, 0, 415, 120, false);
		
		/*** 第二联 **/
		mPrinter.drawBox(2, x, 430, 665, 1380);
		// Second part rows: 430 plus 150 gives 580, then 680, 830, 1080 and 1110, each the next
		// running y.
		y = 430;
		y = y + 150;
		mPrinter.drawLine(1, 15, y, 665, y, true);
		y = y + 100;
		mPrinter.drawLine(1, 15, y, 665, y, false);
		y = y + 150;
		mPrinter.drawLine(1, 15, y, 665, y, false);
		y = y + 250;
		mPrinter.drawLine(1, 15, y, 665, y, false);
		y = y + 30;
		mPrinter.drawLine(1, 15, y, 665, y, false);
		// The label column line at x 45 spans 580 to 1080, a divider at x 300 splits the amount
		// and weight row from 1080 to 1110, and x 415 splits the header from 430 to 580.
		mPrinter.drawLine(1, 45, 580, 45, 1080, false);
		mPrinter.drawLine(1, 300, 1080, 300, y, false);
		mPrinter.drawLine(1, 415, 430, 415, 580, false);
		
		y = 430;
		/** 以下是订单条码 **/
		if ("".equals(pa_order) || pa_order == null) {
			// Barcode of the order number at the top of the second part, with the number printed
			// below it at y 550.
			mPrinter.drawBarCode(25, 445, order.getDisplay_id(), 1, 0, 2, 80);
			mPrinter.drawText(30, 550, order.getDisplay_id(), 3, 0, 1, false,
					false);
		} else {
			mPrinter.drawBarCode(25, 445, order.getPartner_order_no(), 1, 0, 2,
					80);
			mPrinter.drawText(30, 550, order.getPartner_order_no(), 2, 0, 1,
					false, false);
		}
		mPrinter.drawText(420, 435, "示例速递", 3, 0, 1, false, false);
		/** 以下是网点名称 **/
		mPrinter.drawText(420, 500, order.getNetwork_name(), 3, 0, 1, false,
				false);
		y = y + 150;
		// 寄件人信息
		mPrinter.drawText(17, 585, 32, 96, "寄件人", 2, 0, 0, false, false);
		/** 以下是订单编号 **/
		if ("".equals(pa_order) || pa_order == null) {
			mPrinter.drawText(47, 585, "订单编号:" + order.getDisplay_id(), 2, 0,
					1, false, false);
		} else {
			mPrinter.drawText(47, 585, "订单编号:" + order.getPartner_order_no(),
					2, 0, 1, false, false);
		}
		/** 以下是商户 **/
		mPrinter.drawText(47, 620, 350, 70, "商户:" + order.getStore().getName(),
				2, 0, 0, false, false);
		y = y + 100;
		/** 以下是收件人信息 **/
		mPrinter.drawText(17, 690, 32, 96, "收件人", 2, 0, 0, false, false);
		mPrinter.drawText(
				47,
				690,
				"收件人:" + order.getShippingAddress().getName()
						+ order.getShippingAddress().getTelephone(), 2, 0, 0,
				false, false);
		mPrinter.drawText(
				47,
				715,
				530,
				80,
				"地址:" + order.getShippingAddress().getCity()
						+ order.getShippingAddress().getDistrict()
						+ order.getShippingAddress().getAddress(), 2, 0, 0,
				false, false);
		mPrinter.drawText(47, 800,
				"配送时间:" + order.getDate_reservation(), 2, 0, 0, false, false);
		y = y + 150;
		/** 以下是寄托物信息 **/
		mPrinter.drawText(17, 840, 32, 96, "寄托物", 2, 0, 0, false, false);
		mPrinter.drawText(47, 835, 550, 90, "商品:" + productNames, 2, 0, 0, false,
				false);
		// A null or empty comment still prints the "备注:" label on its own.
		if (!"".equals(comment) && comment != null) {
			mPrinter.drawText(47, 925, 550, 100, "备注:" + comment, 2, 0, 0, false,
					false);
		} else {
			mPrinter.drawText(47, 925, 550, 100, "备注:", 2, 0, 0, false, false);
		}
		y = y + 250;
		mPrinter.drawText(45, 1082, "应收金额:" + order.getCollection(), 2, 0,
				0, false, false);
		mPrinter.drawText(320, 1082, "重量:" + order.getWeight(), 2, 0, 0,
				false, false);
		// The printed status is reported right after the print call. The printer is disconnected
		// when that report is answered, success or failure.
		mPrinter.print(1, 1);
		toService();
	}
		
	/**
	 * Disconnects whether the status report succeeds or fails.
	 */
	private APIListener<BaseResp> toServiceListener = new APIListener<BaseResp>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onFail(ApiException e) {
			disConnect();
		}

		@Override
		public void onComplate(BaseResp resp) {
			disConnect();
		}
	};
	
	private void toService(){
		// Uses order_no from the send response.
		OrderAPI.getInstance(this).printChangeStatus(order_no,toServiceListener);
	}

	/** 关闭连接 **/
	private void close() {
		// Does nothing unless the static flag says a connection is open; clears the flag after
		// disconnecting.
		if (isConnected) {
				mPrinter.disconnect();
				Toast.makeText(context,"打印机已关闭", Toast.LENGTH_SHORT).show();
				isConnected = false;
		}
	}

	
	private APIListener<OrderResp> orderListener = new APIListener<OrderResp>() {
		@Override
		public void onStart() {
		}
		@Override
		public void onComplate(OrderResp resp) {
			// Stores the detail for sendSimplePrintData, then connects; printing starts only if
			// the connection succeeds.
			order = resp.getInfo().getOrder();
			rebinding();
		}
		@Override
		public void onFail(ApiException e) {
		}
	};
	
	private void queryData() {
		OrderAPI.getInstance(context).getOrderDetail(order_no, "", orderListener);
	}
	
	protected void disConnect(){
		close();
	}
	
	/**
	 * 计算距离
	 */
	private void calculateDistance() {
		// The store id is re-read so the cached sender entity for the current store is used.
		sdid = CacheManager.UserInfo.get().getStore().getStore_id();
		sendAddressAcache = (AddressEntity) ACache.get(context).getAsObject("sendAddressAcache"+sdid);
		// Without a cached sender the list is fetched, but its answer arrives later, so this call
		// leaves distance unchanged.
		if (sendAddressAcache==null) {
			OrderAPI.getInstance(context).getAddressList(apiListener);
		}
		if (!TextUtils.isEmpty(address) && sendAddressAcache != null) {
			// Straight-line meters between the receiver and sender coordinates; the sender's
			// latitude and longitude are strings parsed as doubles.
			float distanc = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(Double.valueOf(sendAddressAcache.getLatitude()),Double.valueOf(sendAddressAcache.getLongitude())));			
			distance = String.valueOf(distanc);			
			// Example: 1534.6 meters is stored as "1534.6" and shown as "1.53" kilometers.
			distanceTV
					.setText("距离发货地" + new DecimalFormat("0.00").format(distanc / 1000) + "千米");
		}
	}
	@Override
	public void onBackPressed() {
		// Confirming clears the stored order and printer data, unregisters push notifications and
		// ends the whole process, not just this screen.
		new AlertDialog.Builder(context,R.style.AppTheme_Dialog).setTitle("提示").setMessage("退出本程序您将无法收到订单提醒，确认退出吗")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						BlueToothInfo.CleanOrder(context);
						BlueToothInfo.cleanMac(context);
						XGPushManager.unregisterPush(getApplicationContext());//取消推送
						System.exit(0);
					}
				}).setNegativeButton("否", null).show();
	}
	
	@Override
	public void onClick(View v) {
		// 确认预约时间段或预约日期
		switch (v.getId()) {
		// Confirm button of the time-slot dialog.
		case R.id.btn1:
			Calendar c = Calendar.getInstance();
			// Example: start "立即送达" stores an empty start and end, so totle_time is "-"; start
			// "14:00" with end "立即送达" gives "14:00-".
			if ("立即送达".equals(select_start)) {
			    select_start = "";
				selectTime.setText("立即送达-立即送达");
				select_end = "";
				totle_time = select_start + "-" + select_end;
				Toast.makeText(context, "您发送的为即时单", Toast.LENGTH_SHORT).show();
			}else if("立即送达".equals(select_end)){
				select_end = "";
				selectTime.setText(select_start+"-"+"立即送达");
				totle_time = select_start + "-" + select_end;
			}else {
				selectTime.setText(select_start + "-" + select_end);
				totle_time = select_start + "-" + select_end;
			}
			// The end list goes back to all slots for the chosen day, and the start selection goes
			// back to the first entry; both branches clear endTimes first.
			if ("今天".equals(tempDate)) {
				endTimes.clear();
				endTimeAdapter = new DeliveryDateAdapter(getTime(false), context);
				endTimeList.setAdapter(endTimeAdapter);
				startTimeAdapter.setCheck(0);
			} else {
				endTimes.clear();
				endTimeAdapter = new DeliveryDateAdapter(getTime(true), context);
				endTimeList.setAdapter(endTimeAdapter);
				startTimeAdapter.setCheck(0);
			}
			dialog.dismiss();
			break;
		// Confirm button of the date dialog.
		case R.id.sumbit_btn:
			Calendar c1 = Calendar.getInstance();
			reservationTV.setText(tempDate);
			if ("今天".equals(tempDate)) {
				// Month and day are zero-padded, e.g. month 3 and day 7 become "03" and "07".
				String mouth = (c1.get(Calendar.MONTH) + 1) + "";
				String date = c1.get(Calendar.DATE) + "";
				if (Integer.parseInt(mouth) < 10) {
					mouth = "0" + mouth;
				}
				if (Integer.parseInt(date) < 10) {
					date = "0" + date;
				}
				date_select = c1.get(Calendar.YEAR) + "-" + mouth + "-" + date;
			} else {
				// tempDate is "MM-dd" here: a day before today's MM-dd lies in the next year.
				date_select = (c1.get(Calendar.YEAR) + (tempDate.compareTo(new SimpleDateFormat("MM-dd").format(c1.getTime())) < 0 ? 1 : 0)) + "-" + tempDate;
			}
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	
	/** 监听商品价格，数量和地址的变化 **/
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The fee is recalculated only when focus leaves a field whose value differs from the last
		// one recorded. Without a distance no fee is asked, so the value is not recorded as
		// checked.
		if (!hasFocus) {
			// Only the price and quantity fields register this listener, and both are TextViews.
			String value = ((TextView) v).getText().toString().trim();
			switch (v.getId()) {
			case R.id.edittext2:// 商品价格
				if (!value.equals(oldPrice)) {
					calculaorder();
				}
				oldPrice = TextUtils.isEmpty(distance) ? null : value;
				break;
			case R.id.edittext3:// 商品件数
				if (!value.equals(oldNumber)) {
					calculaorder();
				}
				oldNumber = TextUtils.isEmpty(distance) ? null : value;
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Fills sendAddressList from the store's address list and makes sure a sender address is
	 * chosen and cached.
	 */
	public APIListener<SendAddressResp> apiListener = new APIListener<SendAddressResp>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onFail(ApiException e) {
		}

		@Override
		public void onComplate(SendAddressResp resp) {
			sendAddressList.clear();
			sendAddressList.addAll(resp.getInfo().getStore_address());
			addressId = LocalManager.getInstance(context).getShareString("address_id"+sdid);
			// With no stored id, the first address becomes the default; an empty list leaves
			// nothing stored.
			if((addressId==null||"null".equals(addressId)||"".equals(addressId)) && !sendAddressList.isEmpty()){
				LocalManager.getInstance(context).setShare("address_id"+sdid,sendAddressList.get(0).getSa_id());
			}
			// The entry whose sa_id matches the stored id is cached for 86400 seconds and shown;
			// when none matches, neither the cache nor the text changes.
			for (int i = 0; i < sendAddressList.size(); i++) {
				if (sendAddressList.get(i).getSa_id()
						.equals(LocalManager.getInstance(context).getShareString(
								"address_id"+sdid))) {
					ACache.get(context).put("sendAddressAcache"+sdid,sendAddressList.get(i), 86400);
					deliveryAddressET.setText(sendAddressList.get(i).getName()
							+ "(" + sendAddressList.get(i).getAddress() + ")");
					break;
				}
			}
		}
	};
	
	
	/** 点击填加发货时间段按钮后的回调 **/
	public void deliveryDate(View v) {
		// Time-slot dialog: the start and end lists share one click listener, and its confirm
		// button goes to onClick.
		view = getLayoutInflater().inflate(R.layout.dialog_delivery_date, null);
		view.findViewById(R.id.btn1).setOnClickListener(this);
		startTimeList = (ListView) view.findViewById(R.id.listview1);
		endTimeList = (ListView) view.findViewById(R.id.listview2);
		// Rebuilt from today's slots only when both adapters are empty, e.g. when they were built
		// before the store hours were read.
		if (endTimeAdapter.isEmpty() && startTimeAdapter.isEmpty()) {
			endTimeAdapter = new DeliveryDateAdapter(getTime(false), context);
			startTimeAdapter = new DeliveryDateAdapter(getTime(false), context);
		}
		startTimeList.setAdapter(startTimeAdapter);
		endTimeList.setAdapter(endTimeAdapter);
		endTimeList.setOnItemClickListener(itemClickListener);
		startTimeList.setOnItemClickListener(itemClickListener);
		// Both ends default to the first slot of the shared list, which holds whatever getTime
		// built last.
		select_end = times.get(0);
		select_start = times.get(0);
		dialog = DialogUtil.build(context).show(view);
	}

	/** 点击列表item选择发货时间段 **/
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			// Date list: a pick resets the time selection and rebuilds the adapters, with today's
			// slots for position 0 and a full day's slots otherwise.
			case R.id.select_date_listview:// 选择日期
				dateAdapter.setCheck(position);
				// When today is already past the end time, getDate starts the list tomorrow;
				// getTime(false) then also gives a full day, since isTimeout returns true.
				if (position == 0) {
					endTimeAdapter = new DeliveryDateAdapter(getTime(false),
							context);
					startTimeAdapter = new DeliveryDateAdapter(getTime(false),
							context);
				} else {
					endTimeAdapter = new DeliveryDateAdapter(getTime(true),
							context);
					startTimeAdapter = new DeliveryDateAdapter(getTime(true),
							context);
				}
				tempDate = dates.get(position);
				selectTime.setText("请选择");
				select_start = "";
				select_end = "";
				break;
			case R.id.listview1:// 开始时间
				endTimes.clear();
				startTimeAdapter.setCheck(position);
				// 获取开始时间所在的位置
				int index = times.indexOf(times.get(position));
				for (int i = 0; i < times.size(); i++) {
					// 获取开始时间以后每个时间段所在的位置
					int mount = times.indexOf(times.get(i));
					// Each added slot rebuilds the end adapter and resets select_end to the first
					// end slot.
					if (mount >= index) {
						endTimes.add(times.get(mount));
						endTimeAdapter = new DeliveryDateAdapter(endTimes, context);
						endTimeList.setAdapter(endTimeAdapter);
						select_end = endTimes.get(0);
					}
				}
				select_start = times.get(position);
				break;
			case R.id.listview2:// 结束时间
				endTimeAdapter.setCheck(position);
				// With no start chosen, endTimes is empty and the end index refers to times.
				if (endTimes.isEmpty()) {
					select_end = times.get(position);
				} else {
					select_end = endTimes.get(position);
				}
				break;
			default:
				break;
			}
		}
	};
	/** 点击开始预约日期 **/
	public void delivery_date(View v) {
		// Date dialog: the date list is rebuilt each time, and the pending choice defaults to its
		// first entry.
		View view = getLayoutInflater().inflate(R.layout.dialog_select_date,
				null);
		view.findViewById(R.id.sumbit_btn).setOnClickListener(this);
		dateList = (ListView) view.findViewById(R.id.select_date_listview);
		dateAdapter = new DeliveryDateAdapter(getDate(), context);
		tempDate = dates.get(0);
		dateList.setAdapter(dateAdapter);
		dateList.setOnItemClickListener(itemClickListener);
		dialog = DialogUtil.build(context).show(view);
	}

	/** 获取预约发货时间段 **/
	private ArrayList<String> getTime(boolean isLater) {
		// The list is rebuilt in place; the returned reference is this same shared list.
		times.clear();
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("HH:mm");
		// Before today's end time, "立即送达" comes first, followed by the current time plus 55
		// minutes rounded up to the next half or full hour.
		if (!isTimeout(endTime, isLater)) {
			// Example: 10:10 plus 55 is 11:05; minute 5 is below 30, so 25 minutes are added to
			// give 11:30. 10:40 plus 55 is 11:35, which becomes 12:00.
			c.add(Calendar.MINUTE, 55);
		    int minutes = c.get(Calendar.MINUTE);
			if(minutes < 30){
			c.add(Calendar.MINUTE, 30 - c.get(Calendar.MINUTE));
		    
			}else{
			c.add(Calendar.MINUTE, 60 - c.get(Calendar.MINUTE));
			}

			times.add("立即送达");
			try {
				Date d1 = df.parse(endTime);
				Date d2 = df.parse(c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
				// The rounded slot is added only if it is still before the end time.
				if (d1.getTime() > d2.getTime()) {
					times.add(df.format(new Date(c.getTimeInMillis())));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		try {
			Date d1;
			// For a later day the first slot is the start time rounded up to a half hour: in a
			// whole-hour time zone, 08:10 becomes 08:30, 08:40 becomes 09:00, and 08:00 stays.
			if (isTimeout(endTime, isLater)) {
				d1 = df.parse(startTime);
				long m = d1.getTime() % (1 * 60 * 60 * 1000);
				long time;
				if (m == 0) {
					time = d1.getTime();
				} else if (m <= 30 * 60 * 1000) {
					time = d1.getTime() + 30 * 60 * 1000 - m;
				} else {
					time = d1.getTime() + 1 * 60 * 60 * 1000 - m;
				}
				Date rounded = new Date(time);
				// The rounded time is reparsed from hours and minutes so d1 and the end time share
				// the same base for the slot count below.
				d1 = df.parse(rounded.getHours() + ":" + rounded.getMinutes());
				c.setTimeInMillis(time);
				times.add(df.format(new Date(c.getTimeInMillis())));
			} else {
				d1 = df.parse(c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
			}
			Date d2 = df.parse(endTime);
			// Number of further half-hour slots up to the end time, rounded down. Example: from
			// 11:30 to 18:00 gives 13 slots, 12:00 through 18:00; from 08:30 it gives 19.
			int len = (int) ((d2.getTime() - d1.getTime()) / (1 * 30 * 60 * 1000));
			for (int i = 0; i < len; i++) {
				c.add(Calendar.MINUTE, 30);
				times.add(df.format(new Date(c.getTimeInMillis())));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}

	/** 获取预约发货日期 **/
	private ArrayList<String> getDate() {
		// Always five entries: "今天" first when the end time has not passed and then the following
		// days as zero-padded "MM-dd"; otherwise five days starting tomorrow.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		dates.clear();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 5; i++) {
			if (!isTimeout(endTime, false) && i == 0) {
				dates.add("今天");
			} else {
				c.add(Calendar.DATE, 1);
				String mouth = (c.get(Calendar.MONTH) + 1) + "";
				String date = c.get(Calendar.DATE) + "";
				if (Integer.parseInt(mouth) < 10) {
					mouth = "0" + mouth;
				}
				if (Integer.parseInt(date) < 10) {
					date = "0" + date;
				}
				dates.add(mouth + "-" + date);
			}
		}
		return dates;
	}

	/** 是否超时 **/
	private boolean isTimeout(String time, boolean isLater) {
		// isLater always counts as timed out, so the slots start from the store's start time.
		if (isLater) {
			return true;
		} else {
			Calendar c = Calendar.getInstance();
			long diffTime = 0;
			// Compares time of day including seconds; text that fails to parse with this pattern
			// leaves diffTime at 0, which counts as timed out.
			try {
				DateFormat df = new SimpleDateFormat("HH:mm:ss");
				Date d1 = df.parse(time);
				Date d2 = df.parse(c.get(Calendar.HOUR_OF_DAY) + ":"
						+ c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND));
				diffTime = d1.getTime() - d2.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Reaching the end time exactly also counts as timed out.
			return diffTime <= 0 ? true : false;
		}
	}
	/**
	 * 检测初始化Pos状态
	 */
	public void initPos() {
		  // Initialization is asynchronous; the scanner, sonar, service manager and printer
		  // handles stay null until onInitOk runs.
		  pd = new ProgressDialog(this);
		  WeiposImpl.as().init(this, new Weipos.OnInitListener() {
		   @Override
		   public void onInitOk() {
		    sacner = WeiposImpl.as().openScanner();
		    sonar = WeiposImpl.as().openSonar();
		    mServiceManager = WeiposImpl.as().openServiceManager();
		    // A failure to open the printer is swallowed and leaves printer null.
		    try {
		     printer = WeiposImpl.as().openPrinter();
		    } catch (Exception e) {
		    } 
		    SendOrderTabActivity.this.runOnUiThread(new Runnable() {
		     public void run() {
		     }
		    });
		   }
		 
		   @Override
		   public void onError(final String message) {
		    SendOrderTabActivity.this.runOnUiThread(new Runnable() {
		     public void run() {
		     }
		    });
		   }
		  });
		 }
	
}
