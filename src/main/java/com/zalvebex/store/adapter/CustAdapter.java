/*
 * Renders a list of CustBean coupons, each row showing the spend-and-reduce text, the start and
 * end dates, and the catalog name looked up in catalog_list by catalog_id. A status other than "1"
 * makes all four texts transparent, and the overtime image is hidden only for status "1". Rows are
 * inflated fresh on every getView call.
 */
package com.zalvebex.store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.bean.CatalogsBean;
import com.zalvebex.store.bean.CustBean;

import java.util.List;

/**
 * 优惠券列表adapter
 * 
 */
public class CustAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the coupon of the row most recently bound by getView; it is overwritten on each call
     * and carries no meaning outside it.
     */
    private CustBean custBean;
    private List<CustBean> custBean_list;
    private List<CatalogsBean> catalog_list;


    public CustAdapter(Context context, List<CustBean> custBean_list,
            List<CatalogsBean> catalog_list) {
        this.context = context;
        this.custBean_list = custBean_list;
        this.catalog_list = catalog_list;
    }

    @Override
    public int getCount() {
        int lsize = 0;
        if (custBean_list != null) {
            Log.i("TEST", "listsize-=-=->" + custBean_list.size());
            lsize = custBean_list.size();
        }
        return lsize;
    }

    @Override
    public Object getItem(int position) {
        // Gives the boxed Integer 0 when the list is null, matching the zero count.
        return custBean_list != null ? custBean_list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({ "ViewHolder", "ResourceAsColor" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        custBean = custBean_list.get(position);
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_custlist, parent, false);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_timestart = (TextView) view.findViewById(R.id.tv_timestart);
        TextView tv_timeover = (TextView) view.findViewById(R.id.tv_timeover);
        TextView tv_cust_type = (TextView) view.findViewById(R.id.tv_cust_type);
        ImageView iv_overtime = (ImageView)
                view.findViewById(R.id.iv_overtime);
        //判断优惠卷的状态，改变字体颜色
        if (!custBean.getStatus().equals("1")) {
            tv_name.setTextColor(context.getResources().getColor(R.color.transparent));
            tv_timestart.setTextColor(context.getResources().getColor(R.color.transparent));
            tv_timeover.setTextColor(context.getResources().getColor(R.color.transparent));
            tv_cust_type.setTextColor(context.getResources().getColor(R.color.transparent));
        }
        // A coupon with total 100 and derate 10 reads 满100元减10元.
        tv_name.setText("满" + custBean.getTotal() + "元减" + custBean.getDerate() + "元");
        // Keeps the first ten characters of each date string and appends 至 to the start date, so
        // each date needs at least ten characters.
        tv_timestart.setText(custBean.getStart_date().subSequence(0, 10) + "至");
        tv_timeover.setText(custBean.getEnd_date().subSequence(0, 10));
        if (catalog_list != null) {
            // Every catalog is checked without a break, so if several share the id the last one's
            // name is shown; with no match or a null list the label keeps the layout's text.
            for (CatalogsBean catalogsBean : catalog_list) {
                if (custBean.getCatalog_id().equals
                        (catalogsBean.getCatalog_id())) {
                    tv_cust_type.setText(catalogsBean.getName());
                }
            }
        }
        if (custBean.getStatus().equals("1")) {
            iv_overtime.setVisibility(View.GONE);
        }
        return view;
    }


}
