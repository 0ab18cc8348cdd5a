package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 商家修改快递状态
 */
public class ChangeStatusReq extends BaseReq {
    ///////////////////// req
    // 运单号 //
    public Object display_id;
}
