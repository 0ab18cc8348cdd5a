/*
 * Backs a goods list whose rows use the holder pattern: a new row's four TextViews are looked up
 * once and stored as the view tag, and recycled rows reuse them. Only the edit link is bound; it
 * is underlined and, when tapped, shows a toast and opens EditGoodActivity.
 */
package com.zalvebex.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvebex.store.R;
import com.zalvebex.store.bean.Good;
import com.zalvebex.store.order.manger.ac.EditGoodActivity;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	private Context context;
	private List<Good> lstGood;

	public GoodsAdapter(List<Good> lstGood, Context context) {
		this.lstGood = lstGood;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports ten rows; getView never reads lstGood, so those rows show the bare
		// layout with the edit link.
		return lstGood == null ? 10 : lstGood.size();
	}

	@Override
	public Object getItem(int position) {
		return lstGood == null ? 0 : lstGood.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new GoodViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.good_activity_item, parent, false);
			viewHolder.tv_good_name = (TextView) convertView
					.findViewById(R.id.tv_good_name);
			viewHolder.tv_good_time = (TextView) convertView
					.findViewById(R.id.tv_good_time);
			viewHolder.tv_good_price = (TextView) convertView
					.findViewById(R.id.tv_good_price);
			viewHolder.tv_good_edit = (TextView) convertView
					.findViewById(R.id.tv_good_edit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GoodViewHolder) convertView.getTag();
		}
		// setFlags replaces the paint's flags with the underline flag alone, and it is reapplied
		// on each bind because new and recycled rows share this path.
		viewHolder.tv_good_edit.getPaint()
				.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// A new listener is attached on each bind; it starts EditGoodActivity with no extras, so
		// every row opens the same screen.
		viewHolder.tv_good_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "跳转产品编辑界面", Toast.LENGTH_SHORT).show();
				context.startActivity(new Intent(context,
						EditGoodActivity.class));
			}
		});
		return convertView;
	}

	public class GoodViewHolder {
		private TextView tv_good_name;
		private TextView tv_good_time;
		private TextView tv_good_price;
		private TextView tv_good_edit;
	}
}
