/*
 * Binds a list of strings to rows that each hold one TextView, and highlights the row at index
 * check. setCheck moves the highlight and upDate swaps in a new list with the highlight back on
 * the first row. Both call notifyDataSetChanged so the list redraws. Rows are inflated once and
 * reused, and each bind resets the text, margins and background, so a reused row carries nothing
 * over from its earlier item.
 */
package com.zalvebex.store.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.util.DensityUtils;
import com.zalvebex.store.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDateAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is marked until setCheck is
     * called.
     */
    private int check=0;

    public DeliveryDateAdapter(List<String> data,Context context) {
        this.data=data;
        this.context=context;
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    @Override
    public Object getItem(int position) {
        return data==null?null:data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data==null?0:position;
    }
    private List<TextView> list=new ArrayList<>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
        }
        TextView textview1= ViewHolder.get(convertView,R.id.textview1);
        textview1.setText(data.get(position));
        if (!list.contains(textview1)) {
            list.add(textview1);
        }
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;

        // Only the first row gets a 10 dp top margin and only the last row gets a 10 dp bottom
        // margin. With a single item, position 0 takes this first branch, so that row gets the top
        // margin and no bottom margin.
        if (position==0) {
            param.topMargin = DensityUtils.dp2px(context,10);
            param.bottomMargin=0;
            textview1.setLayoutParams(param);
        }
        else if (position==data.size()-1) {
            param.topMargin = 0;
            param.bottomMargin=DensityUtils.dp2px(context,10);
        }
        else {
            param.topMargin = 0;
            param.bottomMargin=0;
        }
        textview1.setLayoutParams(param);
        // Example: after setCheck(2), row 2 gets R.color.background and every other row gets
        // R.color.white.
        if (check==position) {
            textview1.setBackgroundColor(context.getResources().getColor(R.color.background));
        }
        else {
            textview1.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    public void setCheck(int position){
        check=position;
        notifyDataSetChanged();
    }

    public void upDate(List<String> data) {
        check=0;
        this.data=data;
        notifyDataSetChanged();
    }
}
