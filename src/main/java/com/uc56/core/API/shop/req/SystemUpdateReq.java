package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 系统-检查更新
 */
public class SystemUpdateReq extends BaseReq {
}
