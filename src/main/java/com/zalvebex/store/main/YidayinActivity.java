/*
 * Lists orders fetched through OrderAPI in a pull-to-refresh XListView and opens an order's detail
 * screen on tap. onCreate takes status_ids and the order state from the launch intent, builds the
 * view, then sends the first query. onRefresh sets page_no back to 1 before querying, and
 * onLoadMore increments it. orderListener works on the same page_no and orders list: a page-1
 * reply replaces the rows, a later page is appended, and either outcome stops the list animations
 * and re-enables the list.
 */
package com.zalvebex.store.main;

import com.zalvebex.store.order.manger.ac.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.adapter.YidayinAdapter;
import com.zalvebex.store.order.tab.OrderActivity;
import com.zalvebex.store.view.XListView;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.API.shop.resp.OrderListResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YidayinActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listview;
    /**
     * Page to request; also checked when a reply arrives to decide whether rows are replaced or
     * appended.
     */
    private int page_no = 1;
    private YidayinAdapter messageAdapter;
    private TextView title_text;
    private String status_ids;
    private ImageView iv_topback;

    private List<OrderEntity> orders = new ArrayList<>();
    private String order_state;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the list header
            if (position != 0) {
                Intent intent = new Intent(context, OrderActivity.class);
                intent.putExtra("order", order_state);
                // Subtracting one skips the header, so tapped position 1 reads orders.get(0).
                intent.putExtra("display_id", orders.get(position - 1).getDisplay_id());
                intent.putExtra("order_id", orders.get(position - 1).getOrder_status_id());
                // The order extra is passed on unchanged, so the detail screen sees the same order
                // state this screen was started with.
                startActivityForResult(intent, 1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yidayin_layout);
        Intent intent = getIntent();
        status_ids = intent.getStringExtra("status_ids");
        order_state = intent.getStringExtra("order");
        initView();
        queryDate();
    }

    private void initView() {
        listview = (XListView) findViewById(R.id.listview1);
        title_text = (TextView) findViewById(R.id.tv_toptitle);
        iv_topback = (ImageView) findViewById(R.id.iv_topback);
        iv_topback.setVisibility(View.VISIBLE);
        title_text.setText("已打印");

        // Load-more is switched off here, so new data comes only from pull-to-refresh.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        messageAdapter = new YidayinAdapter(orders, this);
        listview.setAdapter(messageAdapter);
        listview.setOnItemClickListener(itemClickListener);

        iv_topback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void queryDate() {


        // Requests up to 200 orders on page page_no, filtered by status_ids, with "1" as the
        // fourth argument; the reply lands in orderListener.
        OrderAPI.getInstance(this).getOrderList(page_no, 200, status_ids, "1", null, orderListener);
    }

    @Override
    public void onRefresh() {
        page_no = 1;
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The header shows when this refresh happened, in the pattern above.
        listview.setRefreshTime(format.format(new Date()));
        queryDate();
        listview.setPullLoadEnable(false);
        // Disabling the list blocks taps on rows that are about to change until onComplate or
        // onFail turns it back on.
        listview.setEnabled(false);

    }

    @Override
    public void onLoadMore() {

        // Incrementing before the query means the reply is appended, not used as a replacement.
        page_no++;
        queryDate();
    }

    private APIListener<OrderListResp> orderListener = new APIListener<OrderListResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFail(ApiException e) {
            // Both stop calls run because the request may have come from either gesture;
            // re-enabling reverses the disable done in onRefresh.
            listview.stopRefresh();
            listview.stopLoadMore();
            listview.setEnabled(true);
        }

        @Override
        public void onComplate(OrderListResp t) {

            // page_no is read when the reply arrives, so after a refresh (page 1) the list is
            // replaced, and after load-more (page 2 or more) it grows.
            if (page_no == 1) {
                orders.clear();
                orders.addAll(t.getInfo().getOrders());
                messageAdapter.notifyDataSetChanged();
            } else {
                orders.addAll(t.getInfo().getOrders());
                messageAdapter.notifyDataSetChanged();

            }

            messageAdapter.notifyDataSetChanged();
            listview.stopRefresh();
            listview.stopLoadMore();
            listview.setEnabled(true);
        }

    };

}
