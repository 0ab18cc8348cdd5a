/*
 * Lists the products of an order, each row showing name, price and quantity from an
 * Order_productsEntity in mylistview_order_item. A holder stored as the row tag keeps the three
 * TextViews, so recycled rows skip the lookups.
 */
package com.zalvebex.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.bean.OrderDetails;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

	/**
	 * Holds the product last bound by getView; overwritten on each call.
	 */
	OrderDetails.InfoEntity.OrderEntity.Order_productsEntity orderProduct;
	private Context context;
	private List<OrderDetails.InfoEntity.OrderEntity.Order_productsEntity> lstOrderProduct;

	public OrderDetailAdapter(
			Context context,
			List<OrderDetails.InfoEntity.OrderEntity.Order_productsEntity> lstOrderProduct) {
		this.context = context;
		this.lstOrderProduct = lstOrderProduct;
	}

	@Override
	public int getCount() {
		return lstOrderProduct == null ? 0 : lstOrderProduct.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not check for a null list, so it relies on callers asking
		// only for positions below getCount.
		return lstOrderProduct.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new OrderDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mylistview_order_item, parent, false);
			viewHolder.tv_order_nanme = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			viewHolder.tv_order_price = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			viewHolder.tv_order_num = (TextView) convertView
					.findViewById(R.id.tv_order_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderDetailViewHolder) convertView.getTag();
		}
		// All three fields are set on each bind, so nothing from a recycled row's earlier product
		// remains.
		orderProduct = lstOrderProduct
				.get(position);
		viewHolder.tv_order_nanme
				.setText(orderProduct.getName());
		viewHolder.tv_order_price.setText(orderProduct.getPrice());
		viewHolder.tv_order_num.setText(orderProduct.getQuantity());
		return convertView;
	}

	public class OrderDetailViewHolder {
		private TextView tv_order_nanme;
		private TextView tv_order_price;
		private TextView tv_order_num;
	}
}
