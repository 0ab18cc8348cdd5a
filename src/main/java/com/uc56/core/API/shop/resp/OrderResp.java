package com.uc56.core.API.shop.resp;

import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.bean.Order;

import java.io.Serializable;

/**
 * 订单详情
 */
public class OrderResp extends BaseResp<Order> implements Serializable{
}
