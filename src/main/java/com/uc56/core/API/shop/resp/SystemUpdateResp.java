package com.uc56.core.API.shop.resp;

import com.uc56.core.API.BaseResp;
import com.uc56.core.API.shop.bean.SystemUpdate;

import java.io.Serializable;

/**
 * 系统-检查更新
 */
public class SystemUpdateResp extends BaseResp<SystemUpdate> implements Serializable{
}
