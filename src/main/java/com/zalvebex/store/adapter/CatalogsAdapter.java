/*
 * Shows a list of CatalogsBean entries as rows of one TextView holding each entry's name; each row
 * is inflated anew from adapter_catalogs, and a null list shows as zero rows.
 */
package com.zalvebex.store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.bean.CatalogsBean;

import java.util.List;

/**
 * 优惠券类型类别adapter
 * 
 */
public class CatalogsAdapter extends BaseAdapter {

    private Context context;
    private List<CatalogsBean> catalog_list;

    public CatalogsAdapter(Context context, List<CatalogsBean> catalog_list) {
        this.context = context;
        this.catalog_list = catalog_list;
    }

    @Override
    public int getCount() {
        int lsize = 0;
        if (catalog_list != null) {
            Log.i("TEST", "listsize-=-=->" + catalog_list.size());
            lsize = catalog_list.size();
        }
        return lsize;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed Integer 0 instead of an item when the list is null; getCount is then
        // 0, so a list view does not ask.
        return catalog_list != null ? catalog_list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, as the ViewHolder lint suppression allows, so each call costs a
        // fresh inflation.
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_catalogs, parent, false);
        final TextView tv_cata = (TextView) view.findViewById(R.id.tv_cata);

        tv_cata.setText(catalog_list.get(position).getName());
        return view;
    }
}
