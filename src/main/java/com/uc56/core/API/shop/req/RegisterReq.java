package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 注册
 */
public class RegisterReq extends BaseReq {
///////////////////////////////////req
// 店长电话 //
public Object charger_telephone;
// 店长 //
public Object charger_name;
// 店址 //
public Object store_address;
// 店名 //
public Object store_name;
}
