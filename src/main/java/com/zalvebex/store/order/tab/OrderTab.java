/*
 * Shows one order-status tab as a pull-to-refresh list and loads pages of ten orders from OrderAPI
 * into a list that the adapter displays. queryData looks up the tab's status ids in the cached
 * order counts and reloads page 1. When the tab is visible, it also binds the activity's printed,
 * unprinted and store-search buttons to this tab. Those buttons, the store picker result and
 * load-more each request a page with a print filter and sometimes a store address id. Every list
 * response goes through orderListener, which replaces or appends rows based on page_no and turns
 * load-more on or off.
 */
package com.zalvebex.store.order.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.adapter.OrderTabAdapter;
import com.zalvebex.store.main.StoreSelectActivity;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.view.XListView;
import com.jalviren.android.commons.KancartReceiverManager;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.bean.OrderCount;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.API.shop.resp.OrderCountResp;
import com.uc56.core.API.shop.resp.OrderListResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderTab extends Fragment implements XListView.IXListViewListener, View.OnClickListener {

    private View view;
    private Activity context;
    // 订单list布局
    private XListView listview;
    private OrderTabAdapter orderAdapter;
    /**
     * The adapter holds this same list, so it is only changed in place and never reassigned;
     * notifyDataSetChanged then shows the new rows.
     */
    private List<OrderEntity> orders = new ArrayList<OrderEntity>();
    /**
     * order_state holds the first three characters of the "order" argument and is matched against
     * the status names in the cached counts.
     */
    private String order_state, order_id;
    /**
     * When a response arrives, page 1 means it replaces the rows and any other page means it is
     * appended.
     */
    private int page_no = 1;
    /**
     * It is set in onCreateView and not reset here, so setUserVisibleHint reloads only once the
     * view and order_state exist.
     */
    private boolean isCreate;
    /**
     * The status ids sent with every list request. queryData replaces them only when a cached
     * status name matches this tab.
     */
    private String status_ids;
    /**
     * The print filter of the last request: 0 sends "0", 1 sends "1" and 2 sends "2". onLoadMore
     * repeats it for the next page.
     */
    private int printFilter = 0;
    private TextView yidayin_btn, weidayin_btn, search_storename;
    /**
     * The store address id picked in StoreSelectActivity. Only filter-0 requests from the picker
     * result and onLoadMore pass it, and queryData clears it.
     */
    private String sa_id;
    private String counts;
    /**
     * A value of 2 marks that the store search was opened, so the next list response broadcasts
     * its total. Every response sets it back to 1.
     */
    private int storeSearchState;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The "order" argument must be present and at least three characters long, or substring
        // throws here.
        order_state = getArguments().getString("order").substring(0,3);
        view = inflater.inflate(R.layout.view_pull_listview, null);
        isCreate = true;

        initView();

        // This default stays in use only if no cached status name matches in queryData.
        status_ids = "18,1";
        queryData();

        storeSearchState=1;

        sa_id = null;

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before onCreateView, and isCreate keeps queryData from running
        // before the views exist.
        if (isVisibleToUser && isCreate) {
            queryData();
        }
    }

    private void initView() {
        // These buttons are found on the host activity, not in this fragment's view, so every tab
        // shares them.
        yidayin_btn = (TextView) getActivity().findViewById(R.id.yidayin_btn);
        weidayin_btn = (TextView) getActivity().findViewById(R.id.weidayin_btn);
        search_storename = (TextView) getActivity().findViewById(R.id.search_storename);

        listview = (XListView) view.findViewById(R.id.listview1);

        // Load-more starts off; orderListener turns it on only after a full page of ten arrives.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);

        listview.setXListViewListener(this);
        orderAdapter = new OrderTabAdapter(orders, getActivity(),order_state.substring(0,3));
        listview.setAdapter(orderAdapter);
        listview.setOnItemClickListener(itemClickListener);

    }

    @Override
    public void onClick(View v) {

    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row 0 is skipped and the rest are shifted by one: position 3 opens orders.get(2).
            if (position != 0) {
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("order", order_state);
                intent.putExtra("display_id", orders.get(position - 1).getDisplay_id());
                // The "order_id" extra carries the order's status id, not its display id.
                intent.putExtra("order_id", orders.get(position - 1).getOrder_status_id());
                // Request code 1: onActivityResult reloads the tab when this returns RESULT_OK.
                OrderTab.this.startActivityForResult(intent, 1);
            }
        }
    };


    //查询之前的计数
    /** Reloads the tab from page 1 of all the store's addresses. */
    public void queryData() {
        page_no = 1;
        sa_id = null;

        // These counts come from the cache that orderCountListener fills, so this call matches
        // against the previous count response. The count request at the end of this method does
        // not affect it.
        List<OrderCount.OrderCountsEntity> count = CacheManager.OrderInfo.get().getOrder_counts();
        for (int i = 0; i < count.size(); i++) {

            // If no name matches, status_ids keeps its previous value. If several match, the last
            // one wins.
            if (order_state.substring(0,3).equals(count.get(i).getStatus_name())) {
                status_ids = count.get(i).getStatus_ids();

                // The buttons sit on the activity: only the shown tab takes them over.
                if (getUserVisibleHint()) {
                yidayin_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Going back to page 1 makes the response replace the list instead of
                        // appending to it.
                        if (page_no != 1) {
                            page_no = 1;
                        }
                        OrderAPI.getInstance(context).getOrderList(page_no, 10, status_ids, "1", null, orderListener);
                        printFilter = 1;

                    }
                });

                weidayin_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (page_no != 1) {
                            page_no = 1;
                        }
                        OrderAPI.getInstance(context).getOrderList(page_no, 10, status_ids, "2", null, orderListener);
                        printFilter = 2;
                    }
                });

                search_storename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, StoreSelectActivity.class);
                        OrderTab.this.startActivityForResult(intent, 105);
                        // This is set after the picker opens; the list response from the 105
                        // result then broadcasts the filtered total.
                        storeSearchState=2;
                    }
                });
                }

            }

        }
        // The unfiltered page 1 is always requested, so any earlier print filter is dropped and
        // printFilter goes back to 0.
        OrderAPI.getInstance(context).getOrderList(page_no, 10, status_ids, "0", null, orderListener);
        printFilter = 0;

        //订单搜索计数
        OrderAPI.getInstance(context).getOrderCountNew(orderCountListener);
    }


    //订单计数
    public APIListener<OrderCountResp> orderCountListener = new APIListener<OrderCountResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplate(OrderCountResp resp) {
            // The counts are cached before the broadcast, so receivers and the next queryData read
            // the new values.
            CacheManager.OrderInfo.set(resp.getInfo());
            KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.ACTION_ORDER_COUNT);
        }

        @Override
        public void onFail(ApiException e) {

        }
    };


    private APIListener<OrderListResp> orderListener = new APIListener<OrderListResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFail(ApiException e) {

            // A failure keeps the current rows; it only ends the refresh and load spinners and
            // re-enables the list that onRefresh disabled.
            listview.stopRefresh();
            listview.stopLoadMore();
            listview.setEnabled(true);

        }

        @Override
        public void onComplate(OrderListResp resp) {
            // page_no is read when the response arrives: after one onLoadMore it is 2, so the rows
            // are appended.
            if (page_no == 1) {
                orders.clear();
                orders.addAll(resp.getInfo().getOrders());
                orderAdapter.notifyDataSetChanged();
            } else {
                orders.addAll(resp.getInfo().getOrders());
                orderAdapter.notifyDataSetChanged();
            }

            // A short page means the last page. For example, 7 orders turn load-more off and 10
            // keep it on.
            if (resp.getInfo().getOrders().size() < 10 || resp.getInfo().getOrders() == null || "".equals(order_state.substring(0,3))) {
                listview.setPullLoadEnable(false);
            } else {
                listview.setPullLoadEnable(true);
            }
            orderAdapter.notifyDataSetChanged();
            listview.stopRefresh();
            listview.stopLoadMore();
            listview.setEnabled(true);

            CacheManager.orderdetail.set(resp.getInfo());
            // After a store search, the filtered total and the status ids are broadcast along with
            // the count action.
            if (storeSearchState ==2){
                //订单计数
                counts = resp.getInfo().getTotal_results();
                Intent intent=new Intent();
                intent.putExtra("status_ids", status_ids);
                intent.putExtra("count", counts);
                KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.ACTION_ORDER_COUNT, intent);
            }
            storeSearchState=1;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                queryData();

            }else if (requestCode==105){
                // A 105 result with data applies the picked store on page 1 with print filter 0,
                // so later load-more keeps sa_id.
                if (data != null){
                    sa_id = data.getStringExtra("sa_id");
                    if (page_no != 1) {
                        page_no = 1;
                    }
                    printFilter = 0;
                    OrderAPI.getInstance(context).getOrderList(page_no, 10, status_ids, "0", sa_id, orderListener);
                }
            }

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
        page_no = 1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        listview.setRefreshTime(format.format(new Date()));
        queryData();
        // The list and load-more stay disabled until orderListener handles a response and turns
        // them back on.
        listview.setPullLoadEnable(false);
        listview.setEnabled(false);

    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request so that the response is appended. The same
        // filter is repeated, and only filter 0 sends sa_id.
        page_no += 1;
        if (printFilter == 0) {
            OrderAPI.getInstance(context).getOrderList(page_no, 10, status_ids, "0", sa_id, orderListener);
        }
        if (printFilter == 1) {
            OrderAPI.getInstance(context).getOrderList(page_no, 10, status_ids, "1", null, orderListener);
        } else if (printFilter == 2) {
            OrderAPI.getInstance(context).getOrderList(page_no, 10, status_ids, "2", null, orderListener);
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
