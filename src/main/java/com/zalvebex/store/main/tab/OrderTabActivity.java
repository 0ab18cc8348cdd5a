/*
 * Builds the order screen as one pager tab per cached order-status entry and keeps those tabs and
 * their counts current from broadcasts. onCreate drops saved fragment state, turns the cached
 * order counts into labels and passes them to build(). initView makes one OrderTab per label,
 * wires them into the pager and registers both receivers. The new-order receiver calls queryData
 * on the selected tab, and the count receiver rewrites the label text views in the scroll strip.
 * onCreate also registers this device for push under the store number; onDestroy or a confirmed
 * back press undoes that registration.
 */
package com.zalvebex.store.main.tab;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.adapter.PagerAdapter;
import com.zalvebex.store.main.BaseFragmentActivity;
import com.zalvebex.store.order.tab.OrderTab;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.util.L;
import com.zalvebex.store.view.HorizontalScrollView;
import com.zalvebex.store.view.NoScrollViewPager;
import com.jalviren.android.commons.KancartReceiverManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.uc56.core.API.shop.bean.OrderCount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderTabActivity extends BaseFragmentActivity {

    private List<Fragment> frags = new ArrayList<Fragment>();
    private HorizontalScrollView hs;
    private TextView weidayin_btn;
    private TextView yidayin_btn;
    private String[] labels;
    private String order_state;

    /**
     * Only the selected tab is refreshed, and only when the broadcast type matches it: type "0"
     * reloads tab 0, type "1" reloads tab 1 or 2, and any other type or tab is ignored. The cast
     * holds because initView puts only OrderTab instances into frags.
     */
    private BroadcastReceiver newOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (checkId == 0 && "0".equals(intent.getStringExtra("type"))) {
                //更新数据
                OrderTab orderTab = (OrderTab) frags.get(checkId);
                orderTab.queryData();
            } else if ("1".equals(intent.getStringExtra("type"))) {
                if (checkId == 1 || checkId == 2) {
                    //更新数据
                    OrderTab orderTab = (OrderTab) frags.get(checkId);
                    orderTab.queryData();
                }
            }
        }
    };
    private String counts;
    private String status_ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drop the saved fragment state so the tabs are rebuilt from scratch
        if (savedInstanceState != null) {
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the key set. Without removing the fragments key, the fragment manager would restore
            // the old tabs alongside the new ones that initView creates.
            final Iterator<String> iter = savedInstanceState.keySet().iterator();
            while (iter.hasNext()) {
                final String key = iter.next();
                if ("android:support:fragments".equals(key)) {
                    iter.remove();
                }
            }
        }
        // Every label except the last gets its count in brackets. For example, entries (A, 3), (B,
        // 5), (C, 2) give "A(3)", "B(5)" and "C". order_state is overwritten on each pass, so it
        // keeps the last entry's status_ids. An empty list gives no labels and no tabs.
        List<OrderCount.OrderCountsEntity> count = CacheManager.OrderInfo.get().getOrder_counts();
        labels = new String[count.size()];
        for (int i = 0; i < count.size(); i++) {
            if (i == count.size() - 1) {
                labels[i] = count.get(i).getStatus_name();
                order_state = count.get(i).getStatus_ids();
            } else {
                labels[i] = count.get(i).getStatus_name() + "(" + count.get(i).getCount() + ")";
                order_state = count.get(i).getStatus_ids();
            }
        }

        // labels must be filled before this call because it is passed in.
        build(R.layout.activity_order_tab, labels);
        StratService();
    }

    @Override
    public void initView() {
        super.initView();
        // The tabs are added in the same order as labels, and there is one tab per label.
        int len = labels.length;
        for (int i = 0; i < len; i++) {
            OrderTab order = new OrderTab();
            Bundle bundle = new Bundle();
            bundle.putString("order", labels[i]);
            order.setArguments(bundle);
            // Fragment order matches the labels order, so checkId indexes the same tab in frags.
            frags.add(order);
        }
        hs = (HorizontalScrollView) findViewById(R.id.hs);
        pager = (NoScrollViewPager) findViewById(R.id.viewpager1);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), frags);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // Setting the offscreen limit to the tab count keeps every tab's fragment alive, so the
        // receivers can call queryData on whichever tab is selected.
        pager.setOffscreenPageLimit(len);
        setBrodacast();
    }

    /**
     * The latest count and status_ids are kept in fields. A null intent keeps the previous values,
     * and changeLabel still runs with them.
     */
    private BroadcastReceiver orderCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                counts = intent.getStringExtra("count");
                status_ids = intent.getStringExtra("status_ids");
            }
            changeLabel();
        }
    };

    /**
     * The tab text views sit at child positions 0, 2 and 4 of the strip's first LinearLayout and
     * show cache entries 0, 1 and 2, so this needs at least three cached entries. A known
     * status_ids string replaces one label's count with the broadcast value. For example, "latest"
     * with count "7" sets tab 0 to its name plus "(7)". "15,3,9,16,8,5" changes nothing. Any other
     * or missing value resets those labels from the cached counts.
     */
    private void changeLabel() {
        List<OrderCount.OrderCountsEntity> count = CacheManager.OrderInfo.get().getOrder_counts();
        if (status_ids != null && counts != null) {
            if (status_ids.equals("18,1")) {
                ((TextView) ((LinearLayout) hs.getChildAt(0)).getChildAt(2)).setText(count.get(1).getStatus_name() + "(" + counts + ")");
                return;
            } else if (status_ids.equals("latest")) {
                ((TextView) ((LinearLayout) hs.getChildAt(0)).getChildAt(0)).setText(count.get(0).getStatus_name() + "(" + counts + ")");
                return;
            } else if (status_ids.equals("4,10,19,83,84,85,86,87,88,89")) {
                ((TextView) ((LinearLayout) hs.getChildAt(0)).getChildAt(4)).setText(count.get(2).getStatus_name() + "(" + counts + ")");
                return;
            } else if (status_ids.equals("15,3,9,16,8,5")) {
                return;
            }
        }
        ((TextView) ((LinearLayout) hs.getChildAt(0)).getChildAt(2)).setText(count.get(1).getStatus_name() + "(" + count.get(1).getCount() + ")");
        ((TextView) ((LinearLayout) hs.getChildAt(0)).getChildAt(0)).setText(count.get(0).getStatus_name() + "(" + count.get(0).getCount() + ")");
        ((TextView) ((LinearLayout) hs.getChildAt(0)).getChildAt(2)).setText(count.get(1).getStatus_name() + "(" + count.get(1).getCount() + ")");
        ((TextView) ((LinearLayout) hs.getChildAt(0)).getChildAt(4)).setText(count.get(2).getStatus_name() + "(" + count.get(2).getCount() + ")");

    }

    /**
     * The push account is the cached store number, so the cached user and store must already be
     * set when onCreate runs. The callback only logs the outcome, and the push service is started
     * whether or not registration succeeds.
     */
    private void StratService() {
        Context context = getApplicationContext();
        XGPushManager.registerPush(context, CacheManager.UserInfo.get().getStore().getStore_no(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                L.d("JS", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                L.d("JS", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }

    /**
     * Both receivers are registered here, which initView calls, and are unregistered in onDestroy
     * or in the exit dialog.
     */
    private void setBrodacast() {
        KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.ACTION_NEW_ORDER, newOrderReceiver);
        KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.ACTION_ORDER_COUNT, orderCountReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XGPushManager.unregisterPush(getApplicationContext());
        KancartReceiverManager.unregisterReceiver(context, newOrderReceiver);
        KancartReceiverManager.unregisterReceiver(context, orderCountReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {

        // Choosing yes unregisters push and both receivers, clears the stored order and device
        // values in BlueToothInfo, then ends the whole process. Choosing no only closes the
        // dialog.
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setTitle("提示")
                .setMessage("退出本程序您将无法收到订单提醒，确认退出吗")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XGPushManager.unregisterPush(getApplicationContext());
                        KancartReceiverManager.unregisterReceiver(context, newOrderReceiver);
                        KancartReceiverManager.unregisterReceiver(context, orderCountReceiver);

                        BlueToothInfo.CleanOrder(context);
                        BlueToothInfo.cleanMac(context);

                        System.exit(0);
                    }
                })
                .setNegativeButton("否", null).show();

    }
}
