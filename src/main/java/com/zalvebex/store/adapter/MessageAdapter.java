/*
 * Lists Order objects in message_activity_item rows showing display id, placed date and shipping
 * address. A holder stored as the row tag caches the child views, so recycled rows skip
 * findViewById.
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

public class MessageAdapter extends BaseAdapter{

	private List<Order> lstOrder;
	private Context context;

	public MessageAdapter(List<Order> lstOrder, Context context) {
		this.lstOrder = lstOrder;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lstOrder == null ? 0 : lstOrder.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns boxed Integer 0 for a null list, where getCount is also 0.
		return lstOrder == null ? 0 : lstOrder.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_activity_item, parent, false);
			viewHolder.iv_message_icon = (ImageView) convertView
					.findViewById(R.id.iv_message_icon);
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
		// A null entry skips binding, so a recycled row keeps the text of the order it showed
		// before.
		Order order = lstOrder.get(position);
		if (order != null) {
			order.getOrder_status_id();
			viewHolder.tv_order_number.setText(order.getDisplay_id());
			viewHolder.tv_order_time.setText(order.getPlaced_date());
			// For a non-null order, getShipping_address must return an object here, or this line
			// throws.
			viewHolder.tv_order_detail.setText(order.getShipping_address()
					.getAddress());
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
