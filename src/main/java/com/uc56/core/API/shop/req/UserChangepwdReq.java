package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 用户密码修改
 */
public class UserChangepwdReq extends BaseReq {
    /////////////////////////////////// req
    // 原密码 //
    public Object password;
    // 新密码 //
    public Object new_password;
}
