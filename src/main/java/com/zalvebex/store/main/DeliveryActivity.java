/*
 * Looks up an order by the number typed into the field, then connects to one fixed Bluetooth
 * printer and prints a single CPCL page holding a delivery label on top and a receipt label below.
 * Control runs from the commit button through getOrderDetail to orderListener, which stores the
 * order and calls rebinding, then startPrint, sendSimplePrintData and toService, whose listener
 * closes the printer whatever the server answers. The fetched order and the static isConnected
 * flag are the shared state: the printing steps read the order, and rebinding, startPrint and
 * close all branch on the flag. Without a connection, a dialog offers to open the printer setup
 * screen instead.
 */
package com.zalvebex.store.main;

import com.zalvebex.store.order.manger.ac.BaseActivity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvebex.store.R;
import com.zalvebex.store.person.tab.PrinterActivity;
import com.zalvebex.store.view.MyDialog;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.API.shop.resp.OrderResp;

import java.util.ArrayList;

import printpp.printpp_yt.PrintPP_CPCL;

public class DeliveryActivity extends BaseActivity implements View.OnClickListener{
	
	private Button toback;
	private Button commit;
	private EditText per_number;
	
	/**
	 * Null until orderListener succeeds; sendSimplePrintData and toService dereference it, so they
	 * must only run after a completed fetch.
	 */
	private OrderEntity order;
	
	private PrintPP_CPCL mPrinter;
	/**
	 * Static, so one value is shared by every instance of this screen; rebinding sets it from the
	 * connection result, startPrint chooses between printing and the setup dialog on it, and close
	 * clears it after disconnecting.
	 */
	private static boolean isConnected = false;
	//蓝牙打印
	private BluetoothAdapter bluetoothAdapter;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchpre_scan);
		initView();	
	}
	
	/**
	 * Receives the order lookup; a success replaces the stored order and at once starts connecting
	 * and printing, so each successful lookup leads to one print attempt.
	 */
	private APIListener<OrderResp> orderListener = new APIListener<OrderResp>(){

		@Override
		public void onStart() {
			
		}

		@Override
		public void onComplate(OrderResp t) {
			order = t.getInfo().getOrder();
			rebinding();//连接打印机并打印
		}

		@Override
		public void onFail(ApiException e) {
			// Only a failure whose response code is "16" gives the user a message; any other
			// failure leaves the screen unchanged.
			if(e.getBaseResp().getCode().equals("16")){
				Toast.makeText(context, "只能扫描三天以内的订单", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private void initView(){
		mPrinter = new PrintPP_CPCL();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();		
		toback=(Button)findViewById(R.id.btn1);
		commit=(Button) findViewById(R.id.btn2);
		per_number = (EditText)findViewById(R.id.edittext1);
		per_number.setInputType(InputType.TYPE_CLASS_PHONE);//设置电话号码键盘
		toback.setOnClickListener(this);
		commit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn1:
			finish();
			break;
		case R.id.btn2:
			// The text is trimmed for this check and trimmed again for the request, so input made
			// only of spaces counts as empty and is never sent.
			if(TextUtils.isEmpty(per_number.getText().toString().trim())){
				Toast.makeText(context, "第三方单号不能为空", Toast.LENGTH_SHORT).show();
			}else{
				OrderAPI.getInstance(context).getOrderDetail(per_number.getText().toString().trim(),"1",orderListener);
			}		
			break;
		default:		
			break;
		}
	}
	
	/**
	 * Connects on the calling thread. If Bluetooth is off, or the connection does not come up,
	 * nothing is printed and the status is not reported; without a connection startPrint offers
	 * the printer setup.
	 */
	public void rebinding(){
		if(bluetoothAdapter.isEnabled()){
			Toast.makeText(context, "正在连接打印机", Toast.LENGTH_SHORT).show();
			// The printer's name and address are fixed here, so this screen can only reach that
			// one device.
			mPrinter.connect("QR380A-1682A1", "00:0C:BF:16:82:A1");
			if(mPrinter.isConnected()){
				Toast.makeText(context,"连接成功", Toast.LENGTH_SHORT).show();
				isConnected = true;
				startPrint();
			}else{
				// not connected: startPrint offers the printer setup
				isConnected = false;
				startPrint();
			}
		}else{
			Toast.makeText(context, "蓝牙未打开", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	//已连接则打印，否则提示去设置打印机
	private void startPrint(){
		// Reads the static flag rather than asking the printer, so it relies on rebinding having
		// just set it.
		if(isConnected){//调用打印内容		
				sendSimplePrintData();										
		}else{				
			MyDialog.Builder builder = new MyDialog.Builder(context);
			builder.setMessage(R.string.print_recommend);
			builder.setPositiveButton("确定",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {	
					Intent intent = new Intent(context,PrinterActivity.class);
					// Passes the typed number, not a field of the fetched order, to the setup
					// screen.
					intent.putExtra("order_no", per_number.getText().toString().trim());
					startActivity(intent);
					dialog.dismiss();		
					// The result is set before finish so the calling screen receives RESULT_OK
					// once this one closes.
					DeliveryActivity.this.setResult(RESULT_OK);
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
	private String product_name;
	private ArrayList<String> productNames = new ArrayList<String>();
	private void sendSimplePrintData(){
		int deliveryY = 120;//送货标签
		String comment = order.getComment();//备注
		String pa_order = order.getPartner_order_no();
		// The page is 681 wide by 1380 high; the receipt box drawn below ends exactly at 1380, the
		// bottom edge of the page.
		mPrinter.pageSetup(681, 1380);//设置页面的大小		
		//送货小标签
		mPrinter.drawText(17, 2, 32, 96, "寄件人",2, 0, 0, false, false);
		// Falls back to the display id when the partner number is null or empty; for null,
		// "".equals returns false, the null check then fails and the else branch runs. The same
		// test repeats for the barcode and the receipt copy.
		if(!"".equals(pa_order)&&pa_order!=null){
			mPrinter.drawText(47, 10, "订单编号:"+order.getPartner_order_no(), 2, 0, 1, false, false);
		}else{
			mPrinter.drawText(47, 10, "订单编号:"+order.getDisplay_id(), 2, 0, 1, false, false);
		}
		mPrinter.drawText(47, 40, 350, 70, "商户:"+order.getStore().getName(), 2, 0, 0, false, false);
		mPrinter.drawText(420, 2, "极客快送", 3, 0, 1, false, false);
		mPrinter.drawText(420, 60, order.getNetwork_name(), 3, 0, 1, false, false);
		mPrinter.drawText(17, 130, 32, 96, "收件人",2 , 0, 0, false, false);
		mPrinter.drawText(47, 130, "收件人:"+order.getShippingAddress().getName()+order.getShippingAddress().getTelephone(), 2, 0, 0, false, false);
		mPrinter.drawText(47, 155, 530, 100, "地址:"+order.getShippingAddress().getCity()+order.getShippingAddress().getDistrict()+order.getShippingAddress().getAddress(), 2, 0, 0, false, false);
		mPrinter.drawText(47, 260, "配送时间:"+order.getDate_reservation(), 2, 0, 0, false, false);
		mPrinter.drawText(17, 300, 32, 96, "寄托物",2 , 0, 0, false, false);
		// The list is a field kept between prints, so it is cleared first; otherwise a second
		// order would also list the first order's products. It is printed through
		// ArrayList.toString, so two products appear as "[A, B]" and none as "[]".
		productNames.clear();
		for(int i=0;i<order.getOrderProducts().size();i++){
			product_name = order.getOrderProducts().get(i).getName();
			productNames.add(product_name);
		}
		mPrinter.drawText(47,295, 550, 60, "商品:"+productNames, 2, 0, 0, false, false);
		mPrinter.drawText(45, 372, "应收金额:"+order.getCollection(), 2, 0, 0, false, false);
		mPrinter.drawText(320, 372, "重量(kg):"+order.getWeight(), 2, 0, 0, false, false);
		
		// deliveryY places the delivery label's row lines at 120, 290 (120 + 170) and 370
		// (290 + 80).
		mPrinter.drawBox(2, 15, 0, 665, 400);
		mPrinter.drawLine(1, 15, deliveryY, 665, deliveryY, true);//设置加粗的线
		deliveryY+=170;
		mPrinter.drawLine(1, 15, deliveryY, 665, deliveryY, true);//设置加粗的线
		deliveryY+=80;
		mPrinter.drawLine(1, 15, deliveryY, 665, deliveryY, false);
		
		// deliveryY is 370 here, so this left margin line runs the full height of the delivery
		// box, from 0 down to its last row line.
		mPrinter.drawLine(1, 45, 0, 45, deliveryY, false);
		// deliveryY - 250 is 120, so this divider runs only through the top row, beside the brand
		// and network name.
		mPrinter.drawLine(1, 415, 0, 415, deliveryY-250, false);
		//回单标签
		int receiptY = 430;
		// Each row line sits at receiptY + 150: 580, 680, 830, 1080 and 1110, after the increments
		// of 100, 150, 250 and 30.
		mPrinter.drawBox(2, 15, receiptY, 665, 1380);
		mPrinter.drawLine(1, 15, receiptY+150, 665, receiptY+150, true);//设置加粗的线
		receiptY+=100;
		mPrinter.drawLine(1, 15, receiptY+150, 665, receiptY+150, false);
		receiptY+=150;
		mPrinter.drawLine(1, 15, receiptY+150, 665, receiptY+150, false);
		receiptY+=250;
		mPrinter.drawLine(1, 15, receiptY+150, 665, receiptY+150, false);
		receiptY+=30;
		mPrinter.drawLine(1, 15, receiptY+150, 665, receiptY+150, false);
		
		// Fixed values that line up with the computed receipt rows: x 45 spans 580 to 1080, x 300
		// splits the 1080 to 1110 row between amount and weight, and x 415 separates the barcode
		// from the brand column in the 430 to 580 row.
		mPrinter.drawLine(1, 45, 580, 45, 1080, false);
		mPrinter.drawLine(1, 300, 1080, 300, 1110, false);
		mPrinter.drawLine(1, 415, 430, 415, 580, false);
		if(!"".equals(pa_order)&&pa_order!=null){
			mPrinter.drawBarCode(25, 445, order.getPartner_order_no(), 1, 0, 2, 80);//条形码
			mPrinter.drawText(30, 550, order.getPartner_order_no(), 2, 0, 1, false, false);
		}else{
			mPrinter.drawBarCode(25, 445, order.getDisplay_id(), 1, 0, 2, 80);//条形码
			mPrinter.drawText(30, 550, order.getDisplay_id(), 3, 0, 1, false, false);
		}	
		mPrinter.drawText(420, 435, "极客快送", 3, 0, 1, false, false);
		mPrinter.drawText(420, 500, order.getNetwork_name(), 3, 0, 1, false, false);//末端网点名称
		receiptY+=150;
		mPrinter.drawText(17, 585,32, 96, "寄件人", 2, 0, 0, false, false);
		if(!"".equals(pa_order)&&pa_order!=null){
			mPrinter.drawText(47, 585, "订单编号:"+order.getPartner_order_no(), 2, 0, 1, false, false);
		}else{
			mPrinter.drawText(47, 585, "订单编号:"+order.getDisplay_id(), 2, 0, 1, false, false);
		}
		mPrinter.drawText(47, 620, 350, 70, "商户:"+order.getStore().getName(), 2, 0, 0, false, false);
		receiptY+=100;
		mPrinter.drawText(17, 690, 32, 96, "收件人",2 , 0, 0, false, false);
		mPrinter.drawText(47, 690, "收件人:"+order.getShippingAddress().getName()+order.getShippingAddress().getTelephone(), 2, 0, 0, false, false);
		mPrinter.drawText(47, 715, 530, 80, "地址:"+order.getShippingAddress().getCity()+order.getShippingAddress().getDistrict()+order.getShippingAddress().getAddress(), 2, 0, 0, false, false);
		mPrinter.drawText(47, 800, "配送时间:"+order.getDate_reservation(), 2, 0, 0, false, false);
		receiptY+=150;
		mPrinter.drawText(17, 840, 32, 96, "寄托物",2 , 0, 0, false, false);
		mPrinter.drawText(47, 835, 550, 90, "商品:"+productNames, 2, 0, 0, false, false);
		//显示备注
		if(!"".equals(comment)&&comment!=null){
			mPrinter.drawText(47, 925, 550, 100, "备注:"+comment, 2, 0, 0, false, false);
		}else{
			mPrinter.drawText(47, 925, 550, 100, "备注:", 2, 0, 0, false, false);
		}	
		receiptY+=250;
		mPrinter.drawText(45, 1082, "应收金额:"+order.getCollection(), 2, 0, 0, false, false);
		mPrinter.drawText(320, 1082, "重量:"+order.getWeight(), 2, 0, 0, false, false);
		// toService follows the print call directly; the disconnect waits for the server's answer
		// to that status request.
		mPrinter.print(1, 1);
		toService();
	}
	
	/**
	 * Both outcomes close the printer, so the connection ends after a print whether or not the
	 * status update succeeded.
	 */
	private APIListener<BaseResp> toServiceListener = new APIListener<BaseResp>(){

		@Override
		public void onStart() {
	
		}

		@Override
		public void onFail(ApiException e) {
			disConnect();
		}

		@Override
		public void onComplate(BaseResp t) {
			disConnect();
		}
		
	};
	
	private void toService(){
		//修改状态接口
		OrderAPI.getInstance(this).printChangeStatus(order.getDisplay_id(), toServiceListener);
	}
	
	//结束打印机连接通道
	protected void disConnect() {
		close();
	
	}
	
	//断开打印机连接
	private void close(){
		// Guarded by the flag, so calling close when not connected does nothing and the toast
		// appears only for a real disconnect.
		if(isConnected){
			mPrinter.disconnect();
			Toast.makeText(context,"打印机已关闭", Toast.LENGTH_SHORT).show();
			isConnected = false;
		}
	}
	
}
