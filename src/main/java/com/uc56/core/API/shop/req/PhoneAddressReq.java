package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 验证手机号是否存在
 */
public class PhoneAddressReq extends BaseReq {
/////////////////////////////////////////// req
// 电话 //
public Object telephone;
}
