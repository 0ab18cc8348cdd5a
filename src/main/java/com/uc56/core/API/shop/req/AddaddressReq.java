package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 添加商家地址
 */
public class AddaddressReq extends BaseReq {
    /////////////////////////////////////////////  req
    // 订单号 //
    public Object order_id;
}
