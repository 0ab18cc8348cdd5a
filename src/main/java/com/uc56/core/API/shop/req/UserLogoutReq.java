package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 登出
 */
public class UserLogoutReq extends BaseReq {
///////////////////////// req
// 用户名 //
public Object telephone;
// 密码 //
public Object password;
}
