/*
 * Lists the orders of one store, chosen by the sa_id and status_ids passed in the intent, in a
 * pull-to-refresh list, and opens an order's detail screen on tap. queryDate requests page page_no
 * with up to 200 orders; orderListener replaces the list on page 1 and appends otherwise, then
 * ends the refresh and re-enables the list.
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

public class StoreOrderActivity extends BaseActivity implements XListView.IXListViewListener {
	private TextView search_storename;
	private XListView listview;
	private YidayinAdapter messageAdapter;
	private String sa_id;
	private String name;
	private String status_ids;
	private String order_state;
	private int page_no = 1;
	private ImageView iv_topback;
	private List<OrderEntity> orders=new ArrayList<OrderEntity>();
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storeorder_layout);
		Intent intent = getIntent();
		sa_id = intent.getStringExtra("sa_id");
		name = intent.getStringExtra("name");
		status_ids = intent.getStringExtra("status_ids");
		order_state = intent.getStringExtra("order");
		initView();
		queryDate();

	}

	private void initView() {
		listview = (XListView)findViewById(R.id.listview1);
		search_storename = (TextView) findViewById(R.id.search_storename);
		title_text = (TextView) findViewById(R.id.tv_toptitle);
		iv_topback = (ImageView) findViewById(R.id.iv_topback);
		iv_topback.setVisibility(View.VISIBLE);

		// Load-more is turned off here and again on each refresh, so requests come from the first
		// load and from pull-to-refresh.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		messageAdapter= new YidayinAdapter(orders, this);
		listview.setAdapter(messageAdapter);
		listview.setOnItemClickListener(itemClickListener);
		search_storename.setText(name);
		iv_topback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	 private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is skipped and the rest shift by one, so position 3 opens
				// orders.get(2).
				if(position != 0) {
					Intent intent = new Intent(context, OrderActivity.class);
					intent.putExtra("order",order_state);
					intent.putExtra("store_name",name);
					// The order's status id goes out under the key order_id, beside display_id,
					// the store name and the order filter taken from this screen's own intent.
					intent.putExtra("display_id", orders.get(position -1).getDisplay_id());
					intent.putExtra("order_id",orders.get(position -1).getOrder_status_id());
					startActivityForResult(intent,1);
				}
			}
	 };

	private void queryDate() {
		OrderAPI.getInstance(StoreOrderActivity.this).getOrderList(page_no, 200, status_ids, "0", sa_id, orderListener);
	}
	private APIListener<OrderListResp> orderListener = new APIListener<OrderListResp>() {
		
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onFail(ApiException e) {
			// Failure still stops the refresh and re-enables the list that onRefresh disabled, so
			// the screen doesn't stay locked.
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.setEnabled(true);
		}
		
		@Override
		public void onComplate(OrderListResp t) {
			// Page 1 clears first so a refresh replaces the list instead of adding duplicates.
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
	@Override
	public void onRefresh() {
		// Resetting page_no makes the response replace the list; the list stays disabled until a
		// listener callback re-enables it.
		page_no = 1;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		listview.setRefreshTime(format.format(new Date()));
		queryDate();
		listview.setPullLoadEnable(false);
		listview.setEnabled(false);

	}

	@Override
	public void onLoadMore() {
		// Advances before querying so the listener sees page_no above 1 and appends.
		page_no++;
		queryDate();
	}
}
