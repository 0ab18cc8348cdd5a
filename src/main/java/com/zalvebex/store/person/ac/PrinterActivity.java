/*
 * Lets the user pick, connect to and test a receipt printer, either over Bluetooth or through the
 * built-in Weipos printer. Paired devices are listed at startup, and a scan adds the devices it
 * finds through a broadcast receiver. Tapping an entry starts a background connection whose result
 * comes back to mHandler, which updates the shared connection state and the device panel. The
 * test-print button uses the Weipos printer if initPos managed to open one, and the Bluetooth
 * printer otherwise. The copy count and font size can be changed on screen, but they are stored
 * only when save is pressed.
 */
package com.zalvebex.store.person.ac;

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

import cn.weipass.pos.sdk.IPrint;
import cn.weipass.pos.sdk.Printer;
import cn.weipass.pos.sdk.Scanner;
import cn.weipass.pos.sdk.ServiceManager;
import cn.weipass.pos.sdk.Sonar;
import cn.weipass.pos.sdk.Weipos;
import cn.weipass.pos.sdk.impl.WeiposImpl;

import com.android.print.sdk.PrinterConstants;
import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.bluetooth.BluetoothPort;
import com.zalvebex.store.R;
import com.zalvebex.store.adapter.PrinterAdtpter;
import com.zalvebex.store.bluetooth.BluetoothOperation;
import com.zalvebex.store.bluetooth.IPrinterOpertion;
import com.zalvebex.store.bluetooth.PrintUtils;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrinterActivity extends Activity implements View.OnClickListener,
		PrinterAdtpter.OnAddDeviceListener {

	private Button btn_try;
	private LinearLayout ll_state, ll_search, lay_font;
	private View lay_upversion1;
	private TextView tv_order_number, tv_blue_state, tv_blue_num, tv_blue_name,
			tv_toptitle, tv_font_size;
	/**
	 * Font size code read from and written to BlueToothInfo: 0 is small, 1 is medium and 2 is
	 * large, matching textview1, textview2 and textview3 in the font dialog.
	 */
	private int fontSize;
	private ImageView iv_topback;
	private Button btn_add, btn_cut, btn_save1;
	/**
	 * Static, so the flag belongs to the class rather than to one screen. It is set only by a
	 * SUCCESS message and cleared by close() and by the CLOSED, NODEVICE and FAILED messages.
	 */
	private static boolean isConnected;
	private ListView lv;
	private BluetoothAdapter bluetoothAdapter;
	private Context mContext;
	/**
	 * Static for the same reason; onAddDevice treats a connection plus a matching saved MAC as
	 * already connected.
	 */
	protected static IPrinterOpertion myOpertion;
	/**
	 * Backing list for the device adapter. Each entry is the device name, a paired or unpaired
	 * label, then a newline and the MAC address. A scan that finds nothing adds a single "none
	 * found" entry instead.
	 */
	private List<String> data = new ArrayList<String>();
	private PrinterAdtpter mPairedDevicesArrayAdapter;
	/**
	 * Number of copies printed by a Bluetooth test print. It is loaded from BlueToothInfo, and the
	 * add and cut buttons keep it in the range 1 to 6 once it starts in that range.
	 */
	private int count = 1;
	/**
	 * The MAC address and name of the device last tapped. They are shown in the device panel by
	 * updateButtonState once a connection succeeds.
	 */
	private String bt_mac, bt_name;
	public static final int CONNECT_DEVICE = 1;
	public static final int ENABLE_BT = 2;
	private PrinterInstance mPrinter;
	/**
	 * A new dialog is built on each tap of lay_font. Each of the three size options dismisses it
	 * after setting fontSize.
	 */
	private Dialog selectFontSize;
	private ProgressDialog dialog;
	/**
	 * Weipos 设备相关对象
	 */
	private ProgressDialog pd = null;
	private Scanner sacner = null;
	/**
	 * Stays null if Weipos init fails or openPrinter throws. In that case btn_try falls back to
	 * the Bluetooth printer.
	 */
	private Printer printer = null;
	private Sonar sonar = null;
	private ServiceManager mServiceManager = null;

	/**
	 * Receives the connection result from BluetoothOperation. SUCCESS is the only code that marks
	 * the link as connected and fetches the printer; FAILED, CLOSED and NODEVICE all clear it. Every
	 * message then refreshes the device panel and dismisses the connecting dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PrinterConstants.Connect.CLOSED:
				isConnected = false;
				Toast.makeText(mContext, R.string.conn_closed,
						Toast.LENGTH_SHORT).show();
				break;
			case PrinterConstants.Connect.NODEVICE:
				isConnected = false;
				Toast.makeText(mContext, R.string.conn_no, Toast.LENGTH_SHORT)
						.show();
				break;
			case PrinterConstants.Connect.FAILED:
				isConnected = false;
				Toast.makeText(mContext, R.string.conn_failed,
						Toast.LENGTH_SHORT).show();
				break;
			case PrinterConstants.Connect.SUCCESS:
				isConnected = true;
				// mPrinter is fetched only on success. The Bluetooth branch of btn_try relies on
				// it being non-null whenever isConnected is true.
				mPrinter = myOpertion.getPrinter();
				Toast.makeText(mContext, "成功连接", Toast.LENGTH_SHORT).show();
				break;

			}
			updateButtonState();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printer);
		mContext = PrinterActivity.this;
		initview();
		setclick();

		initPos();
	}

	private void initview() {
		lv = (ListView) findViewById(R.id.listview1);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mPairedDevicesArrayAdapter = new PrinterAdtpter(this, data, this);
		lv.setAdapter(mPairedDevicesArrayAdapter);
		// Seeds the list with bonded devices, using the same text format the receiver builds. When
		// a scan later finds a bonded device, its entry string is identical, so the
		// remove-then-add there does not duplicate it.
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter
				.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				data.add(device.getName() + " ( "
						+ getResources().getText(R.string.has_paired) + " )"
						+ "\n" + device.getAddress());
			}
			mPairedDevicesArrayAdapter.notifyDataSetChanged();
		}

		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_state = (LinearLayout) findViewById(R.id.ll_state);
		lay_font = (LinearLayout) findViewById(R.id.lay_font);
		lay_upversion1 = findViewById(R.id.lay_upversion1);
		btn_try = (Button) findViewById(R.id.btn_try);
		tv_blue_state = (TextView) findViewById(R.id.tv_blue_state);
		if (bluetoothAdapter.isEnabled()) {
			tv_blue_state.setText("已开启");
		} else {
			tv_blue_state.setText("已关闭");
		}
		// The label shows the stored copy count, but btn_add and btn_cut change only the field
		// until btn_save1 writes it back.
		count = BlueToothInfo.readOrder(mContext);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_order_number.setText(String.valueOf(count));
		tv_blue_num = (TextView) findViewById(R.id.tv_blue_num);
		tv_blue_name = (TextView) findViewById(R.id.tv_blue_name);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_font_size = (TextView) findViewById(R.id.tv_font_size);
		fontSize = BlueToothInfo.readFontSize(this);
		// A stored value outside 0 to 2 leaves the label at its layout default.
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
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_cut = (Button) findViewById(R.id.btn_cut);
		btn_save1 = (Button) findViewById(R.id.btn_save1);

		dialog = new ProgressDialog(mContext);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("提示");
		dialog.setMessage("正在连接...");
		dialog.setIndeterminate(true);
		// Not cancelable, so the dialog stays up until mHandler dismisses it after any connection
		// result.
		dialog.setCancelable(false);
	}

	private void setclick() {
		ll_search.setOnClickListener(this);
		ll_state.setOnClickListener(this);
		lay_font.setOnClickListener(this);
		btn_try.setOnClickListener(this);
		btn_save1.setOnClickListener(this);
		iv_topback.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_cut.setOnClickListener(this);
	}

	@Override
	public void onAddDevice(String mac, String name) {
		bt_mac = mac;
		bt_name = name;
		if (!bluetoothAdapter.isEnabled()) {
			Toast.makeText(PrinterActivity.this, "蓝牙未打开", Toast.LENGTH_SHORT)
					.show();
		} else if (isConnected
				&& BlueToothInfo.readMac(mContext).equals(mac)) {
			Toast.makeText(PrinterActivity.this, "已经连接上了", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Tears down any earlier link before opening a new one. close() does nothing unless
			// isConnected is true.
			if (myOpertion != null) {
				close();
			}
			dialog.show();
			// The MAC is saved before the connection is known to succeed. This is what the
			// already-connected check compares against next time.
			BlueToothInfo.writeMac(this, bt_mac);

			// The connection is opened off the UI thread. The result reaches the UI only through
			// mHandler messages, which also hide the dialog.
			new Thread(new Runnable() {
				@Override
				public void run() {
					myOpertion = new BluetoothOperation(PrinterActivity.this,
							mHandler);
					myOpertion.open(bt_mac);
				}
			}).start();
		}
	}

	@Override
	protected void onStop() {
		if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		// Pairs with the registration in onResume, so the receiver gets scan results only while
		// the activity is visible.
		this.unregisterReceiver(mReceiver);
		super.onStop();
	}

	@Override
	protected void onResume() {
		// 注册广播action
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(mReceiver, filter);
		super.onResume();
	}

	private void close() {
		// Releases the Bluetooth link and clears the shared state only when a connection is marked
		// open. An operation object from an attempt that failed stays assigned.
		if (isConnected) {
			myOpertion.close();
			myOpertion = null;
			mPrinter = null;
			isConnected = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		close();
	}

	// 搜索蓝牙
	private void doDiscovery() {
		if (!bluetoothAdapter.isEnabled()) {
			Toast.makeText(PrinterActivity.this, "蓝牙未打开", Toast.LENGTH_SHORT)
					.show();
			ll_search.setEnabled(true);
		} else {
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			// Clears the paired entries too, so after a scan the list holds only devices the scan
			// reports, plus the placeholder if none were found.
			data.clear();
			mPairedDevicesArrayAdapter.notifyDataSetChanged();
			Toast.makeText(PrinterActivity.this, "正在搜索", Toast.LENGTH_SHORT)
					.show();
			bluetoothAdapter.startDiscovery();
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String itemName = device.getName() + " ( "
						+ getResources().getText(device.getBondState() == BluetoothDevice.BOND_BONDED ? R.string.has_paired : R.string.not_paired) + " )" + "\n"
						+ device.getAddress();
				// Removing before adding keeps one entry per name, label and address combination,
				// and moves a device found again to the end of the list.
				data.remove(itemName);
				data.add(itemName);
				// Re-enables the list in case an earlier empty scan disabled it while showing the
				// placeholder.
				lv.setEnabled(true);
				mPairedDevicesArrayAdapter.notifyDataSetChanged();

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				// The list is disabled while the placeholder is shown, so the "none found" text
				// cannot be tapped as if it were a device.
				if (mPairedDevicesArrayAdapter.getCount() == 0) {
					String noDevices = getResources().getText(R.string.none_found).toString();
					data.add(noDevices);
					mPairedDevicesArrayAdapter.notifyDataSetChanged();
					lv.setEnabled(false);
				}
				// Re-enables the search row that the ll_search click disabled, which stops a
				// second scan being started while one is running.
				ll_search.setEnabled(true);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview3:
			// Only the label and field change here. The choice is applied to the next Bluetooth
			// test print right away and is persisted only by btn_save1.
			tv_font_size.setText(((TextView) v).getText());
			fontSize = 2;
			selectFontSize.dismiss();
			break;
		case R.id.textview2:
			tv_font_size.setText(((TextView) v).getText());
			fontSize = 1;
			selectFontSize.dismiss();
			break;
		case R.id.textview1:
			tv_font_size.setText(((TextView) v).getText());
			fontSize = 0;
			selectFontSize.dismiss();
			break;
		case R.id.ll_state:

			if (!bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.enable();
				tv_blue_state.setText("已开启");
			} else {
				// Any open printer link is closed before the adapter is turned off. The state
				// label is set right away instead of waiting for the adapter to report the change.
				close();
				bluetoothAdapter.disable();
				tv_blue_state.setText("已关闭");
			}
			break;
		case R.id.btn_add:
			// Increments only from 5 or below, so the count tops out at 6. For example, 5 becomes
			// 6, and a further tap leaves it at 6.
			if (count <= 5) {
				count++;
				tv_order_number.setText(String.valueOf(count));
			}
			break;
		case R.id.btn_cut:
			// Decrements only from 2 or above, so the count stops at 1.
			if (count >= 2) {
				count--;
				tv_order_number.setText(String.valueOf(count));
			}
			break;
		case R.id.lay_font:
			View layout = getLayoutInflater().inflate(R.layout.dialog_printer_fontsize, null);
			selectFontSize = DialogUtil.build(this).show(layout);
			layout.findViewById(R.id.textview1).setOnClickListener(this);
			layout.findViewById(R.id.textview2).setOnClickListener(this);
			layout.findViewById(R.id.textview3).setOnClickListener(this);
			break;
		case R.id.ll_search:
			ll_search.setEnabled(false);
			doDiscovery();
			break;
		case R.id.btn_save1:
			BlueToothInfo.writeOrder(this, count);
			BlueToothInfo.writeFontSize(mContext, fontSize);
			Toast.makeText(this, R.string.save_success, Toast.LENGTH_LONG).show();
			break;
		case R.id.btn_try:
			// The Weipos printer takes priority over any Bluetooth connection. Its event listener
			// hides pd on every event, whatever the code, and does so on the UI thread.
			if (printer != null) {
				printer.setOnEventListener(new IPrint.OnEventListener() {
					@Override
					public void onEvent(int what, String in) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (pd != null)
									pd.hide();
							}
						});
					}
				});
				// The sample receipt is sent as three separate printText calls, all in the same
				// font, size and alignment.
				StringBuffer applyweiduanbao = new StringBuffer();
				applyweiduanbao.append("极客微店宝").append("\n");
				applyweiduanbao.append("订单编号：").append("234234234").append("\n");
				applyweiduanbao.append("收货人：").append("张三").append("\n");
				applyweiduanbao.append("收货电话：").append("13800000000").append("\n");
				applyweiduanbao.append("收货地址：").append("示例路1号").append("\n");
				applyweiduanbao.append("---------------------------");
				printer.printText(applyweiduanbao.toString(),
						Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL,
						IPrint.Gravity.LEFT);
				StringBuffer applyweiduanbao1 = new StringBuffer();
				applyweiduanbao1.append("品名").append("\t\t\t").append("价格")
						.append("\t\t\t").append("数量").append("\n");
				applyweiduanbao1.append("1").append("美式咖啡").append("\t\t\t")
						.append("¥10").append("\t\t\t").append("X1").append("\n");
				applyweiduanbao1.append("---------------------------");
				printer.printText(applyweiduanbao1.toString(),
						Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL,
						IPrint.Gravity.LEFT);
				StringBuffer applyweiduanbao2 = new StringBuffer();
				applyweiduanbao2.append("运费：").append("¥5").append("\n");
				applyweiduanbao2.append("合计应收：").append("¥39").append("\n");
				applyweiduanbao2.append("下单时间：").append("2014-7-7");

				printer.printText(applyweiduanbao2.toString(),
						Printer.FontFamily.SONG, Printer.FontSize.MEDIUM, Printer.FontStyle.NORMAL,
						IPrint.Gravity.LEFT);
			} else {
				if (isConnected) {
					// Prints count copies of the test note on the Bluetooth printer, each using
					// the current fontSize, whether or not it has been saved.
					for (int i = 0; i < count; i++) {
						PrintUtils.printMyNoteTest(mContext.getResources(),
								mPrinter, true, fontSize);
					}
				} else {
					Toast.makeText(PrinterActivity.this, R.string.select_device, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.iv_topback:
			finish();
			break;
		}

	}

	/**
	 * 设置按钮的状态
	 */
	private void updateButtonState() {
		if (!isConnected) {
			tv_blue_num.setText("");
			tv_blue_name.setText("");
			lay_upversion1.setVisibility(View.GONE);
		} else {
			lay_upversion1.setVisibility(View.VISIBLE);
			// Falls back to the address and name reported by BluetoothPort when no device was
			// tapped in this activity.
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

	public void initPos() {
		pd = new ProgressDialog(this);
		// Init finishes asynchronously, so printer may still be null if btn_try is tapped before
		// onInitOk runs.
		WeiposImpl.as().init(this, new Weipos.OnInitListener() {
			@Override
			public void onInitOk() {
				// 扫描模块
				sacner = WeiposImpl.as().openScanner();
				// 声纳模块
				sonar = WeiposImpl.as().openSonar();
				// 管理类
				mServiceManager = WeiposImpl.as().openServiceManager();
				// 尝试获取打印对象
				try {
					printer = WeiposImpl.as().openPrinter();
				} catch (Exception e) {
					// 访问打印机对象的方式不正确时，此处打开会抛异常信息。
				}
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}

			@Override
			public void onError(String message) {
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		});
	}
}
