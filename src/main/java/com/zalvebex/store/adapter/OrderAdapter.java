/*
 * Shows the products of one order, one row each, with name, price and quantity. Each row is
 * inflated once, and its three TextViews are kept in an OrderDetailViewHolder set as the row's
 * tag. A reused row therefore skips findViewById and only has its texts replaced.
 */
package com.zalvebex.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.uc56.core.API.shop.bean.OrderEntity;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context context;

    private List<OrderEntity.OrderProducts> lstOrderProduct;
    /**
     * Holds whichever product getView bound last; every call overwrites it, so it carries no state
     * between rows.
     */
    private OrderEntity.OrderProducts orderProduct;

    public OrderAdapter(Context context, List<OrderEntity.OrderProducts> lstOrderProduct) {
        this.context = context;
        this.lstOrderProduct = lstOrderProduct;
    }

    @Override
    public int getCount() {
        return lstOrderProduct == null ? 0 :lstOrderProduct.size();
    }

    @Override
    public Object getItem(int position) {
        return lstOrderProduct.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderDetailViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new OrderDetailViewHolder();
            // Inflating with parent and false takes the layout params from the list without
            // attaching the row; the list adds the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_item,
                    parent, false);
            viewHolder.tv_order_nanme = (TextView) convertView.findViewById(R.id.tv_order_name);
            viewHolder.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
            viewHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderDetailViewHolder) convertView.getTag();
        }

        orderProduct = lstOrderProduct.get(position);

        viewHolder.tv_order_nanme.setText(orderProduct.getName());
        viewHolder.tv_order_price.setText(orderProduct.getPrice());
        viewHolder.tv_order_num.setText(orderProduct.getQuantity());
        return convertView;
    }

    /**
     * Caches one row's three TextViews and stays in that row's tag for as long as the row is
     * reused.
     */
    public class OrderDetailViewHolder {
        private TextView tv_order_nanme;
        private TextView tv_order_price;
        private TextView tv_order_num;
    }
}
