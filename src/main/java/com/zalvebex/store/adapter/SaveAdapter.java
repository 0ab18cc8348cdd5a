/*
 * Lists saved addresses, filling each reused row's three TextViews with the name, address and
 * mobile number of the entry at that position. An adapter built with a null list shows no rows.
 */
package com.zalvebex.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.util.ViewHolder;
import com.uc56.core.API.shop.bean.AddressEntity;

import java.util.List;

public class SaveAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor keeps the caller's list itself, so later changes to that list show after
     * notifyDataSetChanged.
     */
    private List<AddressEntity> sendAddressList ;

    public SaveAdapter(Activity context ,List<AddressEntity> addresses){
        this.context=context;
        this.sendAddressList = addresses;
    }

    @Override
    public int getCount() {
        return sendAddressList==null?0:sendAddressList.size();
    }

    @Override
    public Object getItem(int position) {
        return sendAddressList==null?null:sendAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return sendAddressList==null?0:position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.item_save_address, null);
        }
        TextView textview1= ViewHolder.get(convertView,R.id.textview1);
        TextView textview2= ViewHolder.get(convertView,R.id.textview2);
        TextView textview3= ViewHolder.get(convertView,R.id.textview3);
        // All three texts are reset on every bind, so a reused row shows only this entry's name,
        // address and number.
        textview1.setText(sendAddressList.get(position).getName());
        textview3.setText(sendAddressList.get(position).getMobile());

        textview2.setText(sendAddressList.get(position).getAddress());

        return convertView;
    }
}
