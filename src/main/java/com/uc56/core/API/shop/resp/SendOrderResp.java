package com.uc56.core.API.shop.resp;

import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.bean.SendOrder;

import java.io.Serializable;

/**
 * 我的发单-发单
 */
public class SendOrderResp extends BaseResp<SendOrder> implements Serializable{
}
