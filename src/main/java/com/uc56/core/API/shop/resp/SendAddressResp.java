package com.uc56.core.API.shop.resp;

import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.bean.SendAddressBean;

import java.io.Serializable;

/**
 * 获取商家地址
 */
public class SendAddressResp extends BaseResp<SendAddressBean> implements Serializable{
}
