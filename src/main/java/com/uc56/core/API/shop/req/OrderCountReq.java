package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 下单个数
 */
public class OrderCountReq extends BaseReq {
}
