package com.uc56.core.API.shop.resp;

import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.bean.ComputeFee;

import java.io.Serializable;

/**
 * 计算运费
 */
public class ComputeFeeResp extends BaseResp<ComputeFee> implements Serializable{
}
