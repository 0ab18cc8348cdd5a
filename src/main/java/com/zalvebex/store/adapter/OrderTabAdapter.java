/*
 * Shows a list of orders and lets the user accept an order from its row. Each row shows payment
 * method, order number, amount, reservation time, distance, address, network name, a print flag
 * and a status image. getView fills a reused row and then uses the numeric order status to choose
 * which parts are shown and which status image appears. A click on the accept button sends
 * OrderAPI.acceptOrder for that row's order. On success, the listener from acceptListener drops
 * the order from the shared orders list and refreshes; on failure it either offers a recharge page
 * or passes on the server's message.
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

/**
 * <Pre>
 *     订单列表的适配器
 * </Pre>
 */
public class OrderTabAdapter extends BaseAdapter {

    /**
     * Shared with the caller and changed in place: each successful accept removes one order from
     * it.
     */
    private List<OrderEntity> orders;
    private Activity context;
    private String order_state;
    private String print;
    /**
     * Holds the order bound most recently; every getView call overwrites it.
     */
    private OrderEntity entity;

    public OrderTabAdapter(List<OrderEntity> orders, Activity activity,String order_state) {
        this.orders = orders;
        context = activity;
        this.order_state=order_state;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return orders == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zl_orderlist, null);
        }
        entity = orders.get(position);        //获取bean对象
        //定义控件,给控件赋值
        TextView tv_paymentWay=ViewHolder.get(convertView,R.id.tv_paymentWay);
        final TextView yidayin_icon = ViewHolder.get(convertView,R.id.yidayin_icon);
        TextView tv_timetag= ViewHolder.get(convertView,R.id.tv_timetag);
        TextView display_id=ViewHolder.get(convertView,R.id.textview1);
        TextView tv_time=ViewHolder.get(convertView,R.id.tv_time);
        TextView tv_distance=ViewHolder.get(convertView,R.id.tv_distance);
        TextView tv_address=ViewHolder.get(convertView,R.id.tv_address);
        TextView tv_money2=ViewHolder.get(convertView,R.id.tv_money2);
        TextView tv_networkname=ViewHolder.get(convertView,R.id.tv_networkname);
        TextView tv_button=ViewHolder.get(convertView,R.id.tv_button);
        ImageView iv_state=ViewHolder.get(convertView,R.id.iv_state);
        ImageView imageview1 = ViewHolder.get(convertView,R.id.imageview1);

        // Each order must carry a payment and a shipping address, because their getters are called
        // directly here and in the address line below.
        tv_paymentWay.setText(entity.getOrderPayment().getPayment_method());
        String orderid=entity.getDisplay_id();
        // An empty or null display id clears the text, so a reused row never shows the previous
        // order's number.
        if (!TextUtils.isEmpty(orderid)) {
            display_id.setText("订单编号："+orderid);
        } else {
            display_id.setText("");
        }
        tv_money2.setText("代收货款：¥ " + entity.getCollection());
        tv_time.setText("时间：" + entity.getDate_reservation());
        tv_distance.setText(entity.getDelivery_distance() + "km");
        tv_address.setText(entity.getShippingAddress().getCity() + entity.getShippingAddress().getDistrict() + entity.getShippingAddress().getAddress());
        tv_networkname.setText(entity.getNetwork_name());
        tv_timetag.setText(ReleaseTimeUtil.getReleaseTime(entity.getPlaced_date()));
        String sid = entity.getOrder_status_id();
        print=entity.getPrint();
        // print must be non-null here. Only "1" gives the 已打印 label and the denglu1 background;
        // any other value gives 未打印 with fadan3.
        if (print.equals("1")) {
            yidayin_icon.setText("已打印");
            yidayin_icon.setBackgroundResource(R.drawable.denglu1);
        }else {
            yidayin_icon.setText("未打印");
            yidayin_icon.setBackgroundResource(R.drawable.fadan3);
        }
        // The listener is replaced on each bind, so a recycled row accepts the order at its
        // current position. The order is read from orders at click time rather than from entity,
        // which may by then belong to another row, and each request keeps its own order.
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderEntity clicked = orders.get(position);
                OrderAPI.getInstance(context).acceptOrder(clicked.getDisplay_id(), acceptListener(clicked));//点击接单
            }
        });
        // sid must be a decimal integer string, or Integer.parseInt throws NumberFormatException.
        // Each case sets all seven of these views, so a reused row keeps nothing from its previous
        // order. This first group is the only one that shows iv_state, and it hides the accept
        // button and the time tag.
        switch (Integer.parseInt(sid)) {
            case 5:
            case 3:
            case 15:
            case 16:
            case 8:
            case 9:
                tv_button.setVisibility(View.GONE);
                tv_timetag.setVisibility(View.GONE);
                tv_money2.setVisibility(View.VISIBLE);
                tv_networkname.setVisibility(View.VISIBLE);
                display_id.setVisibility(View.VISIBLE);
                iv_state.setVisibility(View.VISIBLE);
                imageview1.setVisibility(View.GONE);
                break;
            // Statuses 2 and 14 are the only ones that show the accept button. They keep the time
            // tag and hide the amount, network name, order number and both images.
            case 2:
            case 14:
                tv_button.setVisibility(View.VISIBLE);
                tv_timetag.setVisibility(View.VISIBLE);
                tv_money2.setVisibility(View.GONE);
                tv_networkname.setVisibility(View.GONE);
                display_id.setVisibility(View.GONE);
                iv_state.setVisibility(View.GONE);
                imageview1.setVisibility(View.GONE);
                break;
            // Statuses 89 and 10 show imageview1 with R.drawable.pop_pick, while the group
            // starting at 4 shows it with R.drawable.a. Both groups keep the accept button hidden.
            case 89:
            case 10:
                tv_button.setVisibility(View.GONE);
                tv_timetag.setVisibility(View.VISIBLE);
                tv_money2.setVisibility(View.VISIBLE);
                tv_networkname.setVisibility(View.VISIBLE);
                display_id.setVisibility(View.VISIBLE);
                iv_state.setVisibility(View.GONE);
                imageview1.setVisibility(View.VISIBLE);
                imageview1.setImageResource(R.drawable.pop_pick);
                break;
            case 4:
            case 83:
            case 19:
            case 85:
            case 86:
            case 84:
            case 87:
            case 88:
            	tv_button.setVisibility(View.GONE);
                tv_timetag.setVisibility(View.VISIBLE);
                tv_money2.setVisibility(View.VISIBLE);
                tv_networkname.setVisibility(View.VISIBLE);
                display_id.setVisibility(View.VISIBLE);
                iv_state.setVisibility(View.GONE);
                imageview1.setVisibility(View.VISIBLE);
                imageview1.setImageResource(R.drawable.a);
                break;
            // Statuses 1 and 18 show the same texts as the group above, but neither image.
            case 1:
            case 18:
                tv_button.setVisibility(View.GONE);
                tv_timetag.setVisibility(View.VISIBLE);
                tv_money2.setVisibility(View.VISIBLE);
                tv_networkname.setVisibility(View.VISIBLE);
                display_id.setVisibility(View.VISIBLE);
                iv_state.setVisibility(View.GONE);
                imageview1.setVisibility(View.GONE);
                break;
        }
        // Sets an image only for the statuses of the first group, the only ones where iv_state is
        // visible. Statuses 3 and 8 show state_undo, 9 and 15 show state_sendsuccess, 5 shows
        // state_success and 16 shows state_refused.
        switch (Integer.parseInt(sid)) {
            case 3:
                iv_state.setImageResource(R.drawable.state_undo);
                break;
            case 5:
                iv_state.setImageResource(R.drawable.state_success);
                break;
            case 9:
                iv_state.setImageResource(R.drawable.state_sendsuccess);
                break;
            case 8:
                iv_state.setImageResource(R.drawable.state_undo);
                break;
            case 15:
                iv_state.setImageResource(R.drawable.state_sendsuccess);
                break;
            case 16:
                iv_state.setImageResource(R.drawable.state_refused);
                break;
        }
        return convertView;
    }

    /**
     * 点击接单按钮: answers one accept request; a success removes its own order.
     */
    private APIListener<BaseResp> acceptListener(final OrderEntity accepted) {
        return new APIListener<BaseResp>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(ApiException e) {
                // A server message containing 充值 (recharge) opens a dialog that can lead to the
                // recharge page; any other message goes unchanged to T.showShort.
                if (e.getBaseResp().getErrmsg().contains("充值")) {
                    // The Handler given to DialogHelper.alert starts WebActivity, titled 充值 and
                    // pointed at UrlManager.URL_RECHARGE, each time it handles a message.
                    DialogHelper.alert(context, "提示", e.getBaseResp().getErrmsg(), "充值", new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("title", "充值");
                            intent.putExtra("url", UrlManager.URL_RECHARGE);
                            context.startActivity(intent);
                        }
                    }, true, "取消", R.style.AppTheme_Dialog);
                }
                else {
                    T.showShort(context, e.getBaseResp().getErrmsg());
                }
            }


            @Override
            public void onComplate(BaseResp resp) {
                // Removes the accepted order itself, wherever its row is now; an order no longer in
                // the list (reloaded meanwhile) removes nothing.
                T.showShort(context, "接单成功！");
                orders.remove(accepted);
                // The refresh must follow the removal, so that the list re-reads getCount and
                // draws the shortened list.
                OrderTabAdapter.this.notifyDataSetChanged();
            }
        };
    }
}
