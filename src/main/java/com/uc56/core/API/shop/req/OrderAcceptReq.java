package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 接单
 */
public class OrderAcceptReq extends BaseReq {
    /////////////////////// req
    // 订单id //
    public Object order_no;
}
