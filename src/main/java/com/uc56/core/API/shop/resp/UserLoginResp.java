package com.uc56.core.API.shop.resp;

import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.bean.UserInfo;

import java.io.Serializable;

/**
 * 登录
 */
public class UserLoginResp extends BaseResp<UserInfo> implements Serializable {
}
