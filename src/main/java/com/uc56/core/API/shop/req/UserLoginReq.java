package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 登录接口
 */
public class UserLoginReq extends BaseReq {
    /////////////////////////////////////// req
    // 用户名 //
    public Object account_no;
    // 密码 //
    public Object password;
}
