/*
 * Shows the user's orders by building a signed store.order.list request by hand and posting it on
 * a plain thread. The worker hands the raw response string to the handler as message 21, and the
 * handler parses it on the main thread and replaces the adapter's list. Each resume asks for page
 * 1 with 20 orders. Each pull-to-refresh waits a second, then doubles the page size and asks for
 * page 1 again, so more orders appear by enlarging that single page. Pressing back asks for
 * confirmation before clearing stored order and Bluetooth data and finishing every activity.
 */
package com.zalvebex.store.order.manger.ac;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvebex.store.R;
import com.zalvebex.store.adapter.MyOrderAdapter;
import com.zalvebex.store.app.AppManager;
import com.zalvebex.store.app.GkApplication;
import com.zalvebex.store.bean.Order;
import com.zalvebex.store.db.DBHelp;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.jalviren.androidutils.AES;
import com.zalvebex.store.tools.MD5Util;
import com.zalvebex.store.tools.MakeUrl;
import com.zalvebex.store.util.UpdateManager;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.Utils;
import com.zalvebex.store.view.MyPushListView;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 *
 */
public class MyOrderActivity extends BaseActivity {

    private ImageView iv_topback, iv_topadd;
    private TextView tv_toptitle;
    private MyPushListView list_order;
    private MyOrderAdapter myOrderAdapter;
    private Order order;
    /**
     * Adapter's backing list, always rebuilt in place by the handler so the adapter's reference
     * stays valid.
     */
    private List<Order> listorder;
    private DBHelp db;
    private UpdateManager mUpdateManager;
    /**
     * Appended after the server's orders on every response, so whatever it holds always appears at
     * the end of the list.
     */
    List<Order> list=new ArrayList<Order>();;
    /**
     * Page size of the latest request: 20 after each resume, then doubled by every refresh.
     */
    private int pnumber=20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        setListener();
    }

    // 初始化控件
    private void initView() {
        listorder = new ArrayList<Order>();
        iv_topback = (ImageView) findViewById(R.id.iv_topback);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        iv_topadd = (ImageView) findViewById(R.id.iv_topadd);
        tv_toptitle.setText("我的订单");
        list_order = (MyPushListView) findViewById(R.id.list_order);
        myOrderAdapter = new MyOrderAdapter(listorder, this);
        list_order.setAdapter(myOrderAdapter);
    }

    @Override
    protected void onResume() {
        // The request goes out on every resume, so returning from the detail screen reloads the
        // list at the default size of 20.
        query_order(20);
        pnumber=20;
        super.onResume();
    }

    // 给控件设置监听
    private void setListener() {
        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                GkApplication.setState(1);
                // The list's positions are offset by one, so position n shows listorder[n - 1].
                order = listorder.get(position - 1);
                Intent intent = new Intent(MyOrderActivity.this,
                        MessageDetailActivity.class);
                intent.putExtra("display_id", order.getDisplay_id());
                startActivity(intent);
            }
        });

        //刷新数据
        list_order.setonRefreshListener(new MyPushListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The one-second sleep runs off the main thread, and onPostExecute then runs on
                // it. Three refreshes after a resume ask for 40, then 80, then 160 orders on page
                // 1.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        pnumber=pnumber*2;
                        query_order(pnumber);
                        // This only redraws the current data; the new orders reach the list later,
                        // through the handler.
                        myOrderAdapter.notifyDataSetChanged();
                        list_order.onRefreshComplete();
                    }
                }.execute();
            }
        });
    }


    /**
     * 获取订单列表。
     */
    String app_key = "";
    /**
     * These request fields are filled by query_order on the main thread and read by its worker
     * thread when it builds the POST body.
     */
    String app_name = "";
    String device = "";
    String os_type = "";
    String page_no = "";
    String page_size = "";
    String sign = "";
    String sign_method = "";
    String timestamp = "";
    String version = "";

    /**
     * Created on the main thread, so handleMessage runs there and may update views and the adapter
     * directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            Log.i("TEST", "result---" + result);
            JSONObject json = null;
            // An empty string means the request failed: a failure toast is shown, json stays null,
            // and case 21 leaves the list unchanged. Text that is not valid JSON also leaves json
            // null, but without a toast.
            if(!result.equals("")){
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(MyOrderActivity.this, "获取我的订单失败", Toast.LENGTH_SHORT).show();
            }
            switch (msg.what) {
                case 21:
                    if (json != null) {
                        // This response code starts UpdateManager's update check before the list
                        // is processed.
                        if (61444 == json.optInt("code")) {
                            mUpdateManager = UpdateManager.getInstance(MyOrderActivity.this);
                            mUpdateManager.checkUpdateInfo(false);
                        }
                        // The list is rebuilt whether or not the result is "success". A failure
                        // only adds a toast, and only when errmsg carries real text rather than
                        // "", "null" or "0".
                        if ("success".equals(json.optString("result"))) {
                        } else {
                            String mess = json.optString("errmsg");
                            if (mess != null && !mess.equals("") && !mess.equals("null") && !mess.equals("0")) {
                                Toast.makeText(MyOrderActivity.this, mess,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Clearing before adding makes each response a full replacement, which
                        // matches query_order always asking for page 1.
                        if (listorder.size() > 0) {
                            listorder.clear();
                        }
                        listorder.addAll(Order.getOrderList(result));
                        listorder.addAll(list);
                        Log.i("TEST", "order长度---" + listorder.size());
                        // The toast counts the extra orders too, so it appears only when both
                        // sources are empty.
                        if (listorder.size() <= 0) {
                            Toast.makeText(MyOrderActivity.this, "没有新消息!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        myOrderAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        };
    };

    /**
     * 获取订单列表
     */
    private void query_order(int num) {
        try {
            // If encryption throws InvalidKeyException, app_key keeps its previous value, which is
            // an empty string on the first call.
            app_key = AES.encrypt("YOUR_APP_KEY",
                    "YOUR_APP_SECRET");
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        Log.i("TEST", "----app_key=" + app_key);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the device ID requires the phone-state permission.
        device = tm.getDeviceId();
        Log.i("TEST", "----device=" + device);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timestamp = df.format(new Date());
        Log.i("TEST", "----timestamp=" + timestamp);

        sign_method = "md5";
        Log.i("TEST", "----sign_method=" + sign_method);

        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // If the package lookup fails, versionCode stays 0 and "0" is sent as the version.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = versionCode + "";

        Log.i("TEST", "----version=" + version);

        app_name = Utils.getApplicationName(MyOrderActivity.this);
        Log.i("TEST", "----app_name=" + app_name);

        os_type = "Android";
        Log.i("TEST", "----os_type=" + os_type);

        // The page is always 1; the only way to get more orders is the larger page_size passed in
        // as num.
        page_no = "1";
        Log.i("TEST", "----page_no=" + page_no);

        page_size = num+"";
        Log.i("TEST", "----page_size=" + page_size);

        // The signed parameters include method and the plain app key, while the POST body carries
        // the AES-encrypted app_key instead.
        List<String> list_sign = new ArrayList<String>();
        list_sign.add("app_key=" + "YOUR_APP_KEY");
        list_sign.add("app_name=" + app_name);
        list_sign.add("device=" + device);
        list_sign.add("os_type=" + os_type);
        list_sign.add("page_no=" + page_no);
        list_sign.add("page_size=" + page_size);
        list_sign.add("sign_method=" + sign_method);
        list_sign.add("method=" + "store.order.list");
        list_sign.add("timestamp=" + timestamp);
        list_sign.add("version=" + version);

        // The list goes through MakeUrl.GetSign before being joined, so its order at join time is
        // whatever that call leaves.
        MakeUrl.GetSign(list_sign);
        String link = "";
        // The entries are joined with "&" and no trailing separator, and the secret is appended
        // directly after. For example, ["a=1","b=2"] becomes "a=1&b=2" followed by the secret, and
        // the upper-case MD5 of that string is the sign.
        for (int i = 0; i < list_sign.size() - 1; i++) {
            link += list_sign.get(i) + "&";
        }
        link += list_sign.get(list_sign.size() - 1);

        link += "YOUR_APP_SECRET";

        sign = MD5Util.getMD5(link).toUpperCase();
        Log.i("TEST", "----sign=" + sign);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String response = "";
                HttpURLConnection conn = null;
                try {
                    String address = Utils.getInstance().getNamespace();
                    URL url = new URL(address);
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // The stored cookie goes in the request header, since the session is carried
                    // there rather than in the body.
                    conn.setRequestProperty("cookie", UserInfoUtils.readCookies(MyOrderActivity.this));
                    OutputStreamWriter osw = new OutputStreamWriter(
                            conn.getOutputStream());
                    // The body lists the fields in a fixed order and sends their values exactly as
                    // the strings were set, without URL encoding.
                    String data = "method=store.order.list&app_key=" + app_key
                            + "&app_name=" + app_name + "&device=" + device
                            + "&os_type=" + os_type + "&page_no=" + page_no
                            + "&page_size=" + page_size + "&sign=" + sign
                            + "&sign_method=" + sign_method + "&timestamp="
                            + timestamp + "&version=" + version;
                    Log.i("TEST", "------>请求json=" + address + data);
                    osw.write(data);
                    osw.flush();
                    Reader in = new InputStreamReader(conn.getInputStream());
                    StringBuilder sb = new StringBuilder();
                    int size = 1024;
                    char[] c = new char[size];
                    int len = -1;
                    // Reads 1024 characters at a time until end of stream and appends only the len
                    // characters actually read.
                    while ((len = in.read(c)) != -1) {
                        sb.append(c, 0, len);
                    }
                    response = sb.toString();
                    in.close();
                    osw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) conn.disconnect();
                }
                // The message is sent on both success and failure, so the handler runs once for
                // every request.
                Message msg = handler.obtainMessage();
                msg.what = 21;
                msg.obj = response;
                msg.sendToTarget();
            }
        }).start();
    }
    @Override
    public void onBackPressed() {
        // Choosing "是" clears the stored order and Bluetooth MAC, then finishes every activity
        // through AppManager; "否" just closes the dialog.
        new AlertDialog.Builder(this,R.style.AppTheme_Dialog)
                .setTitle("提示")
                .setMessage("退出本程序您将无法收到订单提醒，确认退出吗")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BlueToothInfo.CleanOrder(MyOrderActivity.this);
                        BlueToothInfo.cleanMac(MyOrderActivity.this);
                        AppManager.getAppManager().finishAllActivity();
                    }
                })
                .setNegativeButton("否", null)
                .show();
    }
}
