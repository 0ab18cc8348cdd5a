/*
 * Lets the user pick a Bluetooth printer, connect a CPCL printer object to it, and print one order
 * as a page holding two waybills. onCreate takes the order number from the launching Intent and
 * fills the device list with bonded devices. The list can be refilled by discovery through
 * mReceiver, which is registered in onResume and unregistered in onStop. Choosing a row calls
 * onAddDevice, which connects on a worker thread and posts MSG_CONNECTED to mHandler, which sets
 * the static isConnected flag. Once connected, the try button runs queryData, then orderListener,
 * then perporeToPrint, then toService, in that order.
 */
package com.zalvebex.store.person.tab;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.weipass.pos.sdk.Printer;
import cn.weipass.pos.sdk.Scanner;
import cn.weipass.pos.sdk.ServiceManager;
import cn.weipass.pos.sdk.Sonar;
import cn.weipass.pos.sdk.Weipos;
import cn.weipass.pos.sdk.impl.WeiposImpl;

import com.android.print.sdk.bluetooth.BluetoothPort;
import com.zalvebex.store.R;
import com.zalvebex.store.adapter.PrinterAdtpter;
import com.zalvebex.store.bluetooth.IPrinterOpertion;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.DialogUtil;
import com.zalvebex.store.util.T;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.API.shop.resp.OrderResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import printpp.printpp_yt.PrintPP_CPCL;

public class PrinterActivity extends Activity implements View.OnClickListener, PrinterAdtpter.OnAddDeviceListener {
	public static final int CONNECT_DEVICE = 1;
	public static final int ENABLE_BT = 2;
	private static final int MSG_CONNECTING = 1;
	private static final int MSG_CONNECTED = 2;
	private static final int MSG_NOT_CONNECTED = 3;
	private static final int MSG_DISCONNECT = 4;
	private static final int MSG_PRINTING = 5;
	private static final int MSG_PRINTED = 6;
	private static final int MSG_SHUTDOWN = 7;
	private static final int MSG_CHECKID = 8;
	private static final int MSG_DISABLEID = 9;
	private Button btn_add;
	private Button btn_try;
	private Button btn_save1;
	private Button btn_cut;
	// 顶部
	private TextView tv_toptitle;
	private ImageView iv_topback;
	private LinearLayout ll_search;
	private LinearLayout ll_state;
	private LinearLayout lay_font;
	// 连接蓝牙列表相关
	private ListView lv;
	private PrinterAdtpter mPairedDevicesArrayAdapter;
	private BluetoothAdapter bluetoothAdapter;
	private View lay_upversion1;
	private ArrayList<String> productNames = new ArrayList<String>();
	private Context mContext;
	/**
	 * Backing list for the device adapter; each entry is the device name, a newline, then its MAC.
	 * After a discovery that finds nothing it can hold only the "none found" text.
	 */
	private List<String> data = new ArrayList<String>();
	private PrintPP_CPCL mPrinter;
	/**
	 * Read from BlueToothInfo in initview and written back by the save button; nothing else here
	 * changes it.
	 */
	private int count = 1;// 订单数
	private TextView tv_order_number; // 订单数
	private TextView tv_blue_num; // 蓝牙Mac
	private TextView tv_blue_name; // 蓝牙名称
	private String product_name;
	private String bt_mac; // 蓝牙Mac
	private String bt_name; // 蓝牙名称
	private TextView tv_blue_state;
	private String order_no;
	private OrderEntity order;
	/**
	 * 0, 1 and 2 map to the small, medium and large labels. The dialog rows change it only in
	 * memory until the save button persists it.
	 */
	private int fontSize;
	private TextView tv_font_size;
	private ProgressDialog dialog;
	private ProgressDialog pd = null;
	private Scanner sacner = null;
	private Printer printer = null;
	private Sonar sonar = null;
	private ServiceManager mServiceManager = null;
	/**
	 * Static, so every instance of this activity sees the same value. Only the MSG_CONNECTED
	 * handler sets it true, and only close() clears it.
	 */
	private static boolean isConnected;
	protected static IPrinterOpertion myOpertion;
	private Dialog selectFontSize;
	/**
	 * On success it stores the order and builds and sends the page at once. onStart and onFail do
	 * nothing, so a failed detail query prints nothing and shows no message.
	 */
	private APIListener<OrderResp> orderListener = new APIListener<OrderResp>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplate(OrderResp t) {
			order = t.getInfo().getOrder();
			perporeToPrint();
		}

		@Override
		public void onFail(ApiException e) {

		}
	};
	/**
	 * Every callback is empty, so the outcome of the printed-status report is neither checked nor
	 * shown.
	 */
	private APIListener<BaseResp> toServiceListener = new APIListener<BaseResp>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onFail(ApiException e) {

		}

		@Override
		public void onComplate(BaseResp t) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printer);
		mContext = PrinterActivity.this;
		// 获取上个页面传递的订单号
		order_no = getIntent().getStringExtra("order_no");
		mPrinter = new PrintPP_CPCL();
		initview();
		// initview calls finish() when there is no adapter, but finish() does not end onCreate, so
		// this return is what skips the listeners and POS init that would dereference the adapter.
		if (bluetoothAdapter == null) return;
		setclick();
		initPos();
	}

	/**
	 * 初始化蓝牙列表和界面
	 */
	private void initview() {
		lv = (ListView) findViewById(R.id.listview1);
		// Returns null on hardware without Bluetooth, which is the case handled just below.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			T.showShort(mContext, "未检测到蓝牙设备");
			finish();
			return;
		}
		mPairedDevicesArrayAdapter = new PrinterAdtpter(PrinterActivity.this, data, this);// 新建蓝牙连接适配器适配蓝牙信息列表
		lv.setAdapter(mPairedDevicesArrayAdapter);
		// Get the already paired devices
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

		// If there are paired devices, add each one to the list
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				// The same "name\nmac" format is built by mReceiver, so its remove-then-add on a
				// found device replaces a bonded entry instead of duplicating it.
				data.add(device.getName() + "\n" + device.getAddress());
			}
			mPairedDevicesArrayAdapter.notifyDataSetChanged();
		}
		// 搜索蓝牙
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_state = (LinearLayout) findViewById(R.id.ll_state);
		lay_font = (LinearLayout) findViewById(R.id.lay_font);
		lay_upversion1 = findViewById(R.id.lay_upversion1);
		btn_try = (Button) findViewById(R.id.btn_try);
		tv_blue_state = (TextView) findViewById(R.id.tv_blue_state);
		// The label reflects the adapter only at creation. Later it changes only through the
		// ll_state click, not through system Bluetooth broadcasts.
		if (bluetoothAdapter.isEnabled()) {
			tv_blue_state.setText("已开启");
		} else {
			tv_blue_state.setText("已关闭");
		}
		// 订单数显示
		count = BlueToothInfo.readOrder(mContext);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_order_number.setText(String.valueOf(count));
		tv_blue_num = (TextView) findViewById(R.id.tv_blue_num);
		tv_blue_name = (TextView) findViewById(R.id.tv_blue_name);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_font_size = (TextView) findViewById(R.id.tv_font_size);
		fontSize = BlueToothInfo.readFontSize(this);
		// A stored value outside 0..2 leaves the label with whatever text the layout gives it.
		if (fontSize == 0) {
			tv_font_size.setText("小号");
		} else if (fontSize == 1) {
			tv_font_size.setText("中号");
		} else if (fontSize == 2) {
			tv_font_size.setText("大号");
		}
		tv_toptitle.setText(R.string.printe);
		iv_topback = (ImageView) findViewById(R.id.iv_topback);
		iv_topback.setVisibility(View.VISIBLE);
		btn_save1 = (Button) findViewById(R.id.btn_save1);

		// Built once and reused for every connection attempt. It is not cancelable, so it stays up
		// until the worker thread in onAddDevice dismisses it.
		dialog = new ProgressDialog(mContext);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("提示");
		dialog.setMessage("正在连接...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
	}

	/**
	 * 设置按钮监听
	 */
	private void setclick() {
		ll_search.setOnClickListener(this);
		ll_state.setOnClickListener(this);
		lay_font.setOnClickListener(this);
		btn_try.setOnClickListener(this);
		btn_save1.setOnClickListener(this);
		iv_topback.setOnClickListener(this);
	}

	private void queryData() {
		// The reply goes to orderListener, which is what triggers printing.
		OrderAPI.getInstance(mContext).getOrderDetail(order_no, "", orderListener);
	}

	/**
	 * Builds one CPCL page of 681 by 1380 dots holding two waybills: an upper one from y 0 to 400
	 * and a lower one from y 430 to 1380. Callers must have loaded order first; orderListener only
	 * calls this after a successful detail query.
	 */
	private void perporeToPrint() {
		String comment = order.getComment();
		String pa_order = order.getPartner_order_no();
		// yOffset walks the rows of the first waybill: 120+10=130 for the recipient, +25=155 for
		// the address, +105=260 for the delivery time, +40=300 for goods (text at 300-5=295), and
		// +72=372 for the amount and weight.
		int yOffset = 120;
		mPrinter.pageSetup(681, 1380);
		/****** 第一张快递单 ******/
		// 寄托运人信息
		mPrinter.drawText(17, 2, 32, 96, "寄件人", 2, 0, 0, false, false);
		// 判断订单编号是第三方的还是平台的
		if ("".equals(pa_order) || pa_order == null) {
			mPrinter.drawText(47, 10, "订单编号:" + order.getDisplay_id(), 2, 0, 1, false, false);
		} else {
			mPrinter.drawText(47, 10, "订单编号:" + order.getPartner_order_no(), 2, 0, 1, false, false);
		}
		mPrinter.drawText(47, 40, 350, 70, "商户:" + order.getStore().getName(), 2, 0, 0, false, false);
		mPrinter.drawText(420, 2, "极客快送", 3, 0, 1, false, false);
		mPrinter.drawText(420, 60, order.getNetwork_name(), 3, 0, 1, false, false);

		// 收托运人信息
		mPrinter.drawText(17, yOffset += 10, 32, 96, "收件人", 2, 0, 0, false, false);
		mPrinter.drawText(47, yOffset, "收件人:" + order.getShippingAddress().getName() + order.getShippingAddress().getTelephone(), 2, 0, 0,
				false, false);
		mPrinter.drawText(47, yOffset += 25, 530, 100, "地址:" + order.getShippingAddress().getCity()  + order.getShippingAddress().getDistrict() + order.getShippingAddress().getAddress(),
				2, 0, 0, false, false);
		mPrinter.drawText(47, yOffset += 105, "配送时间:" + order.getDate_reservation(), 2, 0, 0, false, false);
		// 产品信息
		mPrinter.drawText(17, yOffset += 40, 32, 96, "寄托物", 2, 0, 0, false, false);
		// productNames is a field reused across prints, so it is cleared first. It is later
		// concatenated directly, so List.toString prints it as "[a, b]".
		productNames.clear();
		for (int i = 0; i < order.getOrderProducts().size(); i++) {
			product_name = order.getOrderProducts().get(i).getName();
			productNames.add(product_name);
		}
		mPrinter.drawText(47, yOffset - 5, 550, 60, "商品:" + productNames, 2, 0, 0, false, false);
		mPrinter.drawText(45, yOffset += 72, "应收金额:" + order.getCollection(), 2, 0, 0, false, false);
		mPrinter.drawText(320, yOffset, "重量(kg):" + order.getWeight(), 2, 0, 0, false, false);
		// 第一张面单的边框和分隔线
		int left = 15;
		// mY gives the first waybill's rules at 120, 120+170=290 and 290+80=370. The left vertical
		// line then runs from 0 to 370, and the x 415 divider closes only the 0 to 120 header.
		int mY = 120;
		mPrinter.drawBox(2, left, 0, 665, 400);
		mPrinter.drawLine(1, left, mY, 665, mY, true);
		// 线宽, 起点, 终点, 是否是虚线
		mPrinter.drawLine(1, 15, mY += 170, 665, mY, true);
		mPrinter.drawLine(1, 15, mY += 80, 665, mY, false);
		// 纵向两条线
		mPrinter.drawLine(1, 45, 0, 45, mY, false);
		mPrinter.drawLine(1, 415, 0, 415, 120, false);
		//第二张面单
		left = 15;
		// The rules fall at y 580, 680, 830, 1080 and 1110, and the last value also ends the x 300
		// divider.
		int ruleY = 430;
		// Second waybill frame, from y 430 to the page bottom at 1380 set by pageSetup.
		mPrinter.drawBox(2, left, ruleY, 665, 1380);

		ruleY += 150;
		// 线宽, 起点, 终点, 是否是虚线
		mPrinter.drawLine(1, 15, ruleY, 665, ruleY, true);
		ruleY += 100;
		mPrinter.drawLine(1, 15, ruleY, 665, ruleY, false);
		ruleY += 150;
		mPrinter.drawLine(1, 15, ruleY, 665, ruleY, false);
		ruleY += 250;
		mPrinter.drawLine(1, 15, ruleY, 665, ruleY, false);
		ruleY += 30;
		mPrinter.drawLine(1, 15, ruleY, 665, ruleY, false);
		// 纵向线
		mPrinter.drawLine(1, 45, 580, 45, 1080, false);
		mPrinter.drawLine(1, 300, 1080, 300, ruleY, false);
		mPrinter.drawLine(1, 415, 430, 415, 580, false);
		// rowTop tracks the same row boundaries as ruleY: 580, 680, 830, then 1080 after the += 250
		// below. The goods text at rowTop + 5 and the remark at rowTop + 95 sit inside the 830 to
		// 1080 band.
		int rowTop = 430;
		// 进行快递条形码打印
		if ("".equals(pa_order) || pa_order == null) {
			// Barcode top at 445 with height 80, and the number as text at 550, both above the 580
			// rule. The platform id prints with font 3 while the partner id uses font 2.
			mPrinter.drawBarCode(25, 445, order.getDisplay_id(), 1, 0, 2, 80);
			mPrinter.drawText(30, 550, order.getDisplay_id(), 3, 0, 1, false, false);
		} else {
			mPrinter.drawBarCode(25, 445, order.getPartner_order_no(), 1, 0, 2, 80);
			mPrinter.drawText(30, 550, order.getPartner_order_no(), 2, 0, 1, false, false);
		}
		mPrinter.drawText(420, 435, "极客快送", 3, 0, 1, false, false);
		mPrinter.drawText(420, 500, order.getNetwork_name(), 3, 0, 1, false, false);
		// rowTop is now 580; the next two steps make it 680 and then 830.
		rowTop += 150;

		mPrinter.drawText(17, 585, 32, 96, "寄件人", 2, 0, 0, false, false);
		// 判断订单编号是第三方的还是平台的
		if ("".equals(pa_order) || pa_order == null) {
			mPrinter.drawText(47, 585, "订单编号:" + order.getDisplay_id(), 2, 0, 1, false, false);
		} else {
			mPrinter.drawText(47, 585, "订单编号:" + order.getPartner_order_no(), 2, 0, 1, false, false);
		}
		mPrinter.drawText(47, 620, 350, 70, "商户:" + order.getStore().getName(), 2, 0, 0, false, false);
		// 收托运人信息
		rowTop += 100;
		mPrinter.drawText(17, 690, 32, 96, "收件人", 2, 0, 0, false, false);
		mPrinter.drawText(47, 690, "收件人:" + order.getShippingAddress().getName() + order.getShippingAddress().getTelephone(),
				2, 0, 0, false, false);
		mPrinter.drawText(47, 715, 530, 80, "地址:" + order.getShippingAddress().getCity() + order.getShippingAddress().getDistrict() + order.getShippingAddress().getAddress(),
				2, 0, 0, false, false);
		mPrinter.drawText(47, 800, "配送时间:" + order.getDate_reservation(), 2, 0, 0, false, false);
		// 产品信息
		rowTop += 150;
		mPrinter.drawText(17, 840, 32, 96, "寄托物", 2, 0, 0, false, false);

			// With rowTop at 830, the goods text starts at 835 and the remark at 925. Both stay
			// above the 1080 rule.
			mPrinter.drawText(47, rowTop + 5, 550, 90, "商品:" + productNames, 2, 0, 0, false, false);
			// A null or empty comment still prints the remark label, with nothing after it.
			if ("".equals(comment) || comment == null) {
				mPrinter.drawText(47, rowTop + 5 + 90, 550, 100, "备注:" + "", 2, 0, 0, false, false);
			}else	 {
				mPrinter.drawText(47, rowTop + 5 + 90, 550, 100, "备注:" + comment, 2, 0, 0, false, false);
			}
			// rowTop becomes 1080, so amount and weight print at 1082 in the 1080 to 1110 row, on
			// either side of the x 300 divider.
			rowTop += 250;
			mPrinter.drawText(45, rowTop + 2, "应收金额:" + order.getCollection(), 2, 0, 0, false, false);
			mPrinter.drawText(320, rowTop + 2, "重量:" + order.getWeight(), 2, 0, 0, false, false);
			mPrinter.print(1, 1); // 打印并走纸
			// Runs as soon as print returns; nothing here checks whether the page actually came
			// out.
			toService();

	}

	@Override
	public void onAddDevice(String mac, String name) {
		bt_mac = mac;
		bt_name = name;
		// mHandler has no case for MSG_CONNECTING, so this message has no visible effect.
		mHandler.sendEmptyMessage(MSG_CONNECTING);
		// 没有打开蓝牙则提示
		if (!bluetoothAdapter.isEnabled()) {
			Toast.makeText(this, "蓝牙未打开", Toast.LENGTH_SHORT).show();
		} else {
			// 判断蓝牙是否已经链接
			if (myOpertion != null && BlueToothInfo.readMac(mContext).equals(mac)) {
				Toast.makeText(this, "已经连接上了", Toast.LENGTH_SHORT).show();
			} else {
				if (myOpertion != null) {
					// close() disconnects only if isConnected is true, so an older object whose
					// connect never succeeded is left as is.
					close();
				}
				dialog.show();
				// The MAC is stored before the attempt, so it is kept even when the connection
				// fails.
				BlueToothInfo.writeMac(PrinterActivity.this, bt_mac);
				// connect() runs off the UI thread. The result is posted back through mHandler,
				// which runs on the main thread and updates the views there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mPrinter.connect(bt_name, bt_mac);
						dialog.dismiss();
						if (mPrinter.isConnected()) {
							mHandler.sendEmptyMessage(MSG_CONNECTED);
						} else {
							// Tears down the failed attempt before MSG_NOT_CONNECTED is posted;
							// that message itself reaches only the handler's default branch.
							mPrinter.disconnect();
							mHandler.sendEmptyMessage(MSG_NOT_CONNECTED);
						}

					}
				}).start();

			}
		}
	}

	/**
	 * Created without an explicit Looper during field initialization, so it is bound to the main
	 * thread. Only MSG_CONNECTED changes state; every other code falls through to default.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_CONNECTED:
				isConnected = true;
				updateButtonState();
				Toast.makeText(mContext, "连接打印机成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 蓝牙搜索
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String itemName = device.getName() + "\n" + device.getAddress();
				// Removing before adding keeps one entry per device. A device reported twice ends
				// up listed once, at the end.
				data.remove(itemName);
				data.add(itemName);
				lv.setEnabled(true);
				mPairedDevicesArrayAdapter.notifyDataSetChanged();
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// The placeholder text is added only when nothing was found. The list is disabled
				// so the placeholder cannot be passed on as a device.
				if (mPairedDevicesArrayAdapter.getCount() == 0) {
					String noDevices = getResources().getText(R.string.none_found).toString();
					data.add(noDevices);
					mPairedDevicesArrayAdapter.notifyDataSetChanged();
					lv.setEnabled(false);
				}
				// Re-enables the search row, which the ll_search click disabled for the length of
				// the scan.
				ll_search.setEnabled(true);
			}
		}
	};

	@Override
	protected void onStop() {
		if (bluetoothAdapter != null) {
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
		}
		// Pairs with the registration in onResume, so the receiver is live only between resume and
		// stop.
		unregisterReceiver(mReceiver);
		super.onStop();
	}

	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(mReceiver, filter);
		super.onResume();
	}

	/**
	 * 断开打印机连接
	 */
	private void close() {
		if (isConnected) {
			mPrinter.disconnect();
			Toast.makeText(mContext, "打印机连接已关闭", Toast.LENGTH_SHORT).show();
			isConnected = false;
			updateButtonState();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the printer link when the screen is destroyed. The static isConnected is cleared
		// too, so a new instance starts disconnected.
		this.close();
	}

	/**
	 * Start device discover with the BluetoothAdapter
	 */
	private void doDiscovery() {
		if (!bluetoothAdapter.isEnabled()) {
			Toast.makeText(this, "蓝牙未打开", Toast.LENGTH_SHORT).show();
			ll_search.setEnabled(true);
		} else {
			// If we're already discovering, stop it
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			// Clearing first also drops the bonded devices added in initview, so the list shows
			// only devices this scan finds.
			data.clear();
			mPairedDevicesArrayAdapter.notifyDataSetChanged();

			Toast.makeText(this, "正在搜索", Toast.LENGTH_SHORT).show();
			// Request discover from BluetoothAdapter
			bluetoothAdapter.startDiscovery();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topback:
			finish();
			break;
		case R.id.btn_save1:
			// Persists both count and the in-memory font choice. Leaving without saving loses a
			// font picked in the dialog.
			BlueToothInfo.writeOrder(this, count);
			BlueToothInfo.writeFontSize(mContext, fontSize);
			Toast.makeText(this, R.string.save_success, Toast.LENGTH_LONG).show();
			break;
		case R.id.btn_try:
			// Needs both a live connection and a non-empty order number. With an empty number the
			// tap does nothing and shows nothing.
			if (isConnected) {
				if (!TextUtils.isEmpty(order_no)) {
					queryData();
				}
			} else {
				Toast.makeText(this, R.string.select_device, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_search:
			// Stays disabled until ACTION_DISCOVERY_FINISHED arrives or doDiscovery finds
			// Bluetooth off.
			ll_search.setEnabled(false);
			doDiscovery();
			break;
		// 直接开启或者关闭蓝牙
		case R.id.ll_state:
			if (!bluetoothAdapter.isEnabled()) {
				// enable() returns before the radio is actually on, so the label changes before
				// the state does.
				bluetoothAdapter.enable();
				tv_blue_state.setText("已开启");
			} else {
				// Disconnects the printer before turning the radio off.
				close();
				bluetoothAdapter.disable();
				tv_blue_state.setText("已关闭");
			}
			break;
		case R.id.lay_font:
			// The dialog's three rows send their clicks back to this method, where the textview1
			// to textview3 cases set fontSize.
			View view = getLayoutInflater().inflate(R.layout.dialog_printer_fontsize, null);
			selectFontSize = DialogUtil.build(this).show(view);
			view.findViewById(R.id.textview1).setOnClickListener(this);
			view.findViewById(R.id.textview2).setOnClickListener(this);
			view.findViewById(R.id.textview3).setOnClickListener(this);
			break;
		case R.id.textview1:
			tv_font_size.setText(((TextView) v).getText());
			fontSize = 0;
			selectFontSize.dismiss();
			break;
		case R.id.textview2:
			tv_font_size.setText(((TextView) v).getText());
			fontSize = 1;
			selectFontSize.dismiss();
			break;
		case R.id.textview3:
			tv_font_size.setText(((TextView) v).getText());
			fontSize = 2;
			selectFontSize.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 告诉后台已打印
	 */
	private void toService() {
		// Sends the printed-status report for order_no; the reply goes to toServiceListener.
		OrderAPI.getInstance(this).printChangeStatus(order_no, toServiceListener);

	}

	/**
	 * 根据连接状态显示已连接的蓝牙信息
	 */
	private void updateButtonState() {
		// When connected, shows the device panel using bt_mac and bt_name. If either is empty, it
		// falls back to the values BluetoothPort reports and keeps them in the field.
		if (!isConnected) {
			tv_blue_num.setText("");
			tv_blue_name.setText("");
			lay_upversion1.setVisibility(View.GONE);

		} else {
			lay_upversion1.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(bt_mac)) {
				tv_blue_num.setText(bt_mac);
			} else {
				bt_mac = BluetoothPort.getmDeviceAddress();
				tv_blue_num.setText(bt_mac);
			}
			if (!TextUtils.isEmpty(bt_name)) {
				tv_blue_name.setText(bt_name);
			} else {
				bt_name = BluetoothPort.getmDeviceName();
				tv_blue_name.setText(bt_name);
			}

		}
	}

	/**
	 * Initializes the Weipos SDK. Only after onInitOk does it open the scanner, sonar, service
	 * manager and printer into fields. An exception from openPrinter is swallowed and leaves
	 * printer null, and both runOnUiThread bodies are empty.
	 */
	public void initPos() {
		pd = new ProgressDialog(this);
		WeiposImpl.as().init(this, new Weipos.OnInitListener() {
			@Override
			public void onInitOk() {
				sacner = WeiposImpl.as().openScanner();
				sonar = WeiposImpl.as().openSonar();
				mServiceManager = WeiposImpl.as().openServiceManager();
				try {
					printer = WeiposImpl.as().openPrinter();
				} catch (Exception e) {

				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});

			}

			@Override
			public void onError(String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
	}

}
