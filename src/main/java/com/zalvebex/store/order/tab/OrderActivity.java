/*
 * Shows one order's details and lets the user accept, decline, cancel or print it. onCreate reads
 * the intent extras and initView uses order_id to choose which buttons show. queryData then
 * fetches the order by order_no, and orderListener fills the views through loadData. Two printers
 * are set up in the background: initPos may set printer through the Weipos SDK, and rebinding
 * connects the Bluetooth CPCL printer mPrinter, reporting through mHandler, which sets
 * isConnected. A print click uses printer if it exists, else mPrinter if connected, else offers
 * PrinterActivity. After printing it reports the print to the server with toService.
 */
package com.zalvebex.store.order.tab;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weipass.pos.sdk.IPrint;
import cn.weipass.pos.sdk.Printer;
import cn.weipass.pos.sdk.Scanner;
import cn.weipass.pos.sdk.ServiceManager;
import cn.weipass.pos.sdk.Sonar;
import cn.weipass.pos.sdk.Weipos;
import cn.weipass.pos.sdk.impl.WeiposImpl;

import com.zalvebex.store.R;
import com.zalvebex.store.adapter.OrderAdapter;
import com.zalvebex.store.bluetooth.IPrinterOpertion;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.person.tab.PrinterActivity;
import com.zalvebex.store.shop.tab.WebActivity;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.DialogUtil;
import com.zalvebex.store.util.T;
import com.zalvebex.store.view.MeasureListView;
import com.zalvebex.store.view.MyDialog;
import com.jalviren.androidutils.window.DialogHelper;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.API.shop.resp.OrderResp;
import com.uc56.core.utils.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import printpp.printpp_yt.PrintPP_CPCL;

/**
 * Every button and the back arrow send clicks to onClick, which dispatches on the view id; the API
 * listeners below update the same buttons as each request starts, fails or completes.
 */
public class OrderActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView tv_order_number, tv_order_time, tv_orderstate,
			tv_order_receiver, tv_reveiver_tel, tv_receiver_address,
			tv_receivable, tv_network, tv_hotline, tv_beizhu, tv_toptitle;
	private ImageView iv_topback;
	private ImageView im_hotline, im_from, im_to;

	/**
	 * order_no comes from the "display_id" extra and keys the detail, accept, decline and
	 * print-status requests. order_id comes from the "order_id" extra and only chooses which
	 * buttons show. bt_name and bt_mac are written by both rebinding and mReceiver.
	 */
	private String order_no, order_state, order_id, store_name, bt_name, bt_mac,
			product_name;

	/**
	 * Reused for each CPCL print: cleared and refilled in sendSimplePrintData, then drawn through
	 * List.toString, so two products appear as "[A, B]".
	 */
	private ArrayList<String> name = new ArrayList<String>();

	/**
	 * Stays null until orderListener completes; the cancel and print branches of onClick check it
	 * before using it.
	 */
	private OrderEntity order;
	private OrderAdapter orderDetailAdapter;
	private MeasureListView mylistview;
	private int fontSize;
	private TextView tv_from, tv_to, tv_distance, tv_source;
	/**
	 * Filled by loadData, keyed by price type. Printing reads only "derate", and prints "0" when
	 * that type never arrived.
	 */
	private Map<String, String> prices = new HashMap<String, String>();

	/**
	 * print_order and btn_print_order run the same print logic; initView and acceptListener decide
	 * which of them is visible.
	 */
	private Button print_order, btn_cancel, btn_print_order,bt_order_accept,
			bt_order_refuse;

	/**
	 * Kept as a field so the buttons inside the dialog built by callHot can dismiss it.
	 */
	private Dialog callDialog;

	private LinearLayout lay_bottonbutton;

	// 博晶
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Created in onCreate before onResume runs, because rebinding connects it on a worker thread.
	 */
	private PrintPP_CPCL mPrinter;
	/**
	 * Of these codes, mHandler acts only on MSG_CONNECTED, MSG_NOT_CONNECTED and ENABLED.
	 */
	private static final int MSG_CONNECTING = 1;
	private static final int MSG_CONNECTED = 2;
	private static final int MSG_NOT_CONNECTED = 3;
	private static final int MSG_DISCONNECT = 4;
	private static final int MSG_PRINTING = 5;
	private static final int MSG_PRINTED = 6;
	private static final int MSG_SHUTDOWN = 7;
	private static final int MSG_CHECKID = 8;
	private static final int MSG_DISABLEID = 9;
	/**
	 * Sent about 2000 ms after a print click; it re-enables both print buttons whatever the print
	 * outcome was.
	 */
	private static final int ENABLED = 1111;
	/**
	 * Whether this screen's mPrinter is connected: set true by mHandler on MSG_CONNECTED, and
	 * false on MSG_NOT_CONNECTED and by close().
	 */
	private boolean isConnected = false;

	protected static IPrinterOpertion myOpertion;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// The extras must be read before initView, which parses order_id with Integer.parseInt. A
		// missing or non-numeric "order_id" extra throws NumberFormatException there.
		order_no = getIntent().getStringExtra("display_id");
		order_state = getIntent().getStringExtra("order");
		order_id = getIntent().getStringExtra("order_id");
		store_name = getIntent().getStringExtra("store_name");
		mPrinter = new PrintPP_CPCL();

		this.initView();
		// Asynchronous: the views stay unfilled, and order stays null, until
		// orderListener.onComplate runs.
		queryData();
		// Also asynchronous: printer stays null until the Weipos SDK reports onInitOk.
		initPos();
	}

	@Override
	protected void onResume() {
		// The receiver is registered on every resume and unregistered in onPause, so registrations
		// stay paired.
		IntentFilter filter = new IntentFilter();
		// 注册广播接收器，接收并处理搜索结果
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		// 注册广播接收器，当搜索完成时，完成搜索广播
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);
		super.onResume();
		// Runs after super.onResume and needs bluetoothAdapter, which initView set during
		// onCreate.
		rebinding();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	/**
	 * Tries to connect mPrinter each time the screen resumes. If Bluetooth is off it only shows a
	 * toast and leaves isConnected as it was. Otherwise it restarts discovery, picks a bonded
	 * device and connects on a new thread. The thread posts the result to mHandler, so isConnected
	 * is only changed on the main thread.
	 */
	private void rebinding() {
		if (!bluetoothAdapter.isEnabled()) {
			Toast.makeText(context, "蓝牙未打开", Toast.LENGTH_SHORT).show();
		} else {
			// Any discovery already running is cancelled first, so startDiscovery begins a fresh
			// scan.
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			bluetoothAdapter.startDiscovery();
			// Cleared so that with no bonded devices, connect receives empty strings rather than
			// values from an earlier device.
			bt_name = "";
			bt_mac = "";
			Set<BluetoothDevice> pairedDevices = bluetoothAdapter
					.getBondedDevices();
			if (pairedDevices.size() > 0) {
				// With several bonded devices each pass overwrites the pair, so the last device in
				// the set's iteration order is the one used.
				for (BluetoothDevice device : pairedDevices) {
					bt_name = device.getName();
					bt_mac = device.getAddress();
				}
			}
			Toast.makeText(context, "正在连接打印机", Toast.LENGTH_SHORT).show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The thread reads bt_name and bt_mac when it runs; mReceiver may already have
					// replaced them with a device found by the new discovery.
					mPrinter.connect(bt_name, bt_mac);
					if (mPrinter.isConnected()) {
						mHandler.sendEmptyMessage(MSG_CONNECTED);
					} else {
						// A failed connect is still disconnected before reporting, so mPrinter is
						// left closed.
						mPrinter.disconnect();
						mHandler.sendEmptyMessage(MSG_NOT_CONNECTED);
					}
				}
			}).start();
		}
	}

	/**
	 * Disconnects only when isConnected is true and then clears the flag, so calling it twice does
	 * nothing the second time.
	 */
	private void close() {
		if (isConnected) {
			mPrinter.disconnect();
			Toast.makeText(context, "打印机已关闭", Toast.LENGTH_SHORT).show();
			isConnected = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.close();

	}

	private void initView() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_toptitle.setText("订单详情");

		iv_topback = (ImageView) findViewById(R.id.iv_topback);
		iv_topback.setVisibility(View.VISIBLE);

		print_order = (Button) findViewById(R.id.print_order);
		btn_print_order = (Button) findViewById(R.id.btn_print_order);
		btn_cancel = (Button) findViewById(R.id.btn1);
		
		tv_order_number = (TextView) findViewById(R.id.tv_order_number_m);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_orderstate = (TextView) findViewById(R.id.tv_orderstate);
		tv_order_receiver = (TextView) findViewById(R.id.tv_order_receiver);
		tv_reveiver_tel = (TextView) findViewById(R.id.tv_reveiver_tel);
		tv_receiver_address = (TextView) findViewById(R.id.tv_receiver_address);

		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		tv_receivable = (TextView) findViewById(R.id.tv_receivable);
		tv_network = (TextView) findViewById(R.id.tv_network);
		tv_hotline = (TextView) findViewById(R.id.tv_hotline);
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_to = (TextView) findViewById(R.id.tv_to);
		tv_distance = (TextView) findViewById(R.id.tv_distance);

		im_hotline = (ImageView) findViewById(R.id.im_hotline);
		im_from = (ImageView) findViewById(R.id.im_from);
		im_to = (ImageView) findViewById(R.id.im_to);
		mylistview = (MeasureListView) findViewById(R.id.mylistview);

		fontSize = BlueToothInfo.readFontSize(context);
		tv_source = (TextView) findViewById(R.id.textview2);

		iv_topback.setOnClickListener(this);
		btn_print_order.setOnClickListener(this);
		print_order.setOnClickListener(this);


		bt_order_accept = (Button) findViewById(R.id.bt_order_accept);
		bt_order_refuse = (Button) findViewById(R.id.bt_order_refuse);
		bt_order_accept.setOnClickListener(this);
		
		btn_cancel.setOnClickListener(this);
		bt_order_refuse.setOnClickListener(this);

		lay_bottonbutton = (LinearLayout) findViewById(R.id.lay_bottonbutton);

		// order_id 1 or 18 shows print_order and the cancel button. 2, 12 or 14 shows only the
		// accept/refuse bar. Any other value shows print_order alone. For example, "14" leaves
		// only lay_bottonbutton visible. btn_print_order is GONE in every case.
		switch (Integer.parseInt(order_id)) {
		case 1:
		case 18:
			print_order.setVisibility(View.VISIBLE);
			btn_print_order.setVisibility(View.GONE);
			lay_bottonbutton.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.VISIBLE);
			break;
		case 2:
		case 12:
		case 14:
			btn_print_order.setVisibility(View.GONE);
			print_order.setVisibility(View.GONE);
			lay_bottonbutton.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.GONE);
			break;
		default:
			print_order.setVisibility(View.VISIBLE);
			btn_print_order.setVisibility(View.GONE);
			lay_bottonbutton.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topback:
			// RESULT_OK is set on every way out of this screen (back arrow, back key, cancel,
			// decline), which lets the caller react when it returns.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.bt_order_accept:
			OrderAPI.getInstance(context).acceptOrder(order_no, acceptListener);
			break;

		case R.id.bt_order_refuse:
			OrderAPI.getInstance(context).declineOrder(order_no,
					declineListener);
			break;
		// The cancel request sends order.getOrder_id() from the loaded order, not order_no, so it
		// needs order to be loaded first.
		case R.id.btn1:
			// Cancel and print do nothing until the order has loaded.
			if (order == null) {
				break;
			}
			MyDialog.Builder cancelBuilder = new MyDialog.Builder(context);
			cancelBuilder.setMessage(R.string.cancel_order);
			cancelBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							OrderAPI.getInstance(context).cancelOrder(
									order.getOrder_id(), cancelListener);
						}
					});
			cancelBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			cancelBuilder.create().show();
			break;
		case R.id.btn_print_order:
			if (order == null) {
				break;
			}
			// The button is disabled and a thread sleeps 2000 ms before sending ENABLED. This
			// throttles repeated taps even when printing finishes quickly or is never started.
			btn_print_order.setEnabled(false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					//保证下面的代码在子线程中运行
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(ENABLED);
				}
			}).start();
			// printer is non-null only after Weipos init succeeded and openPrinter did not throw.
			// This branch takes precedence over the Bluetooth CPCL printer and needs no Bluetooth.
			if (printer != null) {
				
				// Any printer event hides pd on the UI thread; the event code and text are not
				// inspected.
				printer.setOnEventListener(new IPrint.OnEventListener() {
					
					@Override
					public void onEvent(int what, String in) {
						OrderActivity.this.runOnUiThread(new Runnable() {		
							@Override
							public void run() {
								if (pd != null) {
									pd.hide();
								}
							}
						});
					}
				});
				//第一步：获取列表的数据
				List<OrderEntity.OrderProducts> list=order.getOrderProducts();
				//第二步：拼接打印的内容
				StringBuffer sBuilder=new StringBuffer();
			
				// Builds one line per product: its 1-based index, the name, the price and the
				// quantity, with three tabs between fields. For example, two products give two
				// lines starting "1" and "2", each ending in "\n".
				for(int i=0;i<list.size();i++){
					sBuilder.append(String.valueOf(i+1));
					sBuilder.append(list.get(i).getName()+"\t\t\t");
					sBuilder.append(list.get(i).getPrice()+"\t\t\t");
					sBuilder.append(list.get(i).getQuantity()+"\n");
				}
				
				String derate = prices.get("derate") == null ? "0"
						: prices.get("derate");
				
				// The store name is printed alone, centred and extra large, before the QR code and
				// the left-aligned body.
				printer.printText(order.getStore().getName(),
						Printer.FontFamily.SONG, Printer.FontSize.EXTRALARGE,
						Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
				printer.printQrCode("nihao", 1, IPrint.Gravity.CENTER);
				
				printer.printText("极客快送订单：\n\n" 
						+ "商户地址：" + order.getStore().getAddress()
						+ "\n\n订单编号：" + "\n" + order.getDisplay_id()
						+ "\n收货人：" + order.getShippingAddress().getName()
						+ "\n收货电话：" + order.getShippingAddress().getTelephone()
						+ "\n收货地址：" + order.getShippingAddress().getAddress()
						+ "\n---------------------"
						+ "品名\t\t\t\t\t价格\t\t\t\t\t数量\n" 
						+sBuilder.toString()
						+ "---------------------"
						+ "运费：¥" + order.getShipping_fee() + "\n"
						+ "优惠金额：¥" + derate + "\n"
						+ "付款方式：" + order.getOrderPayment().getPayment_method()+ "\n"
						+ "合计应收：¥" + order.getOrder_total() + "\n"
						+ "下单时间：" + order.getPlaced_date()+"\n\n\n\n\n",
						
						Printer.FontFamily.SONG, Printer.FontSize.LARGE,
						Printer.FontStyle.NORMAL, IPrint.Gravity.LEFT);
							
				// The print status is reported right after the print jobs are handed to the SDK,
				// whether or not paper comes out.
				toService();
				
			} else if (isConnected) {
				// The Weipos printer is checked first; the Bluetooth CPCL path is used only when
				// printer is null and mPrinter reported a connection.
				sendSimplePrintData();
			}else {
				// With no printer available, confirming opens PrinterActivity with order_no and
				// closes this screen. Cancelling re-enables the button at once, before the pending
				// ENABLED message arrives.
				MyDialog.Builder builder = new MyDialog.Builder(context);
				builder.setMessage(R.string.print_recommend);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(context,
										PrinterActivity.class);
								intent.putExtra("order_no", order_no);
								startActivity(intent);
								dialog.dismiss();
								setResult(RESULT_OK);
								finish();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								btn_print_order.setEnabled(true);
							}
						});
				builder.create().show();
			}
			break;
		// Same flow as btn_print_order, line for line; a change to one branch must be copied to
		// the other to keep the two buttons printing alike.
		case R.id.print_order:
			if (order == null) {
				break;
			}
			print_order.setEnabled(false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					//保证下面的代码在子线程中运行
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(ENABLED);
				}
			}).start();
			if (printer != null) {
				
				printer.setOnEventListener(new IPrint.OnEventListener() {
					
					@Override
					public void onEvent(int what, String in) {
						OrderActivity.this.runOnUiThread(new Runnable() {		
							@Override
							public void run() {
								if (pd != null) {
									pd.hide();
								}
							}
						});
					}
				});
				//第一步：获取列表的数据
				List<OrderEntity.OrderProducts> list=order.getOrderProducts();
				//第二步：拼接打印的内容
				StringBuffer sBuilder=new StringBuffer();
			
				for(int i=0;i<list.size();i++){
					sBuilder.append(String.valueOf(i+1));
					sBuilder.append(list.get(i).getName()+"\t\t\t");
					sBuilder.append(list.get(i).getPrice()+"\t\t\t");
					sBuilder.append(list.get(i).getQuantity()+"\n");
				}
				
				String derate = prices.get("derate") == null ? "0"
						: prices.get("derate");
				
				printer.printText(order.getStore().getName(),
						Printer.FontFamily.SONG, Printer.FontSize.EXTRALARGE,
						Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
				printer.printQrCode("nihao", 1, IPrint.Gravity.CENTER);
				
				printer.printText("极客快送订单：\n\n" 
						+ "商户地址：" + order.getStore().getAddress()
						+ "\n\n订单编号：" + "\n" + order.getDisplay_id()
						+ "\n收货人：" + order.getShippingAddress().getName()
						+ "\n收货电话：" + order.getShippingAddress().getTelephone()
						+ "\n收货地址：" + order.getShippingAddress().getAddress()
						+ "\n---------------------"
						+ "品名\t\t\t\t\t价格\t\t\t\t\t数量\n" 
						+sBuilder.toString()
						+ "---------------------"
						+ "运费：¥" + order.getShipping_fee() + "\n"
						+ "优惠金额：¥" + derate + "\n"
						+ "付款方式：" + order.getOrderPayment().getPayment_method()+ "\n"
						+ "合计应收：¥" + order.getOrder_total() + "\n"
						+ "下单时间：" + order.getPlaced_date()+"\n\n\n\n\n",
						
						Printer.FontFamily.SONG, Printer.FontSize.LARGE,
						Printer.FontStyle.NORMAL, IPrint.Gravity.LEFT);
							
				toService();
				
			} else if (isConnected) {
				sendSimplePrintData();
			}else {
				MyDialog.Builder builder = new MyDialog.Builder(context);
				builder.setMessage(R.string.print_recommend);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(context,
										PrinterActivity.class);
								intent.putExtra("order_no", order_no);
								startActivity(intent);
								dialog.dismiss();
								setResult(RESULT_OK);
								finish();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								print_order.setEnabled(true);
							}
						});
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}

	/** 博晶打印机 **/
	private void sendSimplePrintData() {
		// print_order is re-enabled at once, even though the 2000 ms thread will also send
		// ENABLED.
		print_order.setEnabled(true);
		String comment = order.getComment();
		int aOffset = 120;
	
		int left = 15;
		// 设置页面宽高
		String pa_order = order.getPartner_order_no();
		// The page is 681 by 1380 units. Everything from y 0 to 400 is a summary block, and
		// everything from 430 to 1380 is the slip with the barcode.
		setPageSetup(681, 1380);
		mPrinter.drawText(17, 2, 32, 96, "寄件人", 2, 0, 0, false, false);
		// The partner order number is used when it is non-null and non-empty; otherwise the
		// display id is used. The same choice is repeated for the barcode and the lower block.
		if(!"".equals(pa_order)&&pa_order!=null){
			mPrinter.drawText(47, 10, "订单编号:" + order.getPartner_order_no(), 2, 0, 1,
					false, false);
		}else{
			mPrinter.drawText(47, 10, "订单编号:" + order.getDisplay_id(), 2, 0, 1,
					false, false);
		}
		mPrinter.drawText(47, 40, 350, 70, "商户:" + order.getStore().getName(), 2,
				 0, 0, false, false);
		mPrinter.drawText(120 +300, 2, "极客快送", 3, 0, 1, false, false);
		mPrinter.drawText(120 + 300, 60, order.getNetwork_name(), 3, 0, 1,
				false, false);
		mPrinter.drawText(17, 130, 32, 96, "收件人", 2, 0, 0, false, false);
		mPrinter.drawText(47, 130, "收件人:" + order.getShippingAddress().getName()+ order.getShippingAddress()
				.getTelephone(), 2, 0, 0, false, false);
		mPrinter.drawText(47, 155, 530, 100, "地址:" + order.getShippingAddress().getCity()+order.getShippingAddress().getDistrict()
				+ order.getShippingAddress().getAddress(), 2, 0, 0,
				false, false);
		mPrinter.drawText(47, 260, "配送时间:" + order.getDate_reservation(), 2, 0, 0,
				false, false);
		aOffset += 170;
		mPrinter.drawText(17, 300, 32, 96, "寄托物", 2, 0, 0, false, false);		
		name.clear();
		// Calls order.getOrderProducts() on every pass and keeps the last name in the product_name
		// field.
		for(int i = 0;i <order.getOrderProducts().size(); i++) {
			product_name = order.getOrderProducts().get(i).getName();
			name.add(product_name);
		}
		mPrinter.drawText(47, 295, 550, 60, "商品:" + name, 2, 0, 0, false,
				false);
		aOffset += 80;
		mPrinter.drawText(45, 372, "应收金额:" + order.getCollection(), 2, 0, 0, false,
				false);
		mPrinter.drawText(320, 372, "重量(kg):"+order.getWeight(), 2, 0, 0, false, false);

		int lineY = 120;
		// left (15) is the left margin, and 665 is the right edge of every box and row line.
		mPrinter.drawBox(2, left, 0 , 665, 400);

		// lineY holds the running row boundary. Java evaluates arguments left to right, so
		// (lineY += 170) yields 290 and the following lineY also reads 290, which makes the line
		// horizontal. Rows end at 120, 290 and 370.
		mPrinter.drawLine(1, left, lineY, 665, lineY, true);

		mPrinter.drawLine(1, left, (lineY += 170), 665, lineY, true);

		mPrinter.drawLine(1, left, (lineY += 80), 665, lineY, false);

		// A vertical line at x = 45 (left + 30) separates the narrow label column from the rest,
		// from the top down to the last row line at 370.
		mPrinter.drawLine(1, left + 30, 0, left + 30, lineY, false);
		// A vertical line at x = 415 splits off the right-hand part of the top row only (0 to
		// 120), where the large text and network name are drawn.
		mPrinter.drawLine(1, 415, 0, 415, 120, false);

		/************* 单据分区 ********************/

		mPrinter.drawBox(2, left, 420 + 10, 665, 1380);

		// 横线
		lineY = 430;
		// Lower slip rows: lineY starts at 430, giving horizontal lines at 580, 680, 830, 1080 and
		// 1110.
		mPrinter.drawLine(1, left, lineY += 150, 665, lineY, true);
		mPrinter.drawLine(1, left, lineY += 100, 665, lineY, false);
		mPrinter.drawLine(1, left, lineY += 150, 665, lineY, false);
		mPrinter.drawLine(1, left, lineY += 250, 665, lineY, false);
		mPrinter.drawLine(1, left, lineY += 30, 665, lineY, false);

		// 竖线
		// 第一区
		mPrinter.drawLine(1, left + 30, 580, left + 30, 1080, false);
		// 第二区
		mPrinter.drawLine(1, left + 285, 1080, left + 285, lineY, false);
		// 第三区
		mPrinter.drawLine(1, 415, 430, 415, 580, false);

		/********************* 第一区 ********************/

		int y = 440;
		// y starts at 440. The barcode is drawn at 445, its text at 550, and the network name at y
		// - 50 = 500.
		if(!"".equals(pa_order)&&pa_order!=null){
			// The partner number's text uses size 2 while the display id's text in the else branch
			// uses size 3; y becomes 445 and then 550 in both branches.
			mPrinter.drawBarCode(25 , y += 5, order.getPartner_order_no(), 1, 0, 2, 80);
			mPrinter.drawText(30, y += 105, order.getPartner_order_no(), 2, 0, 1, false, false);
		}else{
			mPrinter.drawBarCode(25 , y += 5, order.getDisplay_id(), 1, 0, 2, 80);
			mPrinter.drawText(30, y += 105, order.getDisplay_id(), 3, 0, 1, false, false);
		}
		// left + 420 gives y = 435, just inside the top of the lower box at 430.
		mPrinter.drawText(120 + 300, left + 420, "极客快送", 3, 0, 1, false, false);
		mPrinter.drawText(120 + 300, y - 50, order.getNetwork_name(), 3, 0, 1,
				false, false);
		/********************* 第二区 ********************/

		// 寄件人
		mPrinter.drawText(17, y += 35, 32, 96, "寄件人", 2, 0, 0, false, false);
		if(!"".equals(pa_order)&&pa_order!=null){
			mPrinter.drawText(47, y, "订单编号:" + order.getPartner_order_no(), 2, 0, 1,
					false, false);
		}else{
			mPrinter.drawText(47, y, "订单编号:" + order.getDisplay_id(), 2, 0, 1,
					false, false);
		}
		mPrinter.drawText(47, y += 35, 350, 70, "商户:" + order.getStore().getName(), 2,
				 0, 0, false, false);

		// 收件人
		mPrinter.drawText(17, y += 70, 32, 96, "收件人", 2, 0, 0, false, false);
		mPrinter.drawText(47, y, "收件人:" + order.getShippingAddress().getName()+ order.getShippingAddress()
				.getTelephone(), 2, 0, 0, false, false);
		mPrinter.drawText(47, y += 25, 530, 80, "地址:" + order.getShippingAddress().getCity()+order.getShippingAddress().getDistrict()
				+ order.getShippingAddress().getAddress(), 2, 0, 0,
				false, false);
		mPrinter.drawText(47, y += 85, "配送时间:" + order.getDate_reservation(), 2, 0, 0,
				false, false);

		// 寄托物
		mPrinter.drawText(17, y += 40, 32, 96, "寄托物", 2, 0, 0, false, false);
		mPrinter.drawText(47, y -= 5, 550, 90, "商品:" + name, 2, 0, 0, false,
				false);
		// A null or empty comment prints the bare label, so the remark row is always drawn.
		if(!"".equals(comment)&&comment!=null){
			mPrinter.drawText(47, y += 90, 550, 100 , "备注:" + comment, 2, 0, 0, false,
					false);
		}else{
			mPrinter.drawText(47, y += 90, 550, 100 , "备注:" , 2, 0, 0, false,
					false);
		}

		mPrinter.drawText(45, y += 157, "应收金额:" + order.getCollection(), 2, 0, 0, false,
				false);
		mPrinter.drawText(320, y, "重量:"+order.getWeight(), 2, 0, 0, false, false);

		// The page is printed and then the print is reported. The report is made from the calling
		// thread, here the click handler.
		mPrinter.print(1, 1);

		toService();

		
	}

	/**
	 * Tells the server the order was printed, keyed by order_no. Every toServiceListener callback
	 * is empty, so neither the result nor an error changes the screen.
	 */
	private void toService() {
		OrderAPI.getInstance(this).printChangeStatus(order_no, toServiceListener);
	}

	private APIListener<BaseResp> toServiceListener = new APIListener<BaseResp>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onFail(ApiException e) {

		}

		@Override
		public void onComplate(BaseResp resp) {

		}
	};

	

	private void setPageSetup(int width, int height) {
		mPrinter.pageSetup(width, height);
	}

	private void queryData() {
		// The second argument is always the empty string here.
		OrderAPI.getInstance(context).getOrderDetail(order_no, "", orderListener);

	}

	private APIListener<OrderResp> orderListener = new APIListener<OrderResp>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplate(OrderResp resp) {
			// A failed load is told in onFail and leaves order null and the views unfilled.
			order = resp.getInfo().getOrder();
			loadData();
		}

		@Override
		public void onFail(ApiException e) {
			// Only shows the server's error message; order stays null, so print and cancel stay
			// inert.
			T.showShort(context, e.getBaseResp().getErrmsg());
		}
	};

	private void loadData() {

		tv_order_number.setText(order.getDisplay_id());
		// substring(5) drops the first five characters of the placed date; a value shorter than
		// five characters throws StringIndexOutOfBoundsException.
		tv_order_time.setText(order.getPlaced_date().substring(5));
		tv_orderstate.setText(order.getOrder_status_label());
		tv_order_receiver.setText(order.getShippingAddress().getName());
		tv_reveiver_tel.setText(order.getShippingAddress().getTelephone());
		tv_receiver_address.setText(order.getShippingAddress().getAddress());
		tv_receivable.setText("¥" + order.getCollection());
		tv_network.setText(order.getNetwork_name());
		tv_hotline.setText(order.getStore().getTelephone());
		// These views were already found in initView; the lookups return the same views again.
		im_from = (ImageView) findViewById(R.id.im_from);
		im_to = (ImageView) findViewById(R.id.im_to);

		String distance_type = order.getDistance_detail().getType();

		// Types 1, 2 and 3 choose the labels and icons for the two ends of the distance. Any other
		// number leaves the layout's own values, and a non-numeric type throws
		// NumberFormatException.
		switch (Integer.parseInt(distance_type)) {
		case 1:
			tv_from.setText("取货地");
			tv_to.setText("顾客");
			im_from.setImageResource(R.drawable.od_shop);
			im_to.setImageResource(R.drawable.od_customer);
			break;
		case 2:
			tv_from.setText("快递员");
			tv_to.setText("取货地");
			im_from.setImageResource(R.drawable.od_my);
			im_to.setImageResource(R.drawable.od_shop);
			break;
		case 3:
			tv_from.setText("快递员");
			tv_to.setText("顾客");
			im_from.setImageResource(R.drawable.od_my);
			im_to.setImageResource(R.drawable.od_customer);
			break;
		}

		tv_distance.setText(order.getDistance_detail().getDistance() + "千米");

		im_hotline = (ImageView) findViewById(R.id.im_hotline);

		// The telephone is read from order when the icon is tapped, and an empty or null number
		// does nothing.
		im_hotline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String hotmobil = order.getStore().getTelephone();

				if (TextUtils.isEmpty(hotmobil))
					return;

				callHot(hotmobil);
			}
		});

		String orderComment = order.getComment();
		orderComment = (null == orderComment ? "" : orderComment);

		tv_beizhu.setText(orderComment);
		tv_source.setText(order.getPickupAddress().getName()); 
		

		orderDetailAdapter = new OrderAdapter(context,
				order.getOrderProducts());

		mylistview.setAdapter(orderDetailAdapter);
		
		List<OrderEntity.PriceInfos> priceInfos = order.getPriceInfos();
		// Each known price type is stored under its own name. A type that appears twice keeps the
		// later price, and unknown types are ignored.
		for (OrderEntity.PriceInfos priceInfo : priceInfos) {
			if (priceInfo.getType().equals("derate")) {
				prices.put("derate", priceInfo.getPrice());
			}
			if (priceInfo.getType().equals("sub_total")) {

				prices.put("sub_total", priceInfo.getPrice());
			}
			if (priceInfo.getType().equals("shipping_fee")) {

				prices.put("shipping_fee", priceInfo.getPrice());
			}
			// 获取合计应收 json数据并进行存储。
			if (priceInfo.getType().equals("total")) {

				prices.put("total", priceInfo.getPrice());
			}
			if (priceInfo.getType().equals("deliver_fee")) {

				prices.put("deliver_fee", priceInfo.getPrice());
			}
		}

	}

	/**
	 * Inflates a confirm view showing the number; its first button starts ACTION_CALL with a
	 * "tel:" Uri and its second only closes the dialog.
	 */
	private void callHot(final String hotmobil) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.view_hotmobil, null);
		callDialog = DialogUtil.build(context).show(view);

		TextView tv1 = (TextView) view.findViewById(R.id.textview1);
		tv1.setText(hotmobil);

		view.findViewById(R.id.btn1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentPhone = new Intent(
								Intent.ACTION_CALL, Uri.parse("tel:"
										+ hotmobil));
						startActivity(intentPhone);
						callDialog.dismiss();
					}
				});
		view.findViewById(R.id.btn2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callDialog.dismiss();
					}
				});
	}

	/**
	 * While an accept request is in flight both accept and refuse are disabled; every failure and
	 * the success path re-enable them.
	 */
	private APIListener<BaseResp> acceptListener = new APIListener<BaseResp>() {

		@Override
		public void onStart() {
			bt_order_accept.setEnabled(false);
			bt_order_refuse.setEnabled(false);
		}

		@Override
		public void onFail(ApiException e) {
			// An error message containing "充值" gets an alert whose button opens WebActivity at
			// UrlManager.URL_RECHARGE; any other error is only shown as a short toast.
			if (e.getBaseResp().getErrmsg().contains("充值")) {
				DialogHelper.alert(context, "提示", e.getBaseResp().getErrmsg(),
						"充值", new Handler() {
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);

								Intent intent = new Intent(context,
										WebActivity.class);
								intent.putExtra("title", "充值");
								intent.putExtra("url",
										UrlManager.URL_RECHARGE);
								startActivity(intent);

							};
						}, true, "取消",R.style.AppTheme_Dialog);
			} else {
				T.showShort(context, e.getBaseResp().getErrmsg());
			}
			bt_order_refuse.setEnabled(true);
			bt_order_accept.setEnabled(true);
		}

		@Override
		public void onComplate(BaseResp resp) {
			T.showShort(context, "接单成功！");
			// On success the screen switches to the printable state that initView gives to
			// non-2/12/14 orders, and shows cancel only for order_id "1" or "18", as initView
			// does.
			btn_print_order.setVisibility(View.GONE);
			print_order.setVisibility(View.VISIBLE);
			lay_bottonbutton.setVisibility(View.GONE);
			bt_order_refuse.setEnabled(true);
			bt_order_accept.setEnabled(true);
			if (order_id.equals("18")||order_id.equals("1")) {
				btn_cancel.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * Disables the print and cancel buttons during the request; a failure restores them and shows
	 * the error, and success closes the screen with RESULT_OK.
	 */
	private APIListener<BaseResp> cancelListener = new APIListener<BaseResp>() {

		@Override
		public void onStart() {
			print_order.setEnabled(false);
			btn_print_order.setEnabled(false);
			btn_cancel.setEnabled(false);
		}

		@Override
		public void onFail(ApiException e) {
			T.showShort(context, e.getBaseResp().getErrmsg());
			print_order.setEnabled(true);
			btn_print_order.setEnabled(true);
			btn_cancel.setEnabled(true);
		}

		@Override
		public void onComplate(BaseResp resp) {
			T.showShort(context, "取消成功！");
			setResult(RESULT_OK);
			finish();
			print_order.setEnabled(true);
			btn_print_order.setEnabled(true);
			btn_cancel.setEnabled(true);
		}
	};

	/**
	 * Same failure handling as acceptListener; success closes the screen with RESULT_OK, so the
	 * buttons are not re-enabled.
	 */
	private APIListener<BaseResp> declineListener = new APIListener<BaseResp>() {

		@Override
		public void onStart() {
			bt_order_accept.setEnabled(false);
			bt_order_refuse.setEnabled(false);
		}

		@Override
		public void onFail(ApiException e) {
			if (e.getBaseResp().getErrmsg().contains("充值")) {
				DialogHelper.alert(context, "提示", e.getBaseResp().getErrmsg(),
						"充值", new Handler() {
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);

								Intent intent = new Intent(context,
										WebActivity.class);
								intent.putExtra("title", "充值");
								intent.putExtra("url",
										UrlManager.URL_RECHARGE);
								startActivity(intent);

							};
						}, true, "取消",R.style.AppTheme_Dialog);
			} else {
				T.showShort(context, e.getBaseResp().getErrmsg());
			}
			bt_order_refuse.setEnabled(true);
			bt_order_accept.setEnabled(true);
		}

		@Override
		public void onComplate(BaseResp resp) {
			T.showShort(context, "拒单成功！");
			setResult(RESULT_OK);
			finish();
		}
	};

	// 博晶打印机
	private Handler mHandler = new Handler() {
		// The Handler is created with the activity on the main thread, so these cases run there,
		// even when the message is sent from the connect or delay threads.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CONNECTED:
				isConnected = true;
				Toast.makeText(context, "连接打印机成功", Toast.LENGTH_SHORT).show();
				break;
			case MSG_NOT_CONNECTED:
				isConnected = false;
				break;
			case ENABLED:
				print_order.setEnabled(true);
				btn_print_order.setEnabled(true);
				break;
			}
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		// Each ACTION_FOUND overwrites bt_name and bt_mac with the device just found. Those values
		// matter only if the connect thread in rebinding has not yet read them. The
		// discovery-finished action is registered but does nothing.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 当查找设备时
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// 从intent中获取设备信息
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				bt_name = device.getName();
				bt_mac = device.getAddress();
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {// 当周边搜索完成时
			}
		}
	};

	/**
	 * Creates pd and starts Weipos initialisation. On onInitOk it opens the scanner, sonar,
	 * service manager and printer. If openPrinter throws, the exception is ignored and printer
	 * stays null, so print clicks use the Bluetooth path. Both runOnUiThread bodies are empty.
	 */
	public void initPos() {
		pd = new ProgressDialog(this);
		WeiposImpl.as().init(this, new Weipos.OnInitListener() {

			public void onInitOk() {
				scanner = WeiposImpl.as().openScanner();
				sonar = WeiposImpl.as().openSonar();
				mServiceManager = WeiposImpl.as().openServiceManager();

				try {
					printer = WeiposImpl.as().openPrinter();
				} catch (Exception e) {
				}

				OrderActivity.this.runOnUiThread(new Runnable() {

					public void run() {
					}
				});

			}

			public void onError(String message) {
				OrderActivity.this.runOnUiThread(new Runnable() {

					public void run() {
					}
				});
			}

		});

	}

	/**
	 * Written from the Weipos callbacks in initPos. Only printer and pd are read by this class, in
	 * the print branches of onClick.
	 */
	private ProgressDialog pd = null;

	private Scanner scanner = null;
	private Printer printer = null;
	private Sonar sonar = null;
	private ServiceManager mServiceManager = null;

	/**
	 * 按下返回键时设置结果并关闭页面
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on the first down event of the back key; a repeat count above 0 from a held
		// key is not handled here, and every other key event goes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

}
