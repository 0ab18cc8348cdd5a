/*
 * Checks for an application update through a shared SystemAPI instance, which getInstance creates
 * once and gives the latest context on later calls.
 */
package com.uc56.core.API.shop;

import android.content.Context;

import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseAPI;
import com.uc56.core.API.shop.req.SystemUpdateReq;
import com.uc56.core.API.shop.resp.SystemUpdateResp;

public class SystemAPI extends BaseAPI {

    private static SystemAPI instance;
    /**
     * Public, so instances can also be made outside getInstance.
     */
    public SystemAPI(Context context) {
        super(context);
    }
    public static SystemAPI getInstance(Context context) {
        if (instance == null) {
            instance = new SystemAPI(context);
        }else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Sends only the method string app.version.update and expects a SystemUpdateResp.
     */
    public void SystemUpdate(final APIListener<SystemUpdateResp> apiListener){
        SystemUpdateReq systemUpdateReq = new SystemUpdateReq();
        systemUpdateReq.method = "app.version.update";
        request(systemUpdateReq, apiListener, SystemUpdateResp.class);
    }
}
