/*
 * Lists Order objects in myorder_adapter rows with display id, placed date, shipping address, and
 * a state label with an icon. View lookups are cached in a holder stored as the row tag, and each
 * bind picks the icon background and label from the order's status id.
 */
package com.zalvebex.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.bean.Order;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private List<Order> lstOrder;
	private Context context;

	public MyOrderAdapter(List<Order> lstOrder, Context context) {
		this.lstOrder = lstOrder;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lstOrder == null ? 0 : lstOrder.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns boxed Integer 0 when the list is null, where getCount is also 0.
		return lstOrder == null ? 0 : lstOrder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		MessageViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myorder_adapter, parent, false);
			viewHolder.iv_message_icon = (ImageView) convertView
					.findViewById(R.id.iv_message_icon);
			viewHolder.tv_order_state = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			viewHolder.tv_order_number = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			viewHolder.tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			viewHolder.tv_order_detail = (TextView) convertView
					.findViewById(R.id.tv_order_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}
		Order order = lstOrder.get(position);
		// The state label is made visible on every bind, even when the order is null and the other
		// fields keep a recycled row's text.
		viewHolder.tv_order_state.setVisibility(View.VISIBLE);
		if (order != null) {
			viewHolder.tv_order_number.setText(order.getDisplay_id());
			viewHolder.tv_order_time.setText(order.getPlaced_date());
			viewHolder.tv_order_detail.setText(order.getShipping_address()
					.getAddress());
			String order_status_id = order.getOrder_status_id();
			// Status ids "14" and "15" get the grey icon and 已拒单; any other id, including null,
			// gets the normal icon and 已接单. Comparing from the literal side keeps a null id from
			// throwing.
			if ("14".equals(order_status_id) || "15".equals(order_status_id)) {
				viewHolder.iv_message_icon
						.setBackgroundResource(R.drawable.graordericon);
				viewHolder.tv_order_state.setText("已拒单");
			} else {
				viewHolder.iv_message_icon
						.setBackgroundResource(R.drawable.ordericon);
				viewHolder.tv_order_state.setText("已接单");
			}
		}
		return convertView;
	}

	public class MessageViewHolder {
		private ImageView iv_message_icon;
		private TextView tv_order_number;
		private TextView tv_order_time;
		private TextView tv_order_state;
		private TextView tv_order_detail;
	}
}
