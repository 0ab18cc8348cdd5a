package com.uc56.core.API.shop.resp;

import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.bean.OrderList;

import java.io.Serializable;

/**
 * 订单列表
 */
public class OrderListResp extends BaseResp<OrderList> implements Serializable{
}
