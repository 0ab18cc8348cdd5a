package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

import java.io.Serializable;

/**
 * 添加商家地址
 */
public class SendAddressReq extends BaseReq implements Serializable{
}
