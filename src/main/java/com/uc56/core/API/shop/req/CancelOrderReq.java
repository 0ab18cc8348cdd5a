package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 取消下单
 */
public class CancelOrderReq extends BaseReq {
/////////////////////////// req
// 订单号 //
public Object order_id;
}
