package com.uc56.core.API.shop.resp;

import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.bean.PhoneAddress;

import java.io.Serializable;

/**
 * 验证手机号是否存在
 */
public class PhoneAddressResp extends BaseResp<PhoneAddress> implements Serializable{
}
