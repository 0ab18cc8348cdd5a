package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 订单详情
 */
public class OrderDetailReq extends BaseReq {
//////////////////////////////// req
// 订单号 //
public Object order_no;
// 2：临时，1：正常 //
public Object temp;
}
