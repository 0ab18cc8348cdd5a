package com.uc56.core.API.shop.req;

import com.uc56.core.API.BaseReq;

/**
 * 计算运费
 */
public class ComputeFeeReq extends BaseReq {
//////////////////////////////////// req
// 商家经度 //
public Object longitude;
// 商家纬度 //
public Object latitude;
// 商家地址id //
public Object store_address_id;
// 收货人地址 //
public Object consignee_address;
// 距离 //
public Object distance;
// 收货人所在市 //
public Object consignee_city;
// 收货人所在区 //
public Object consignee_district;
// 收货人所在省 //
public Object consignee_province;
// 备货数量 //
public Object quantity;
// 总金额 //
public Object total;
}
