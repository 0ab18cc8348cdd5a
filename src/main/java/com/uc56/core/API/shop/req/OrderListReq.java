package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 订单列表
 */
public class OrderListReq extends BaseReq {
///////////////////////////////// req
// 订单状态 //
public Object status_ids;
// 分页时：第几页 //
public Object page_no;
// 分页时：每页条数 //
public Object page_size;
// 打印时：订单号list数组json //
public Object print;
// 商家ID //
public Object sa_id;
}
