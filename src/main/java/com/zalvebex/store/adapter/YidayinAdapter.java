/*
 * Shows a list of orders as rows and lets the user accept an order from its row. getView fills
 * each row from the order at that position, picks one of two icons from the print flag, and then
 * uses the numeric status id to choose which views are shown and which state image is set. The
 * row's button sends an accept request for that order. A successful reply removes that same order
 * from the shared list and refreshes the view. The entity and print fields are overwritten on
 * every bind, so they only ever hold the row bound most recently.
 */
package com.zalvebex.store.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.shop.tab.WebActivity;
import com.zalvebex.store.util.ReleaseTimeUtil;
import com.zalvebex.store.util.T;
import com.zalvebex.store.util.ViewHolder;
import com.jalviren.androidutils.window.DialogHelper;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.utils.UrlManager;

import java.util.List;

public class YidayinAdapter extends BaseAdapter {
    /**
     * The reference passed in is kept as it is, so removing an accepted order also removes it from
     * the caller's list; a null list reads as empty.
     */
    private List<OrderEntity> orders;
    private Activity context;
    /**
     * Overwritten on every getView call, so by the time a click arrives it may belong to a
     * different row.
     */
    private OrderEntity entity;
    /**
     * Print flag of the row bound most recently, overwritten in the same way as entity.
     */
    private String print;
    private String order_state;

    public YidayinAdapter(List<OrderEntity> orders, Activity context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never asks getView for a row in that case.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0..size-1 makes List.get throw IndexOutOfBoundsException.
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so it changes for the rows below an accepted order
        // once that order is removed.
        return orders != null ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place, so every view whose state depends on the order must
        // be set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zl_orderlist, null);
        }
        entity = orders.get(position);
        TextView tv_paymentWay = ViewHolder.get(convertView, R.id.tv_paymentWay);
        TextView yidayin_icon = ViewHolder.get(convertView, R.id.yidayin_icon);
        TextView tv_timetag = ViewHolder.get(convertView, R.id.tv_timetag);
        TextView display_id = ViewHolder.get(convertView, R.id.textview1);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_distance = ViewHolder.get(convertView, R.id.tv_distance);
        TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);
        TextView tv_money2 = ViewHolder.get(convertView, R.id.tv_money2);
        TextView tv_networkname = ViewHolder.get(convertView, R.id.tv_networkname);
        TextView tv_button = ViewHolder.get(convertView, R.id.tv_button);
        ImageView iv_state = ViewHolder.get(convertView, R.id.iv_state);
        ImageView imageview1 = ViewHolder.get(convertView, R.id.imageview1);
        // getOrderPayment and getShippingAddress are dereferenced without a check, so an order
        // missing either throws a NullPointerException while binding.
        tv_paymentWay.setText(entity.getOrderPayment().getPayment_method());
        String orderid = entity.getDisplay_id();
        // A blank or null display id shows as empty text instead of the word null.
        if (!TextUtils.isEmpty(orderid)) {
            display_id.setText("" + orderid);
        } else {
            display_id.setText("");
        }
        // String concatenation turns the value into text, so a null object shows as the word null
        // rather than throwing.
        tv_money2.setText(entity.getCollection() + "");
        tv_time.setText(entity.getDate_reservation() + "");
        tv_distance.setText(String.valueOf(entity.getDelivery_distance()) + "" + "");
        // City, district and street are joined with no separator between them.
        tv_address.setText(entity.getShippingAddress().getCity() + (entity.getShippingAddress().getDistrict()) + entity.getShippingAddress().getAddress());
        tv_networkname.setText(entity.getNetwork_name());
        tv_timetag.setText(ReleaseTimeUtil.getReleaseTime(entity.getPlaced_date()));
        // The status id must be a non-null string of digits, because both switches below pass it
        // to Integer.parseInt, which throws otherwise.
        String sid = entity.getOrder_status_id();
        print = entity.getPrint();
        // Only the exact string "1" selects the first drawable; any other non-null value selects
        // the second, and a null print throws.
        if(print.equals("1")){
            yidayin_icon.setText("");
            yidayin_icon.setBackgroundResource(R.drawable.denglu1);
        }else{
            yidayin_icon.setText("");
            yidayin_icon.setBackgroundResource(R.drawable.fadan3);
        }
        // Setting the listener on every bind replaces the one left by the order this recycled row
        // showed before. The handler looks the order up in the list at click time, using the
        // position it was bound with, instead of reading entity, which by then may hold another
        // row.
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderEntity clicked = orders.get(position);
                // The listener is built around the clicked order, so a success removes exactly
                // that order even if other rows were bound in the meantime.
                OrderAPI.getInstance(context).acceptOrder(clicked.getDisplay_id(), acceptListener(clicked));
            }
        });
        // Each group of ids fixes the visibility of seven views. An id that matches no case
        // changes nothing, so a recycled row keeps the visibilities of the order it showed before.
        switch (Integer.parseInt(sid)) {
            case 1:case 18:
                tv_button.setVisibility(View.GONE);
                tv_timetag.setVisibility(View.VISIBLE);
                tv_money2.setVisibility(View.VISIBLE);
                tv_networkname.setVisibility(View.VISIBLE);
                display_id.setVisibility(View.VISIBLE);
                iv_state.setVisibility(View.GONE);
                imageview1.setVisibility(View.GONE);
                break;
            // This is the only group that shows the accept button, and it hides the money, network
            // name and display id.
            case 2:case 14:
                tv_button.setVisibility(View.VISIBLE);
                tv_timetag.setVisibility(View.VISIBLE);
                tv_money2.setVisibility(View.GONE);
                tv_networkname.setVisibility(View.GONE);
                display_id.setVisibility(View.GONE);
                iv_state.setVisibility(View.GONE);
                imageview1.setVisibility(View.GONE);
                break;
            // This group and the 4/19/83–88 group both show imageview1, each with a different
            // drawable.
            case 10:case 89:
                tv_button.setVisibility(View.GONE);
                tv_timetag.setVisibility(View.VISIBLE);
                tv_money2.setVisibility(View.VISIBLE);
                tv_networkname.setVisibility(View.VISIBLE);
                display_id.setVisibility(View.VISIBLE);
                iv_state.setVisibility(View.GONE);
                imageview1.setVisibility(View.VISIBLE);
                imageview1.setImageResource(R.drawable.pop_pick);
                break;
            // This is the only group that shows iv_state and hides the time tag; the second switch
            // gives each of these six ids its own image.
            case 3:case 5:case 8:case 9:case 15:case 16:
                tv_button.setVisibility(View.GONE);
                tv_timetag.setVisibility(View.GONE);
                tv_money2.setVisibility(View.VISIBLE);
                tv_networkname.setVisibility(View.VISIBLE);
                display_id.setVisibility(View.VISIBLE);
                iv_state.setVisibility(View.VISIBLE);
                imageview1.setVisibility(View.GONE);
                break;
            case 4:case 19:case 83:case 84:case 85:case 86:case 87:case 88:
                tv_button.setVisibility(View.GONE);
                tv_timetag.setVisibility(View.VISIBLE);
                tv_money2.setVisibility(View.VISIBLE);
                tv_networkname.setVisibility(View.VISIBLE);
                display_id.setVisibility(View.VISIBLE);
                iv_state.setVisibility(View.GONE);
                imageview1.setVisibility(View.VISIBLE);
                imageview1.setImageResource(R.drawable.a);
                break;
        }
        // Only ids from the six-id group above get an image here. For every other id, iv_state
        // keeps its old image, but it is hidden for each group the first switch lists.
        switch (Integer.parseInt(sid)) {
            case 5:
                iv_state.setImageResource(R.drawable.state_success);
                break;
            case 8:
                iv_state.setImageResource(R.drawable.state_undo);
                break;
            case 9:
                iv_state.setImageResource(R.drawable.state_sendsuccess);
                break;
            case 15:
                iv_state.setImageResource(R.drawable.state_sendfail);
                break;
            case 16:
                iv_state.setImageResource(R.drawable.state_refused);
                break;
            case 3:
                iv_state.setImageResource(R.drawable.store);
                break;
        }
        return convertView;
    }

    /** Answers one accept request; a success removes its own order. */
    private APIListener<BaseResp> acceptListener(final OrderEntity clickedOrder) {
        return new APIListener<BaseResp>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(ApiException e) {
                if (e.getBaseResp().getErrmsg().contains("")) {
                    // The Handler passed to the alert opens the recharge page in WebActivity when
                    // it receives a message.
                    DialogHelper.alert(context, "", e.getBaseResp().getErrmsg(), "", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("url", UrlManager.URL_RECHARGE);
                            context.startActivity(intent);
                        }
                    }, true, "", R.style.AppTheme_Dialog);
                } else {
                    // A short toast shows the server's error message as it is.
                    T.showShort(context, e.getBaseResp().getErrmsg());
                }
            }

            @Override
            public void onComplate(BaseResp t) {
                T.showShort(context, "");
                // notifyDataSetChanged must follow the removal, so that the list view reads the
                // new count and rebinds the rows that moved up.
                orders.remove(clickedOrder);
                notifyDataSetChanged();

            }
        };
    }
}
