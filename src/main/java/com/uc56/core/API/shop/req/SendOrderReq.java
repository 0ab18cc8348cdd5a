/*
 * Carries the fields of a send-order request as public Object fields that callers set directly, so
 * any value type may be assigned and this class applies no checks or defaults. Implementing
 * Serializable lets a filled instance be passed or stored whole, provided the values put into its
 * fields are serializable too.
 */
package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

import java.io.Serializable;

/**
 * 我的发单-发单
 */
public class SendOrderReq extends BaseReq implements Serializable{
    /////////////////////////////////////////////////// req
    // 经度 //
    public Object longitude;
    // 纬度 //
    public Object latitude;
    // 重量 //
    public Object weight;
    // 运费 //
    public Object freight;
    // 商品总价 //
    public Object price_total;
    // 商家地址id //
    public Object store_address_id;
    // 收货人地址 //
    public Object consignee_address;
    // 距离 //
    public Object distance;
    // 收货人所在市 //
    public Object consignee_city;
    // 收货人所在区 //
    public Object consignee_district;
    // 收货人所在省 //
    public Object consignee_province;
    // 备货数量 //
    public Object quantity;
    // 总金额 //
    public Object total;
    // 预定时间 //
    public Object date_reservation;
    // 支付类型 //
    public Object payment_method;
    // 备注 //
    public Object comment;
    // 指定商家ID //
    public Object partner_order_no;
    // 小费 //
    public Object tips;
    // 固定给定const_config("app_config.xxxxx")
    public Object derate;
    // 附加费 //
    public Object extra_fee;
    // 收货人手机号 //
    public Object consignee_telephone;
    /**
     * These two fields, like the rest, have no type or format enforced by this class.
     */
    public Object dataHis;
    public Object dataYmd;
}
