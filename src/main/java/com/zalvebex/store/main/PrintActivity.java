/*
 * Shows a print screen for one order: it fetches the order detail by the order number passed in
 * the intent, connects to a Bluetooth label printer through the CPCL library on a worker thread,
 * and lays out and prints a two-part label. Worker threads never touch views; they post MSG_*
 * codes to printHandler, which updates the tip text and button states on the main thread. The link
 * is opened by the connect/disconnect toggle, dropped when an ACL disconnect broadcast arrives
 * while the activity is started, and closed in onDestroy. After a print the order's print status
 * is reported to the server.
 */
package com.zalvebex.store.main;

import com.zalvebex.store.order.manger.ac.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.util.T;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.API.shop.resp.OrderResp;

import java.util.ArrayList;

import printpp.printpp_yt.PrintPP_CPCL;

public class PrintActivity extends BaseActivity {
	/**
	 * Only this action is registered in onStart (until onStop), so onReceive treats any broadcast
	 * it gets as the printer link dropping.
	 */
	private static final String DISCONNECTED = "android.bluetooth.device.action.ACL_DISCONNECTED";
	private String printerName;
	private String printerAddress;
	private PrintPP_CPCL iPrinter;
	private static final int MSG_CONNECTING = 1;
	private static final int MSG_CONNECTED = 2;
	private static final int MSG_NOT_CONNECTED = 3;
	private static final int MSG_DISCONNECT = 4;
	private static final int MSG_PRINTING = 5;
	private static final int MSG_PRINTED = 6;
	private static final int MSG_SHUTDOWN = 7;
	private static final int MSG_CHECKID = 8;
	private static final int MSG_DISABLEID = 9;
	private static final int MSG_STATUS = 10;
	private String status;
	private static final int YTO = 1;
	private static final int SIMPLE = 0;
	private static final int TTKD = 2;
	private static final int ZTO = 3;
	private TextView tipTextView;
	private Button connectStatusButton;
	private Button printPictureButton;
	private Button disconnectButton;
	private Button shutdownButton;

	private String product_name;
	private String order_no;

	/**
	 * Filled by connect on the worker thread with the text "true" or "false" from
	 * checkValidPrinter; result holds the bytes from checkValidPrinter2. The first byte is shown
	 * on connect and the first three by the ID messages.
	 */
	private String isValidPrinter;
	private byte[] result;
	private long startTime;
	/**
	 * Null until the detail request completes; the print button checks it, so tapping print before
	 * the response arrives does nothing.
	 */
	private OrderEntity order;
	private ArrayList<String> productNames = new ArrayList<String>();
	private TextView backTextView;
	/**
	 * Built during activity construction on the main thread with the no-argument constructor, so
	 * handleMessage runs on the main looper; this is what lets the worker threads in connect and
	 * startPrint change views by sending message codes.
	 */
	Handler printHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CONNECTING:
					tipTextView.setText("正在连接打印机，请稍后...");
					setButtonStatus(false);
					break;
				case MSG_CONNECTED:
					tipTextView.setText("连接打印机成功：" + isValidPrinter + "，" + result[0]);
					setButtonStatus(true);
					break;
				case MSG_NOT_CONNECTED:
					tipTextView.setText("连接打印机失败");
					setButtonStatus(false);
					break;
				case MSG_DISCONNECT:
					tipTextView.setText("打印机已断开");
					setButtonStatus(false);
					break;
				case MSG_PRINTING:
					startTime = System.currentTimeMillis();
					tipTextView.setText("正在打印，请稍后...");
					break;
				case MSG_PRINTED:
					tipTextView.setText("打印已完成");
					break;
				case MSG_SHUTDOWN:
					tipTextView.setText("打印机已关闭");
					setButtonStatus(false);
					break;
				case MSG_CHECKID:
					tipTextView.setText("校验ID：" + result[0] + "，" + result[1] + "，" + result[2]);
					break;
				case MSG_DISABLEID:
					tipTextView.setText("取消ID：" + result[0] + "，" + result[1] + "，" + result[2]);
					break;
				case MSG_STATUS:
					tipTextView.setText("状态：" + status);
					break;
				default:
					break;
			}
		}
	};

	private APIListener<OrderResp> orderListener = new APIListener<OrderResp>() {
		@Override
		public void onStart() {

		}

		@Override
		public void onComplate(OrderResp t) {
			// Only stores the order; nothing is redrawn, the data is read when the user prints.
			order = t.getInfo().getOrder();
		}

		@Override
		public void onFail(ApiException e) {
			T.showShort(context, e.getBaseResp().getErrmsg());
		}
	};
	private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DISCONNECTED)) {
				// Closes the library side of the link so isConnected reports false, then posts
				// MSG_DISCONNECT to disable print and shutdown.
				iPrinter.disconnect();
				printHandler.sendEmptyMessage(MSG_DISCONNECT);
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_layout);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		connectStatusButton = (Button) findViewById(R.id.connectStatusButton);
		printPictureButton = (Button) findViewById(R.id.printPictureButton);
		disconnectButton = (Button) findViewById(R.id.disconnectButton);
		shutdownButton = (Button) findViewById(R.id.shutdownButton);
		// Start with print and shutdown disabled; the middle button reads as connect until a
		// connection succeeds.
		setButtonStatus(false);
		Bundle bundle = getIntent().getExtras();
		printerName = bundle.getString("printerName");
		printerAddress = bundle.getString("printerAddress");
		order_no = bundle.getString("order_no");
		queryData();

		iPrinter = new PrintPP_CPCL();
		backTextView = (TextView) findViewById(R.id.backTextView);
		backTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		connectStatusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads live state from the library rather than from cached fields.
				tipTextView.setText("当前连接状态：" + isConnected() + "，打印状态：" + iPrinter.printerStatus());
			}
		});
		printPictureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isConnected() && order != null) {
					startPrint(SIMPLE);
				}
			}
		});
		disconnectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				disconnect();
			}
		});
		shutdownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iPrinter.shutdown();
				printHandler.sendEmptyMessage(MSG_SHUTDOWN);
			}
		});



	}

	private void queryData() {
		// Asynchronous; the order arrives later in orderListener.
		OrderAPI.getInstance(context).getOrderDetail(order_no, "", orderListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter dynamic_filter = new IntentFilter();
		dynamic_filter.addAction(DISCONNECTED);
		// Registered on start and removed in onStop, so a disconnect while the screen is stopped
		// isn't seen here.
		registerReceiver(dynamicReceiver, dynamic_filter);
	}

	@Override
	protected void onStop() {
		unregisterReceiver(dynamicReceiver);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the link when the screen goes away so the printer is free for the next use.
		if (iPrinter.isConnected()) {
			iPrinter.disconnect();
		}
		super.onDestroy();
	}

	/**
	 * Runs the library connect on a new thread so the main thread isn't held while it links to the
	 * device given by name and address. MSG_CONNECTED is posted only after isValidPrinter and
	 * result are filled, so the handler reads them set; on failure the library is told to
	 * disconnect before MSG_NOT_CONNECTED.
	 */
	public void connect() {
		printHandler.sendEmptyMessage(MSG_CONNECTING);
		try {
			new Thread(new Runnable() {
				public void run() {
					iPrinter.connect(printerName, printerAddress);
					if (iPrinter.isConnected()) {
						isValidPrinter = iPrinter.checkValidPrinter() ? "true" : "false";
						result = iPrinter.checkValidPrinter2();
						printHandler.sendEmptyMessage(MSG_CONNECTED);
					} else {
						iPrinter.disconnect();
						printHandler.sendEmptyMessage(MSG_NOT_CONNECTED);
					}
				}
			}).start();
		}catch (Exception e){}
	}

	/**
	 * Toggle behind the middle button: closes the link when connected, otherwise starts connect;
	 * setButtonStatus keeps its label in step with the state.
	 */
	public void disconnect() {
		if (iPrinter.isConnected()) {
			iPrinter.disconnect();
			printHandler.sendEmptyMessage(MSG_DISCONNECT);
		} else {
			connect();
		}
	}

	public boolean isConnected() {
		return iPrinter.isConnected();
	}

	public void setButtonStatus(boolean status) {
		printPictureButton.setEnabled(status);
		if (status) {
			disconnectButton.setText("断开打印机");
		} else {
			disconnectButton.setText("连接打印机");
		}
		// This button stays usable in both states because it is the only way to connect.
		disconnectButton.setEnabled(true);
		shutdownButton.setEnabled(status);
	}

	/**
	 * Returns -1 without printing when no link is open, otherwise 0 at once; the job runs on a
	 * worker thread and reports MSG_PRINTING then MSG_PRINTED. A type other than SIMPLE still
	 * sends both messages but prints nothing.
	 */
	int startPrint(final int type) {
		if (!iPrinter.isConnected()) {
			return -1;
		}
		new Thread(new Runnable() {
			public void run() {
				printHandler.sendEmptyMessage(MSG_PRINTING);
				switch (type) {
					case SIMPLE:
						sendSimplePrintData();
						break;

					default:
						break;
				}
				printHandler.sendEmptyMessage(MSG_PRINTED);
			}
		}).start();
		return 0;
	}

	/**
	 * Draws one label and prints it once; runs on the startPrint worker thread and needs order
	 * non-null. Each part has left captions beside rows whose text y values sit inside the ruled
	 * bands, e.g. the top amount and weight at y 372 fall in the 370–400 band.
	 */
	private void sendSimplePrintData() {
		String comment = order.getComment();

		String pa_order = order.getPartner_order_no();
		int b_offset = 30;
		int c_offset = 120;
		// Height 1100+220 = 1320 matches the bottom edge of the second frame drawn below.
		setPageSetup(681,1100+220);
		//寄件人
		iPrinter.drawText(17,2, 32,96, "寄件人", 2, 0, 0, false, false);
		//订单编号
		if(!"".equals(pa_order)&&pa_order!=null) {
			// The partner order number is used when it is non-null and non-empty, otherwise the
			// display id; the same rule picks the barcode and the lower copy's number.
			iPrinter.drawText(47,10, "订单编号:"+order.getPartner_order_no(), 2, 0, 1, false, false);
		}else{
			iPrinter.drawText(47,10, "订单编号:"+order.getDisplay_id(), 2, 0, 1, false, false);
		}

		//商户
		iPrinter.drawText(47,40,350,70, "商户:"+order.getStore().getName(), 2, 0, 0, false, false);

		iPrinter.drawText(20+400,2, "极客快送", 3, 0, 1, false, false);
		//快递公司
		iPrinter.drawText(20+400,60, order.getNetwork_name(), 3, 0, 1, false, false);
		//收件人
		iPrinter.drawText(17,130, 32,96, "收件人", 2, 0, 0, false, false);
		iPrinter.drawText(47,130,"收件人:"+order.getShippingAddress().getName()+order.getShippingAddress().getTelephone(), 2, 0, 0, false, false);
		iPrinter.drawText(47,155,530,100, "地址:"+order.getShippingAddress().getCity()+order.getShippingAddress().getDistrict()+order.getShippingAddress().getAddress(), 2, 0, 0, false, false);
		iPrinter.drawText(47,260,"配送时间:"+order.getDate_reservation(), 2, 0, 0, false, false);
		c_offset=c_offset+170;
		//寄托物
		iPrinter.drawText(17,300,32,96, "寄托物", 2, 0, 0, false, false);
		// Cleared first because the list is a field reused across prints, so repeated prints don't
		// pile up names.
		productNames.clear();
		for (int i = 0; i < order.getOrderProducts().size(); i++) {
			//商品
			product_name = order.getOrderProducts().get(i).getName();
			// The goods lines print this list through its toString, so two names come out as [A,
			// B] in both parts.
			productNames.add(product_name);
		}
		//商品
		iPrinter.drawText(47,295,550,60, "商品:"+productNames, 2, 0, 0, false, false);
		//应收金额
		c_offset+=80;
		iPrinter.drawText(45,372,"应收金额:"+order.getCollection(), 2, 0, 0, false, false);
		iPrinter.drawText(20+300,372,"重量(kg):"+order.getWeight(), 2, 0, 0, false, false);
		int x_offset = 15;
		int y_offset = 120;
		// Top frame spans x 15–665 and y 0–400; y_offset steps from 120 by 170 and 80 to rule
		// bands at 120, 290 and 370, for sender, recipient, goods and amount. The x 45 line sets
		// off the captions and x 415 splits only the first band.
		iPrinter.drawBox(2,x_offset,0,665,400);
		iPrinter.drawLine(1,x_offset,y_offset,665,y_offset,true);
		y_offset = y_offset+170;
		iPrinter.drawLine(1,x_offset,y_offset,665,y_offset,true);
		y_offset = y_offset+80;
		iPrinter.drawLine(1,x_offset,y_offset,665,y_offset,false);
		iPrinter.drawLine(1,b_offset+15,0,b_offset+15,y_offset,false);
		iPrinter.drawLine(1,415,0,415,120,false);

		// Bottom frame spans y 430–1320; y_offset adds 150, 100, 150, 250 and 30 to put rules at
		// 580, 680, 830, 1080 and 1110.
		iPrinter.drawBox(2,x_offset,430,665,1100+220);
		y_offset = 430;
		y_offset = y_offset+150;
		iPrinter.drawLine(1,x_offset,y_offset,665,y_offset,true);
		y_offset = y_offset+100;
		iPrinter.drawLine(1,x_offset,y_offset,665,y_offset,false);
		y_offset = y_offset + 150;
		iPrinter.drawLine(1,x_offset,y_offset,665,y_offset,false);
		y_offset = y_offset+250;
		iPrinter.drawLine(1,x_offset,y_offset,665,y_offset,false);
		y_offset = y_offset+30;
		iPrinter.drawLine(1,x_offset,y_offset,665,y_offset,false);
		// The caption divider runs only from 580 to 1080, leaving the barcode band full width; x
		// 300 splits the 1080–1110 amount strip and x 415 splits the barcode band.
		iPrinter.drawLine(1,b_offset+15,580,b_offset+15,1080,false);
		iPrinter.drawLine(1,50*6, 1080,50*6, y_offset,false);
		iPrinter.drawLine(1,415,430,415,580,false);

		y_offset=430;

		if(!"".equals(pa_order)&&pa_order!=null) {
			// Barcode at (25,445) inside the 430–580 band, with its number printed beneath at y
			// 550.
			iPrinter.drawBarCode(25,445,order.getPartner_order_no(), 1, 0, 2, 80);
			iPrinter.drawText(30, 550, order.getPartner_order_no() , 2, 0, 1, false, false);
		}else{
			iPrinter.drawBarCode(25,445,order.getDisplay_id(), 1, 0, 2, 80);
			iPrinter.drawText(30, 550, order.getDisplay_id() , 3, 0, 1, false, false);
		}
		// b_offset+5+400 and b_offset+70+400 give y 435 and 500, repeating the top-right heading
		// and network name inside the bottom frame.
		iPrinter.drawText(20+400,b_offset+5+400, "极客快送", 3, 0, 1, false, false);
		//快递公司
		iPrinter.drawText(20+400,b_offset+70+400, order.getNetwork_name(), 3, 0, 1, false, false);
		y_offset=y_offset+150;
		//寄件人
		iPrinter.drawText(17,585, 32,96, "寄件人", 2, 0, 0, false, false);
		//订单编号
		if(!"".equals(pa_order)&&pa_order!=null) {
			iPrinter.drawText(47,b_offset+555, "订单编号:"+order.getPartner_order_no(), 2, 0, 1, false, false);
		}else{
			iPrinter.drawText(47,b_offset+555, "订单编号:"+order.getDisplay_id(), 2, 0, 1, false, false);
		}
		//商户
		iPrinter.drawText(47,620,350,70,  "商户:"+order.getStore().getName(), 2, 0, 0, false, false);
		y_offset=y_offset+100;
		//收件人
		iPrinter.drawText(17,690, 32,96, "收件人", 2, 0, 0, false, false);
		iPrinter.drawText(47,690,"收件人:"+order.getShippingAddress().getName()+order.getShippingAddress().getTelephone(), 2, 0, 0, false, false);
		iPrinter.drawText(47,715,530,80, "地址:"+order.getShippingAddress().getCity()+order.getShippingAddress().getDistrict()+order.getShippingAddress().getAddress(), 2, 0, 0, false, false);
		iPrinter.drawText(47,800,"配送时间:"+order.getDate_reservation(), 2, 0, 0, false, false);
		y_offset=y_offset+150;
		//寄托物
		iPrinter.drawText(17,840, 32,96, "寄托物", 2, 0, 0, false, false);
		iPrinter.drawText(47,835,550,90, "商品:"+productNames, 2, 0, 0, false, false);
		// A null or empty comment still prints the caption so the remark row keeps its place.
		if(!"".equals(comment)&&comment!=null) {
			iPrinter.drawText(47, 925, 550, 100, "备注:"+comment, 2, 0, 0, false, false);
		}else{
			iPrinter.drawText(47, 925, 550, 100, "备注:", 2, 0, 0, false, false);
		}
		y_offset=y_offset+250;
		iPrinter.drawText(45,1082,"应收金额:"+order.getCollection(), 2, 0, 0, false, false);
		iPrinter.drawText(20+300,1082,"重量:"+order.getWeight(), 2, 0, 0, false, false);
		// print runs only after every draw call; toService then reports the print for order_no.
		iPrinter.print(1, 1);
		toService();
	}
	private void toService() {
		OrderAPI.getInstance(PrintActivity.this).printChangeStatus(order_no,toServiceListener);
	}
	/**
	 * Results of the status report are ignored; neither success nor failure changes the screen.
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
	private void setPageSetup(int width, int height) {
		iPrinter.pageSetup(width, height);
	}

}
