/*
 * Binds Order1 order entries to listitem_message rows of six TextViews: display id, placed date,
 * distance in km, district plus address, total with a ¥ sign, and either 预约 or the status label.
 * Views are fetched through ViewHolder.get on the reused or newly inflated row.
 */
package com.zalvebex.store.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.bean.Order1;
import com.zalvebex.store.util.ViewHolder;

import java.util.List;

/**
 * 消息界面Adapter
 * 
 */
public class MessageAdapter1 extends BaseAdapter {
	private List<Order1.InfoEntity.OrdersEntity> orders;
	private Context context;
	/**
	 * Holds the entry last bound by getView; overwritten on every call.
	 */
	private Order1.InfoEntity.OrdersEntity entity;

	public MessageAdapter1(List<Order1.InfoEntity.OrdersEntity> orders,
			FragmentActivity activity) {
		super();
		this.orders = orders;
		// The activity is kept as the Context used for inflation.
		this.context = activity;
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders != null ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return orders != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, the layout root's own layout parameters are not applied.
			convertView = LayoutInflater.from(context).inflate(
							R.layout.listitem_message, null);
		}
		TextView textview1 = ViewHolder.get(convertView, R.id.textview1);
		TextView textview2 = ViewHolder.get(convertView, R.id.textview2);
		TextView textview3 = ViewHolder.get(convertView, R.id.textview3);
		TextView textview4 = ViewHolder.get(convertView, R.id.textview4);
		TextView textview5 = ViewHolder.get(convertView, R.id.textview5);
		TextView textview6 = ViewHolder.get(convertView, R.id.textview6);

		entity = orders.get(position);

		textview1.setText(entity.getDisplay_id());
		textview2.setText(entity.getPlaced_date());
		textview3.setText(entity.getDelivery_distance() + "km");
		// District and address are joined with no separator between them.
		textview4.setText(entity.getShipping_address().getDistrict()
				+ entity.getShipping_address().getAddress());
		// An order_total of 25.00 shows as ¥25.00.
		textview5.setText("¥" + entity.getOrder_total());

		// is_reservation为1时显示预约，否则显示订单状态
		if ("1".equals(entity.getIs_reservation())) {
			textview6.setText("预约");
		} else {
			textview6.setText(entity.getOrder_status_label());
		}
		return convertView;
	}
}
