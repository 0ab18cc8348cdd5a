/*
 * Shows one tab's order list, fetched from the store.order.list endpoint ten orders per page. The
 * "order" argument names the tab, and that name is matched against the status names in the cached
 * order counts to find the status ids for the request. queryPage waits on a pool thread until
 * those counts are cached, then builds the URL and starts MyAsyncTask, which posts it with the
 * saved cookie and merges the parsed Order1 into the adapter's list. pagercount is shared between
 * building the request and handling the response: page 1 replaces the list and later pages append
 * to it. Pull-to-refresh and a RESULT_OK from the detail screen reload from page 1, while
 * load-more asks for the next page.
 */
package com.zalvebex.store.order.manger.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvebex.store.JsonPara.ParseJSON;
import com.zalvebex.store.R;
import com.zalvebex.store.adapter.MessageAdapter1;
import com.zalvebex.store.app.CacheData;
import com.zalvebex.store.bean.Order1;
import com.zalvebex.store.bean.OrderCount;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.zalvebex.store.util.UpdateManager;
import com.zalvebex.store.util.HttpUtil;
import com.zalvebex.store.util.T;
import com.zalvebex.store.util.Utils;
import com.zalvebex.store.view.XListView;
import com.jalviren.androidutils.pool.ThreadPool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements XListView.IXListViewListener {
    private View view;
    private XListView listview;
    private MessageAdapter1 messageAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same instance.
     */
    private List<Order1.InfoEntity.OrdersEntity> orders = new ArrayList<Order1.InfoEntity.OrdersEntity>();
    private String orderTab;
    /**
     * One-based page number sent as page_no; onPostExecute reads it again to choose between
     * replacing and appending.
     */
    private int pagercount = 1; //记录第几页
    private int pagersizecount = 0; //每页的条数总数
    private Order1 order;
    private Order1.InfoEntity.OrdersEntity ordersEntity;
    private UpdateManager updateManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_pull_listview, null);
        initView();
        setListener();
        // The tab name must equal a status name in the cached counts, otherwise the request goes
        // out without a real status id.
        orderTab = getArguments().getString("order");
        queryData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this before onCreateView too; onCreateView loads the first time.
        if (isVisibleToUser && view != null) {
            queryData();
        }
    }

    private void initView() {
        listview = (XListView) view.findViewById(R.id.listview1);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        messageAdapter = new MessageAdapter1(orders, getActivity());
        listview.setAdapter(messageAdapter);
    }

    /** Reloads the tab from page 1, so a reload never appends a page already shown. */
    public void queryData() {
        pagercount = 1;
        queryPage();
    }

    private void queryPage() {
        ThreadPool.threadPool(new Runnable() {
            @Override
            public void run() {
                // 等待订单数量缓存就绪后再查询
                while (true) {
                    // The loop never gives up: it retries once a second until CacheData returns
                    // counts, and an interrupt is only logged before the next try.
                    OrderCount orderCount = CacheData.getCount();
                    if (orderCount != null) {
                        List<OrderCount.InfoEntity.Order_countsEntity> counts = orderCount.getInfo()
                                .getOrder_counts();
                        queryOrder(orderTab, counts);
                        break;
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    public void queryOrder(String orderTab, List<OrderCount.InfoEntity.Order_countsEntity> orderCounts) {
        //拿到不同标签id
        String status_id = null;
        // Every entry is scanned, so if two status names match the tab, the later one's ids win;
        // with no match status_id stays null and is sent as the text "status_ids=null".
        for (int i = 0; i < orderCounts.size(); i++) {
            if (orderTab.equals(orderCounts.get(i).getStatus_name())) {
                status_id = orderCounts.get(i).getStatus_ids();
            }
        }
        List<String> params = new ArrayList<>();
        params.add("page_no=" + pagercount);
        // The fixed size of 10 is the same threshold onPostExecute uses to decide whether another
        // page may exist.
        params.add("page_size=" + 10);
        params.add("status_ids=" + status_id);
        String url = HttpUtil.getUrl(getActivity(),
                "method=store.order.list",
                params);
        new MyAsyncTask().execute(url);

    }

    private void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one: position 0 is ignored and position n maps to
                // orders[n - 1].
                if (position != 0) {
                    ordersEntity = orders.get(position - 1);
                    Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                    intent.putExtra("order", orderTab);
                    intent.putExtra("display_id", ordersEntity.getDisplay_id());
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child activity finishing with RESULT_OK reloads
        // this tab from page 1.
        switch (resultCode) {
            case Activity.RESULT_OK:
                queryData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        pagercount = 1;
        // pagersizecount is reset here and grown in onLoadMore, but no request or response code
        // reads it.
        pagersizecount = 10;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        listview.setRefreshTime(format.format(new Date()));
        queryData();
        listview.setPullLoadEnable(false);
        // The list stays disabled until onPostExecute re-enables it, which happens on every
        // outcome, including errors.
        listview.setEnabled(false);
    }

    @Override
    public void onLoadMore() {
        // queryPage is called directly because queryData would reset pagercount to 1. For example,
        // after page 1 this requests page 2, and its orders are appended.
        pagercount = pagercount + 1;
        pagersizecount = pagersizecount + 10;
        queryPage();
    }

    class MyAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String cookie = UserInfoUtils.readCookies(getActivity());
            String jsonStr = null;
            // Without a saved cookie no request is sent, and onPostExecute receives null and only
            // resets the list's refresh state.
            if (cookie != null) {
                jsonStr = HttpUtil.PostResult(Utils.getInstance().getNamespace(), params[0], cookie);
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            try {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    if ("fail".equals(jsonObject.getString("result"))) {
                        String mess = jsonObject.optString("errmsg");
                        // errmsg is shown only when it carries real text, so empty, "null" and "0"
                        // messages produce no toast.
                        if (mess != null && !mess.equals("") && !mess.equals("null") && !mess.equals("0")) {
                            T.showShort(getActivity(), mess);
                        }
                    } else {
                        order = ParseJSON.parseJSON(json, Order1.class);
                        // This response code starts UpdateManager's update check, and the page is
                        // still processed afterwards.
                        if (61444 == order.getCode()) {
                            updateManager = UpdateManager.getInstance(getActivity());
                            updateManager.checkUpdateInfo(false);
                        }
                        // A success without an orders list is an empty page.
                        if (order.getInfo().getOrders() == null) {
                            order.getInfo().setOrders(new ArrayList<Order1.InfoEntity.OrdersEntity>());
                        }
                        // Page 1 replaces the whole list, and later pages append to it: if 10
                        // orders are shown, page 2 returning 10 makes 20.
                        if (pagercount == 1) {
                            orders.clear();
                            orders.addAll(order.getInfo().getOrders());
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            orders.addAll(order.getInfo().getOrders());
                            messageAdapter.notifyDataSetChanged();
                        }
                        // Load-more is offered only after a full page and never on the "新订单" tab.
                        // A page of 7 disables it, because fewer than 10 means there is no next
                        // page.
                        if (order.getInfo().getOrders() != null && order.getInfo().getOrders().size() >= 10
                                && !"新订单".equals(orderTab)) {
                            listview.setPullLoadEnable(true);
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These run after every response, including empty, failed or unparsable ones, so the
            // refresh and load-more indicators always stop.
            listview.stopRefresh();
            listview.stopLoadMore();
            listview.setEnabled(true);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
