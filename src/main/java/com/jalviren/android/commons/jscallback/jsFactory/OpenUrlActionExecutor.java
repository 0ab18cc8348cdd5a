/*
 * Through the inherited parse, JSON is deserialized into OpenUrlParamBean and handed to execute,
 * whose body is empty.
 */
package com.jalviren.android.commons.jscallback.jsFactory;

import android.content.Context;

import com.jalviren.android.commons.jscallback.bean.OpenUrlParamBean;

public class OpenUrlActionExecutor extends JSActionAbstractExecutor<OpenUrlParamBean> {

    @Override
    public void execute(Context context, OpenUrlParamBean paramBean) {
    }
}
