package com.uc56.core.API.shop.resp;

import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.bean.OrderCount;

import java.io.Serializable;

/**
 * 各状态下单总条数
 */
public class OrderCountResp extends BaseResp<OrderCount> implements Serializable{
}
