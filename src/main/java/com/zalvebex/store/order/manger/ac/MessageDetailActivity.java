package com.zalvebex.store.order.manger.ac;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.zalvebex.store.JsonPara.ParseJSON;
import com.zalvebex.store.R;
import com.zalvebex.store.adapter.OrderDetailAdapter;
import com.zalvebex.store.bean.OrderDetails;
import com.zalvebex.store.bluetooth.BluetoothOperation;
import com.zalvebex.store.bluetooth.IPrinterOpertion;
import com.zalvebex.store.bluetooth.PrintUtils;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.zalvebex.store.person.ac.PrinterActivity;
import com.zalvebex.store.util.UpdateManager;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.DialogUtil;
import com.zalvebex.store.util.HttpUtil;
import com.zalvebex.store.util.T;
import com.uc56.core.utils.UrlManager;
import com.zalvebex.store.shop.tab.WebActivity;
import com.zalvebex.store.util.Utils;
import com.zalvebex.store.view.MyDialog;
import com.zalvebex.store.view.MyListView;
import com.jalviren.androidutils.window.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看新订单详情界面
 */

public class MessageDetailActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView ivBack;
    private TextView title;
    private TextView tv_order_number;
    private TextView tv_order_time;
    private TextView tv_orderstate;
    private TextView tv_order_receiver;
    private TextView tv_reveiver_tel;
    private TextView tv_receiver_address;
    private TextView tv_beizhu;
    private TextView date_reservationTV;

    private TextView tv_source;
    private TextView tv_pay;

    private Button bt_order_accept;
    private Button bt_order_refuse;
    private Button send_order;
    private Button btn_print_order;
    private Button btn_print_order1;

    private View sendLT;
    private View date_reservationLT;

    private LinearLayout lay_bottonbutton;

    private MyListView mylistview;
    private OrderDetailAdapter orderDetailAdapter;
    private String order_no;
    private OrderDetails.InfoEntity.OrderEntity orderEntity;
    private RadioGroup group;
    private TextView tv_price;
    private List<OrderDetails.InfoEntity.OrderEntity.Price_infosEntity> priceinfos_list;

    private int fontSize;

    private String newOrder;
    private int queryState = 0;
    private Context mContext;

    // 0:加载订单数据 1:平台确认接单 2:平台拒绝接单 3:第三方确认接单

    private Map<String, String> prices = new HashMap<String, String>();

    /**
     * This message code must differ from the printer codes 101 to 104 that mHandler also receives.
     */
    private static final int ENABLED = 1111;

    private Scanner scanner = null;
    private ProgressDialog pd = null;
    private PrinterInstance mPrinter;
    /**
     * These are static, so the connection state and operation object are shared by every instance
     * of this activity. close in one instance clears them for all.
     */
    private static boolean isConnected;
    protected static IPrinterOpertion myOpertion;
    private BluetoothAdapter bluetoothAdapter;


    private Printer printer = null;
    private Sonar sonar = null;
    private ServiceManager mServiceManager = null;

    private UpdateManager updateManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagedetail);
        // display_id is sent as order_no in every request. The "order" extra is a status label
        // that decides which buttons are shown.
        order_no = getIntent().getStringExtra("display_id");
        newOrder = getIntent().getStringExtra("order");
        mContext = this;
        initView();
        queryData();
        setListener();
        initPos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rebinding();
    }

    /**
     * 打印机相关
     */
    private void rebinding() {
        // Reconnection runs on every resume. It is skipped when no printer MAC is saved or the
        // order is labelled "新订单". The previous connection is closed first; isConnected turns
        // true only when mHandler gets message 101, and it resets it on messages 102 to 104.
        if (!bluetoothAdapter.isEnabled()) {
            Toast.makeText(mContext, "蓝牙未打开", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(BlueToothInfo.readMac(mContext)) || "新订单".equals(newOrder)) {
        } else {
            Log.i("TEST", "-=-=->已经与打印机相连接过");
            close();
            myOpertion = new BluetoothOperation(mContext, mHandler);
            myOpertion.btAutoConn(mContext, mHandler);
        }
    }

    /**
     * Cleanup only runs when a connection was started, whether or not it has answered yet.
     * Clearing mPrinter and myOpertion means the next screen starts from a fresh connection in
     * rebinding.
     */
    private void close() {
        if (myOpertion != null) {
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

    private void initView() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        ivBack = (ImageView) findViewById(R.id.iv_topback);
        title = (TextView) findViewById(R.id.tv_toptitle);
        title.setText("订单明细");
        btn_print_order = (Button) findViewById(R.id.btn_print_order);
        ivBack.setVisibility(View.VISIBLE);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number_m);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_orderstate = (TextView) findViewById(R.id.tv_orderstate);
        tv_order_receiver = (TextView) findViewById(R.id.tv_order_receiver);
        tv_reveiver_tel = (TextView) findViewById(R.id.tv_reveiver_tel);
        tv_receiver_address = (TextView) findViewById(R.id.tv_receiver_address);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        date_reservationTV = (TextView) findViewById(R.id.date_reservation);

        sendLT = findViewById(R.id.layout1);
        date_reservationLT = findViewById(R.id.layout2);
        bt_order_accept = (Button) findViewById(R.id.bt_order_accept);
        bt_order_refuse = (Button) findViewById(R.id.bt_order_refuse);
        send_order = (Button) findViewById(R.id.btn1);
        send_order.setOnClickListener(this);
        btn_print_order1 = (Button) findViewById(R.id.btn2);
        btn_print_order1.setOnClickListener(this);
        mylistview = (MyListView) findViewById(R.id.mylistview);
        fontSize = BlueToothInfo.readFontSize(mContext);
        tv_source = (TextView) findViewById(R.id.textview2);
        tv_pay = (TextView) findViewById(R.id.textview3);
        tv_price = (TextView) findViewById(R.id.textview4);

        group = (RadioGroup) findViewById(R.id.radiogroup1);
        group.setOnCheckedChangeListener(checkedChangeListener);

        lay_bottonbutton = (LinearLayout) findViewById(R.id.lay_bottonbutton);

        // "已预约" shows the send layout and hides both the print button and the accept/refuse bar.
        // Any other label except "新订单" hides the bar and shows print. "新订单" keeps the layout
        // defaults, so accept and refuse stay visible.
        if ("已预约".equals(newOrder)) {
            sendLT.setVisibility(View.VISIBLE);
            btn_print_order.setVisibility(View.GONE);
            lay_bottonbutton.setVisibility(View.GONE);
        } else if (!"新订单".equals(newOrder)) {
            lay_bottonbutton.setVisibility(View.GONE);
            btn_print_order.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        ivBack.setOnClickListener(this);
        bt_order_accept.setOnClickListener(this);
        bt_order_refuse.setOnClickListener(this);
        btn_print_order.setOnClickListener(this);
    }

    /**
     * Each radio button shows one entry from prices. A missing or empty entry is shown as "¥0".
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            String price = null;
            switch (checkedId) {
                case R.id.radiobtn1:

                    price = prices.get("total");
                    break;
                case R.id.radiobtn2:
                    price = prices.get("sub_total");
                    break;
                case R.id.radiobtn3:
                    price = prices.get("shipping_fee");
                    break;
                case R.id.radiobtn4:
                    price = prices.get("derate");
                    break;
                case R.id.radiobtn5:
                    price = prices.get("deliver_fee");
                    break;

                default:
                    break;
            }
            if (TextUtils.isEmpty(price)) {
                price = "0";
            }
            tv_price.setText("¥" + price);
        }
    };

    /**
     * 打印机相关
     */
    private Handler mHandler = new Handler() {
        // Message 101 marks the connection as up and takes mPrinter from myOpertion; that printer
        // is what the Bluetooth print path uses. Messages 102, 103 and 104 clear the flag, so the
        // next print shows the settings dialog instead.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PrinterConstants.Connect.SUCCESS:
                    isConnected = true;
                    mPrinter = myOpertion.getPrinter();
                    Toast.makeText(mContext, "成功连接", Toast.LENGTH_SHORT).show();
                    break;
                case PrinterConstants.Connect.FAILED:
                    isConnected = false;
                    Toast.makeText(mContext, R.string.conn_failed,
                            Toast.LENGTH_SHORT).show();
                    break;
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
                case ENABLED:
                    btn_print_order.setEnabled(true);
                    btn_print_order1.setEnabled(true);
                    break;
            }
        }
    };

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topback:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.bt_order_accept:// 接单
                ConfirmOrder();
                break;

            case R.id.bt_order_refuse:// 拒单
                RefuseOrder();
                break;
            case R.id.btn1:
                sendOrder();
                break;
            case R.id.btn2:
            case R.id.btn_print_order:
                // Nothing to print until the order has loaded.
                if (orderEntity == null) {
                    break;
                }
                // Both print buttons are disabled for about 2 seconds so repeated taps cannot
                // queue duplicate prints. The sleeping thread cannot touch views itself, so it
                // posts ENABLED to mHandler, which runs on the main thread.
                btn_print_order.setEnabled(false);
                btn_print_order1.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(ENABLED);
                    }
                }).start();
                // The Weipos printer takes precedence when it was opened and Bluetooth is enabled.
                // The break below then skips the Bluetooth printer path entirely. If initPos never
                // opened it, printer stays null and the Bluetooth path runs instead.
                if (printer != null && bluetoothAdapter.isEnabled()) {
                    // Any printer event hides the progress dialog created in initPos.
                    printer.setOnEventListener(new IPrint.OnEventListener() {
                        @Override
                        public void onEvent(int what, String in) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (pd != null)
                                        pd.hide();
                                }
                            });

                        }
                    });
                    List<OrderDetails.InfoEntity.OrderEntity.Order_productsEntity> list = orderEntity
                            .getOrder_products();
                    StringBuffer sBuilder = new StringBuffer();
                    // Each product line is the 1-based index, name, price and quantity, separated
                    // by three tabs. For example, name "Tea", price "8", quantity "2" gives
                    // "1Tea\t\t\t8\t\t\t2\n".
                    for (int i = 0; i < list.size(); i++) {
                        sBuilder.append(String.valueOf(i + 1));
                        sBuilder.append(list.get(i).getName() + "\t\t\t");
                        sBuilder.append(list.get(i).getPrice() + "\t\t\t");
                        sBuilder.append(list.get(i).getQuantity() + "\n");
                    }

                    // When the order has no derate entry, the printed discount reads ¥0.
                    String derate = prices.get("derate") == null ? "0" : prices
                            .get("derate");
                    printer.printText(orderEntity.getStore().getName(),
                            Printer.FontFamily.SONG, Printer.FontSize.EXTRALARGE,
                            Printer.FontStyle.NORMAL, IPrint.Gravity.CENTER);
                    printer.printText(
                            "示例配送订单：\n\n商户地址：" + orderEntity.getStore().getAddress()
                                    + "\n\n订单编号：\n" + orderEntity.getDisplay_id()
                                    + "\n收货人：" + orderEntity.getShipping_address().getName()
                                    + "\n收货电话：" + orderEntity.getShipping_address().getTelephone()
                                    + "\n收货地址：" + orderEntity.getShipping_address().getAddress()
                                    + "\n---------------------品名\t\t\t\t\t价格\t\t\t\t\t数量\n"
                                    + sBuilder.toString() + "---------------------运费：¥"
                                    + orderEntity.getShipping_fee() + "\n优惠金额：¥" + derate + "\n付款方式：" + orderEntity.getOrder_payment().getPayment_method() + "\n合计应收：¥"
                                    + orderEntity.getOrder_total() + "\n下单时间："
                                    + orderEntity.getPlaced_date() + "\n\n\n\n\n",
                            Printer.FontFamily.SONG, Printer.FontSize.LARGE,
                            Printer.FontStyle.NORMAL, IPrint.Gravity.LEFT);
                    break;
                }

                // isConnected is set by rebinding and by the handler. The number of copies comes
                // from readOrder, so a stored value of 0 prints nothing. When not connected, the
                // dialog offers the printer settings. Choosing it opens PrinterActivity and closes
                // this screen with RESULT_OK.
                if (isConnected) {
                    int copies = BlueToothInfo.readOrder(mContext);
                    for (int i = 0; i < copies; i++) {
                        PrintUtils.printMyNote(mContext.getResources(),
                                mPrinter, true, orderEntity, mContext, fontSize);
                    }
                } else {
                    MyDialog.Builder builder = new MyDialog.Builder(mContext);
                    builder.setMessage(R.string.print_recommend);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(mContext,
                                            PrinterActivity.class);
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
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void queryData() {
        // queryState must be set before the request starts, because onPostExecute reads it through
        // loadData to choose what to do with the response. Every request here shares this one
        // field, so starting a second request before the first returns changes how the first
        // response is handled.
        queryState = 0;
        List<String> parameter = new ArrayList<String>();
        parameter.add("order_no=" + order_no);
        String body = HttpUtil.getUrl(this, "method=store.order.get", parameter);
        new MyAsyncTask().execute(body);

    }

    /**
     * 第三方确认发货
     */
    private void sendOrder() {
        // This uses the same server method as ConfirmOrder. Only queryState 3 differs, and that
        // makes loadData hide the send layout instead of the accept/refuse bar.
        send_order.setEnabled(false);
        queryState = 3;
        List<String> parameter = new ArrayList<String>();
        parameter.add("order_no=" + order_no);
        String body = HttpUtil.getUrl(this, "method=store.order.confirm",
                parameter);
        new MyAsyncTask().execute(body);
    }

    /**
     * 确认接单
     */
    private void ConfirmOrder() {
        // Accept and refuse stay disabled until the response arrives, which blocks sending both
        // requests for one order.
        bt_order_accept.setEnabled(false);
        bt_order_refuse.setEnabled(false);
        queryState = 1;
        List<String> parameter = new ArrayList<String>();
        parameter.add("order_no=" + order_no);
        String body = HttpUtil.getUrl(this, "method=store.order.confirm",
                parameter);
        new MyAsyncTask().execute(body);
    }

    /**
     * 拒绝接单
     */
    private void RefuseOrder() {
        bt_order_accept.setEnabled(false);
        bt_order_refuse.setEnabled(false);
        queryState = 2;
        List<String> parameter = new ArrayList<String>();
        parameter.add("order_no=" + order_no);
        String body = HttpUtil.getUrl(this, "method=store.order.decline",
                parameter);
        new MyAsyncTask().execute(body);
    }

    class MyAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The request carries the stored login cookies. The returned string goes to
            // onPostExecute unchanged.
            return HttpUtil
                    .PostResult(Utils.getInstance().getNamespace(), params[0],
                            UserInfoUtils.readCookies(mContext));
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // All three action buttons are re-enabled whatever the outcome, so a failed accept,
            // refuse or send can be tried again.
            bt_order_refuse.setEnabled(true);
            bt_order_accept.setEnabled(true);
            send_order.setEnabled(true);
            try {
                if (TextUtils.isEmpty(json)) {
                    Toast.makeText(mContext, "订单获取失败", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    JSONObject object = new JSONObject(json);
                    // On a "fail" result there are three cases. Code "5" shows a dialog. An errmsg
                    // containing "充值" offers to open the recharge page. Any other failure shows a
                    // short toast. None of these reach loadData, so queryState stays as it was
                    // set.
                    if ("fail".equals(object.getString("result"))) {
                        String mess = object.optString("errmsg");
                        if ("5".equals(object.getString("code"))) {
                            DialogUtil.build(context).setTitle("提示").setContent(object.optString("errmsg")).show();

                        } else if (mess.contains("充值")) {
                            DialogHelper.alert(context, "", mess, "充值", new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    Intent intent = new Intent(context, WebActivity.class);
                                    intent.putExtra("title", "充值");
                                    intent.putExtra("url", UrlManager.URL_RECHARGE);
                                    startActivity(intent);
                                }
                            }, true, "取消", R.style.AppTheme_Dialog);
                        } else {
                            T.showShort(mContext, mess);
                        }
                    } else {
                        OrderDetails entity = ParseJSON.parseJSON(json,
                                OrderDetails.class);
                        orderEntity = entity.getInfo().getOrder();
                        // Code 61444 still counts as success: an update check starts, and the
                        // order is loaded as usual.
                        if (61444 == Integer.valueOf(entity.getCode())) {
                            updateManager = UpdateManager.getInstance(mContext);
                            updateManager.checkUpdateInfo(false);
                        }
                        loadData();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadData() {
        // 判断是否是预约单，若是则显示出预约时间
        String isReservation = orderEntity.getIs_reservation();
        if ("1".equals(isReservation)) {
            date_reservationLT.setVisibility(View.VISIBLE);
            date_reservationTV.setText(orderEntity.getDate_reservation());
        }

        // 接单或拒单或发单后处理
        if (queryState == 1) {// 平台接单
            T.showShort(this, "接单成功");
            btn_print_order.setVisibility(View.VISIBLE);
            lay_bottonbutton.setVisibility(View.GONE);
            return;
        } else if (queryState == 2) {// 平台拒单
            T.showShort(this, "已拒单");
            setResult(RESULT_OK);
            finish();
        } else if (queryState == 3) {// 发单
            T.showShort(context, "发单成功");
            sendLT.setVisibility(View.GONE);
            btn_print_order.setVisibility(View.VISIBLE);
            return;
        }
        // 加载数据
        tv_order_number.setText(orderEntity.getDisplay_id());
        tv_order_time.setText(orderEntity.getPlaced_date());
        tv_orderstate.setText(orderEntity.getOrder_status_label());
        tv_order_receiver.setText(orderEntity.getShipping_address().getName());
        tv_reveiver_tel.setText(orderEntity.getShipping_address().getTelephone());
        tv_receiver_address.setText(orderEntity.getShipping_address().getAddress());

        String orderComment = orderEntity.getComment();
        // A missing comment is shown as empty text.
        if (orderComment == null)
            orderComment = "";
        tv_beizhu.setText(orderComment);

        tv_source.setText(orderEntity.getOrder_source());
        tv_pay.setText(orderEntity.getOrder_payment().getPayment_method());

        orderDetailAdapter = new OrderDetailAdapter(mContext,
                orderEntity.getOrder_products());
        mylistview.setAdapter(orderDetailAdapter);

        priceinfos_list = orderEntity.getPrice_infos();
        // Only the five known price types are kept; other types are ignored. A later entry of the
        // same type overwrites an earlier one. The map is never cleared, so a value from an
        // earlier load survives if a later load lacks that type.
        for (OrderDetails.InfoEntity.OrderEntity.Price_infosEntity priceinfosBean : priceinfos_list) {
            if (priceinfosBean.getType().equals("derate")) {
                prices.put("derate", priceinfosBean.getPrice());
            }
            if (priceinfosBean.getType().equals("sub_total")) {
                prices.put("sub_total", priceinfosBean.getPrice());
            }
            if (priceinfosBean.getType().equals("shipping_fee")) {
                prices.put("shipping_fee", priceinfosBean.getPrice());
            }
            if (priceinfosBean.getType().equals("total")) {
                prices.put("total", priceinfosBean.getPrice());
            }
            if (priceinfosBean.getType().equals("deliver_fee")) {
                prices.put("deliver_fee", priceinfosBean.getPrice());
            }
        }
        // Selecting the first button makes the listener show the total price.
        group.check(R.id.radiobtn1);
    }

    public void initPos() {
        pd = new ProgressDialog(this);
        // Weipos initialises asynchronously. If it reports an error, or openPrinter throws,
        // printer stays null and printing uses the Bluetooth path.
        WeiposImpl.as().init(this, new Weipos.OnInitListener() {
            @Override
            public void onInitOk() {
                scanner = WeiposImpl.as().openScanner();
                sonar = WeiposImpl.as().openSonar();
                mServiceManager = WeiposImpl.as().openServiceManager();

                try {
                    printer = WeiposImpl.as().openPrinter();
                } catch (Exception e) {

                }
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            @Override
            public void onError(String errorInfo) {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of Back is handled. Repeats and key-up events go to the default
        // handling. The caller sees RESULT_OK, the same result as from the top back button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // 关闭窗口
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
