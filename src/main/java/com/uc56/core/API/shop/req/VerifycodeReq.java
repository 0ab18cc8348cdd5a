package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 验证码
 */
public class VerifycodeReq extends BaseReq {
///////////////////////////// req
// 手机号 //
public Object telephone;
// 验证码 //
public Object verify_code;
// 店主 //
public Object charger_name;
// 店长电话 //
public Object charger_telephone;
}
